package com.aldenor.shell;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * What a shell service hands its Android callbacks to.
 */
public interface IServiceController {

	/**
	 * Called from Service.onCreate, before any other method here.
	 */
	void onCreate(Service service);

	int onStartCommand(Intent intent, int flags, int startId);

	void onDestroy();

	IBinder onBind(Intent intent);
}
