package com.aldenor.homebase.util;

import android.content.Context;

import com.aldenor.homebase.cache.PrefsHelper;

import java.util.UUID;

public class UserIdHelper {

	/**
	 * A random id made on the first call and kept in the "userId" preferences, so it stays the
	 * same for this install.
	 */
	public static synchronized String getUserId(Context context) {
		// Synchronized so two first calls in this process cannot store two different ids.
		String userId = PrefsHelper.getString(context, "userId");
		if (userId.length() == 0) {
			userId = UUID.randomUUID().toString();
			PrefsHelper.putString(context, "userId", userId);
		}
		return userId;
	}
}
