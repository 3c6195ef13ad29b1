package com.aldenor.lockScreen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.aldenor.Ioc.DependencyManager;
import com.aldenor.shell.IServiceController;

/**
 * The shell's service: DependencyManager picks the controller by this class's name, and every
 * callback is handed to it.
 */
public abstract class ControllerService extends Service {

	private IServiceController controller;

	@Override
	public void onCreate() {
		super.onCreate();
		controller = DependencyManager.resolve(IServiceController.class, getClass().getName());
		controller.onCreate(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The controller's value goes back to Android, so it decides whether the service is
		// restarted.
		return controller.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		controller.onDestroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Whatever the controller returns is the binder clients get; null means no binding.
		return controller.onBind(intent);
	}
}
