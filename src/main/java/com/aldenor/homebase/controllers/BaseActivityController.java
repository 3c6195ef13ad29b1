package com.aldenor.homebase.controllers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.aldenor.shell.IActivityController;

import java.lang.ref.WeakReference;

/**
 * Gives no-op defaults for every controller callback, so subclasses override only what they use.
 */
public abstract class BaseActivityController implements IActivityController {

	/**
	 * Held weakly so the controller does not keep the activity alive. It is null until onCreate,
	 * so getActivity throws before then, and it returns null once the activity is collected.
	 */
	private WeakReference<Activity> activity;

	protected Activity getActivity() {
		return activity.get();
	}

	/**
	 * Always false. setStartedForResult ignores its argument, so this never changes.
	 */
	@Override
	public boolean isStartedForResult() {
		return false;
	}

	@Override
	public void setStartedForResult(boolean isForResult) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onContentChanged() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public CharSequence onCreateDescription() {
		return null;
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onAttachedToWindow() {

	}

	@Override
	public void onDetachedFromWindow() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onPostResume() {

	}

	@Override
	public void onRestoreInstanceState(Bundle state) {

	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		// Subclasses that override onCreate must call super first, or getActivity fails.
		this.activity = new WeakReference<Activity>(activity);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onLowMemory() {

	}

	@Override
	public void onUserLeaveHint() {

	}

	@Override
	public void onUserInteraction() {

	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	/**
	 * Does nothing here; subclasses that need it must override it.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
