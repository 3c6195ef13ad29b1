/*
 * Builds the request URLs for the service hosts, with query strings put together from small
 * name=value helpers joined by joinParams. Configuration and feed requests carry the same device
 * parameters (country, user id, publisher id, home base id, latitude, longitude, version and
 * first-install time), and the feed puts a category list in front. Search requests carry publisher
 * id and home base id under other names, plus the query. Values are appended as they are, with no
 * URL-encoding here.
 */
package com.aldenor.homebase.imaging;

import android.content.Context;

import com.aldenor.homebase.IdProvider;
import com.aldenor.homebase.util.CountryHelper;
import com.aldenor.homebase.util.InstallTimeHelper;
import com.aldenor.homebase.util.UserIdHelper;

public class ServiceUrls {

	public static String getResourcesUrl() {
		return "http://service.sdk-host.example/resources/SdkResources.zip";
	}

	public static String getConfigurationUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://service.sdk-host.example");
		sb.append("/configuration?");
		sb.append(joinParams(countryParam(context), 
				userIdParam(context),
				sidParam(context),
				hbidParam(context),
				latParam(), 
				lonParam(), 
				verParam(),
				bdParam(context)
				));
		return sb.toString();
	}

	public static String getSearchUrl(Context context, String query) {
		return "http://www.find-portal.example?" + joinParams(siParam(context), hidParam(context), queryParam(query));
	}

	public static String getFeedUrl(Context context, String source, int[] categories) {
		String baseUrl;
		// A null or empty source falls back to the default feed host; any other value is used as
		// the base and gets ? and the parameters appended directly.
		if (source == null || source.length() ==0 ) {
			baseUrl = "http://service.sdk-host.example/feed";
		} else {
			baseUrl = source;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(baseUrl);
		sb.append("?");
		sb.append(joinParams(categoryParam(categories),
				countryParam(context),
				userIdParam(context),
				sidParam(context),
				hbidParam(context),
				latParam(), 
				lonParam(), 
				verParam(),
				bdParam(context)
				));
		return sb.toString();
	}

	/** The query comes URL-encoded. */
	private static String queryParam(String query) {
		return "q=" + query;
	}

	/**
	 * Gives cat= followed by comma-separated ids, e.g. {3, 7} gives cat=3,7 and an empty array
	 * gives cat=.
	 */
	private static String categoryParam(int[] categories) {
		final StringBuilder sb = new StringBuilder("cat=");
		String delimiter = "";
		for (int i : categories) {
			sb.append(delimiter);
			sb.append(i);
			delimiter = ",";
		}
		return sb.toString();
	}

	/**
	 * Puts & only between parameters, e.g. a, b, c gives a&b&c.
	 */
	private static String joinParams(String... params) {
		final StringBuilder sb = new StringBuilder();
		String delimiter = "";
		for (String s : params) {
			sb.append(delimiter);
			sb.append(s);
			delimiter = "&";
		}
		return sb.toString();
	}

	public static String getBucketUrl() {
		return "http://bucket.sdk-host.example/EventServices.asmx/RegisterEventBucket";
	}

	/**
	 * getCountryCode can return an empty string, which gives cc= with no value.
	 */
	private static String countryParam(Context context) {
		return "cc=" + CountryHelper.getCountryCode(context);
	}

	public static String getPrivacyUrl() {
		return "http://www.sdk-vendor.example/home/index.html?privacy";
	}

	private static String userIdParam(Context context) {
		return "uid=" + UserIdHelper.getUserId(context);
	}

	/**
	 * Latitude and longitude are always sent as 0.
	 */
	private static String latParam() {
		return "lat=0";
	}

	private static String siParam(Context context) {
		return "si=" + IdProvider.getPublisherId(context);
	}

	private static String lonParam() {
		return "lon=0";
	}

	private static String sidParam(Context context) {
		return "sid=" + IdProvider.getPublisherId(context);
	}

	private static String verParam() {
		return "ver=3.18";
	}

	private static String hidParam(Context context) {
		return "hid=" + IdProvider.getHomeBaseId(context);
	}
	
	private static String hbidParam(Context context) {
		return "hbid=" + IdProvider.getHomeBaseId(context);
	}
	
	private static String bdParam(Context context) {
		return "bd=" + InstallTimeHelper.getFirstInstallTime(context);
	}

}
