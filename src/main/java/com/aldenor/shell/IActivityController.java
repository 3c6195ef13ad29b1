package com.aldenor.shell;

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
import android.view.View;
import android.view.WindowManager;

/**
 * What a shell activity hands its Android callbacks to.
 */
public interface IActivityController {

	boolean isStartedForResult();

	void setStartedForResult(boolean isForResult);

	void onConfigurationChanged(Configuration newConfig);

	void onContentChanged();

	boolean onCreateOptionsMenu(Menu menu);

	CharSequence onCreateDescription();

	void onNewIntent(Intent intent);

	boolean onTrackballEvent(MotionEvent event);

	boolean onTouchEvent(MotionEvent event);

	void onAttachedToWindow();

	void onDetachedFromWindow();

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyLongPress(int keyCode, KeyEvent event);

	boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);

	void onBackPressed();

	boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas);

	boolean onOptionsItemSelected(MenuItem item);

	void onPostCreate(Bundle savedInstanceState);

	void onPostResume();

	void onRestoreInstanceState(Bundle state);

	/**
	 * ControllerActivity passes on onCreate, onNewIntent, onResume, onPause, onDestroy,
	 * onWindowFocusChanged, onBackPressed and onLowMemory. onCreate comes first and is the call
	 * that hands over the activity.
	 */
	void onCreate(Activity activity, Bundle savedInstanceState);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onLowMemory();

	void onUserLeaveHint();

	void onUserInteraction();

	void onWindowAttributesChanged(WindowManager.LayoutParams params);

	void onWindowFocusChanged(boolean hasFocus);

	void startActivityForResult(Intent intent, int requestCode);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	View getContentRoot();
}
