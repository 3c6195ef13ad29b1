package com.aldenor.homebase.controllers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.categories.PngImages;
import com.aldenor.homebase.ui.eula.EulaAcceptListener;
import com.aldenor.homebase.ui.eula.EulaLayout;
import com.aldenor.homebase.ui.eula.EulaViewProvider;
import com.aldenor.homebase.ui.util.ViewRecycler;

/**
 * Shows the EULA full screen and stores the user's answer.
 */
public class EulaController extends FullscreenController implements EulaViewProvider, EulaAcceptListener {

	private View eulaLayout;

	@Override
	public Drawable getBackground() {
		// Builds the background: the decoded image drawn at half opacity into a mutable copy, with
		// the app icon centered on top.
		byte[] decodedBytes = Base64.decode(PngImages.getPngBase64(), Base64.DEFAULT);
		Bitmap background = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
		Bitmap copy = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(copy);
		Paint p = new Paint();
		p.setAlpha(0x80);
		canvas.drawBitmap(background, 0.0f, 0.0f, p);
		// The decoded source is recycled once drawn; from here on only the copy is used.
		background.recycle();
		// The icon spans 2/9 of each side around the center. For example, a 900x1800 canvas gives
		// sx=100 and sy=200, so the bounds are 350,700 to 550,1100.
		int sx = canvas.getWidth() / 9;
		int sy = canvas.getHeight() / 9;
		Drawable icon = getActivity().getApplicationInfo().loadIcon(getActivity().getPackageManager());
		icon.setBounds((canvas.getWidth() / 2) - sx, (canvas.getHeight() / 2) - sy,
				(canvas.getWidth() / 2) + sx, (canvas.getHeight() / 2) + sy);
		icon.draw(canvas);
		return new BitmapDrawable(getActivity().getResources(), copy);
	}

	@Override
	public void bindViews(TextView intro, TextView body, TextView accept, TextView cancel) {
		intro.setText("Thank you for downloading\n" +
				getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()).toString() + "!");

		CharSequence text = "This app has an awesome feature that delivers stories " +
				"directly to the lock screen. Click OK to enable."
				+ "<br><br><a href='http://lockscreen.example/home/index.html?privacy'>Privacy Policy</a>"
				+ "<br><a href='http://lockscreen.example/home/index.html?eula'>EULA</a><br>";
		body.setText(Html.fromHtml(text.toString()));
		// Without this the anchors in the body text are not tappable.
		body.setMovementMethod(LinkMovementMethod.getInstance());

		text = Html.fromHtml("<b>OK</b>");
		accept.setText(text);
		text = "Cancel";
		cancel.setText(text);
	}

	@Override
	public void onAccept(boolean accepted) {
		// The answer is stored and the screen closes whether it was accepted or not.
		DebugLog.setEulaAccepted(getActivity(), accepted);
		finishActivity();
	}

	@Override
	public View getContentRoot() {
		return eulaLayout;
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		// super.onCreate sets the theme and window feature, which must happen before
		// setContentView below.
		super.onCreate(activity, savedInstanceState);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		eulaLayout = new EulaLayout(activity, this, this);
		activity.setContentView(eulaLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The view is recycled before the reference is cleared, so nothing points at it after
		// destroy.
		ViewRecycler.recycleView(eulaLayout);
		eulaLayout = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		DebugLog.markPaused(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// If markResumed returns false, the screen closes as soon as it resumes.
		if (!DebugLog.markResumed(getActivity())) finishActivity();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Marked shown only when the window actually gains focus, not merely on resume.
		if (hasFocus) DebugLog.markShown(getActivity());
	}
}
