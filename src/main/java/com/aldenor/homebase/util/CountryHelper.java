package com.aldenor.homebase.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CountryHelper {

	/**
	 * Maps an ISO 3166-1 alpha-2 code, in any case, to a numeric id. Unknown codes, including the
	 * empty string, get 1, the same id as US. A null code throws.
	 */
	public static int getCountryId(String countryCodeIso3166_2) {
		final String cc = countryCodeIso3166_2.toUpperCase();
		if ("AR".equals(cc)) {
			// ARGENTINA
			return 30;
		} else if ("AU".equals(cc)) {
			// AUSTRALIA
			return 8;
		} else if ("AT".equals(cc)) {
			// AUSTRIA
			return 44;
		} else if ("BE".equals(cc)) {
			// BELGIUM
			return 41;
		} else if ("BR".equals(cc)) {
			// BRAZIL
			return 18;
		} else if ("CA".equals(cc)) {
			// CANADA
			return 13;
		} else if ("CL".equals(cc)) {
			// CHILE
			return 38;
		} else if ("CO".equals(cc)) {
			// COLOMBIA
			return 32;
		} else if ("CZ".equals(cc)) {
			// CZECH_REPUBLIC
			return 43;
		} else if ("DK".equals(cc)) {
			// DENMARK
			return 49;
		} else if ("EG".equals(cc)) {
			// EGYPT
			return 29;
		} else if ("FI".equals(cc)) {
			// FINLAND
			return 50;
		} else if ("FR".equals(cc)) {
			// FRANCE
			return 16;
		} else if ("DE".equals(cc)) {
			// GERMANY
			return 15;
		} else if ("GR".equals(cc)) {
			// GREECE
			return 48;
		} else if ("HK".equals(cc)) {
			// HONG_KONG
			return 10;
		} else if ("HU".equals(cc)) {
			// HUNGARY
			return 45;
		} else if ("IN".equals(cc)) {
			// INDIA
			return 3;
		} else if ("ID".equals(cc)) {
			// INDONESIA
			return 19;
		} else if ("IT".equals(cc)) {
			// ITALY
			return 27;
		} else if ("JP".equals(cc)) {
			// JAPAN
			return 4;
		} else if ("KE".equals(cc)) {
			// KENYA
			return 37;
		} else if ("MY".equals(cc)) {
			// MALAYSIA
			return 34;
		} else if ("MX".equals(cc)) {
			// MEXICO
			return 21;
		} else if ("NL".equals(cc)) {
			// NETHERLANDS
			return 17;
		} else if ("NG".equals(cc)) {
			// NIGERIA
			return 52;
		} else if ("NO".equals(cc)) {
			// NORWAY
			return 51;
		} else if ("PH".equals(cc)) {
			// PHILIPPINES
			return 25;
		} else if ("PL".equals(cc)) {
			// POLAND
			return 31;
		} else if ("PT".equals(cc)) {
			// PORTUGAL
			return 47;
		} else if ("RO".equals(cc)) {
			// ROMANIA
			return 39;
		} else if ("RU".equals(cc)) {
			// RUSSIA
			return 14;
		} else if ("SA".equals(cc)) {
			// SAUDI_ARABIA
			return 36;
		} else if ("SG".equals(cc)) {
			// SINGAPORE
			return 5;
		} else if ("ZA".equals(cc)) {
			// SOUTH_AFRICA
			return 40;
		} else if ("KR".equals(cc)) {
			// SOUTH_KOREA
			return 23;
		} else if ("ES".equals(cc)) {
			// SPAIN
			return 26;
		} else if ("SE".equals(cc)) {
			// SWEDEN
			return 42;
		} else if ("CH".equals(cc)) {
			// SWITZERLAND
			return 46;
		} else if ("TW".equals(cc)) {
			// TAIWAN
			return 12;
		} else if ("TH".equals(cc)) {
			// THAILAND
			return 33;
		} else if ("TR".equals(cc)) {
			// TURKEY
			return 24;
		} else if ("UA".equals(cc)) {
			// UKRAINE
			return 35;
		} else if ("GB".equals(cc)) {
			// UNITED_KINGDOM
			return 9;
		} else if ("US".equals(cc)) {
			// UNITED_STATES
			return 1;
		} else if ("VU".equals(cc)) {
			// VANUATU
			return 28;
		} else if ("IL".equals(cc)) {
			// ISRAEL
			return 6;
		}
		// This fallback is also reached by the empty string that getCountryCode returns when no
		// country is known.
		return 1; // United States
	}

	/**
	 * Retrieves the upper-case country code (ISO 3166-1 alpha-2) from
	 * TelephonyManager, or an empty string if none is known.
	 */
	public static String getCountryCode(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String iso;
		// CDMA phones use the SIM country and all others use the network country. The network
		// value can be empty when the phone is not registered.
		if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
			iso = tm.getNetworkCountryIso();
		} else {
			iso = tm.getSimCountryIso();
		}
		// The result is never null, so callers can append it directly.
		return iso == null ? "" : iso.toUpperCase();
	}
	
}
