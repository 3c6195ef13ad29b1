package com.aldenor.homebase.controllers;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.aldenor.homebase.DebugLog;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

public class ScreenOnOffReceiver extends BroadcastReceiver {

	/**
	 * Soft references, so the managers may be cleared under memory pressure and fetched again.
	 */
	private static Reference<TelephonyManager> telephonyRef;
	private static Reference<AudioManager> audioRef;

	public static IntentFilter createFilter() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		return filter;
	}

	/**
	 * Returns the cached reference if it still holds a value, otherwise a fresh one. Callers must
	 * store the result back. The cast is unchecked.
	 */
	private static <T> Reference<T> resolveService(Context context, String name, Reference<T> cachedRef) {
		if (cachedRef == null || cachedRef.get() == null) {
			cachedRef = new SoftReference<T>((T) context.getSystemService(name));
		}
		return cachedRef;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private boolean canDisableKeyguard(KeyguardManager keyguardManager) {
		// Below API 16 this returns true without asking. Otherwise it is true only when the
		// keyguard is locked and not secure.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ||
				(keyguardManager.isKeyguardLocked() && !keyguardManager.isKeyguardSecure());
	}

	private boolean isInCall(Context context) {
		AudioManager audioManager = getAudioManager(context);
		TelephonyManager tm = getTelephonyManager(context);
		// Any non-normal audio mode or non-idle call state counts as being in a call.
		return (audioManager.getMode() != AudioManager.MODE_NORMAL ||
				tm.getCallState() != TelephonyManager.CALL_STATE_IDLE);
	}

	private static AudioManager getAudioManager(Context context) {
		audioRef = resolveService(context, Context.AUDIO_SERVICE, audioRef);
		return audioRef.get();
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		telephonyRef = resolveService(context, Context.TELEPHONY_SERVICE, telephonyRef);
		return telephonyRef.get();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// During a call the lock screen is dismissed rather than shown, and only if DebugLog
		// reports it ready.
		if (isInCall(context)) {
			if (DebugLog.isReady(context)) context.sendBroadcast(new LockScreenUpdateIntent().withDismissed());
		} else {
			String action = intent.getAction();
			// This path runs only below API 13, so canDisableKeyguard always returns true here.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2 &&
					DebugLog.isEnabled(context) &&
					action.equals(Intent.ACTION_SCREEN_ON)) {
				// disable the stock keyguard on older devices
				KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
				if (canDisableKeyguard(keyguardManager)) {
					KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock(context.getPackageName());
					if (keyguardLock != null) keyguardLock.disableKeyguard();
				}
			}
			// Screen off, not screen on, triggers showing the lock screen.
			if (action.equals(Intent.ACTION_SCREEN_OFF)) DebugLog.showLockScreenIfNeeded(context);
		}
	}

}
