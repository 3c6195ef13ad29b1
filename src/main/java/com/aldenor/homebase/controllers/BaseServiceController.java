package com.aldenor.homebase.controllers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.aldenor.shell.IServiceController;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BaseServiceController implements IServiceController {

	/**
	 * Weak so the controller does not keep the service alive. getContext throws before onCreate
	 * and returns null after onDestroy clears it.
	 */
	private Reference<Context> context;

	protected Context getContext() {
		return context.get();
	}

	@Override
	public void onCreate(Service service) {
		this.context = new WeakReference<Context>(service);
	}

	@Override
	public void onDestroy() {
		context.clear();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


}
