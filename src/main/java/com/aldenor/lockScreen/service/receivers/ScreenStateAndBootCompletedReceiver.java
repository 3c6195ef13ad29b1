package com.aldenor.lockScreen.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aldenor.Ioc.DependencyManager;

/**
 * Receives the SDK commands; its controller is SdkCommandReceiver.
 */
public class ScreenStateAndBootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The controller is looked up by this class's name on every broadcast.
		DependencyManager.resolve(BroadcastReceiver.class, getClass().getName()).onReceive(context, intent);
	}
}
