/*
 * Turns the single-story page into a home page. The article image is darkened and a clock is
 * centred in the space above the article text. A slice graphic sits in the bottom-right corner,
 * and an ad popup is overlaid when the controller reports a banner. The controller supplies
 * images, typefaces, backgrounds and settings. The pager listener gets article clicks, popup URLs
 * and next-page requests. Negative parallax shrinks the slice, and a 204 banner response closes
 * the popup.
 */
package com.aldenor.homebase.ui.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.view.animation.ViewAnimator;
import com.aldenor.homebase.model.content.Promotion;
import com.aldenor.homebase.ui.TypefaceProvider;
import com.aldenor.homebase.ui.clock.ClockLayout;
import com.aldenor.homebase.ui.popup.AdPopupLayout;
import com.aldenor.homebase.ui.popup.PopupListener;
import com.aldenor.homebase.ui.util.DisplayUtils;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

@SuppressLint("ViewConstructor")
public class HomePageLayout extends SingleStoryLayout implements
		View.OnClickListener, PopupListener {

	private WeakReference<PagerLifecycle> listenerRef;
	private SliceLayout sliceLayout;

	private AdPopupLayout adPopupLayout;
	
	public HomePageLayout(Context context, Promotion article,
			PagerController controller, PagerLifecycle pagerListener) {
		// Titles on this page are limited to two lines.
		super(context, article, 2, controller, pagerListener);
		listenerRef = new WeakReference<PagerLifecycle>(pagerListener);

		getImage().setColorFilter(Color.argb(127, 0x00, 0x00, 0x00));

		// 1. create clock layout
		RelativeLayout clockRow = createRow(context, getArticleLayout());
		// The clock row depends on the article layout's id, which SingleStoryLayout assigns before
		// this constructor body runs.
		addView(clockRow);

		clockRow.addView(createClockLayout(context, controller));

		// 2. slice layout
		sliceLayout = createSliceLayout(context, controller);
		// Tapping the slice asks the pager lifecycle for the next page through onClick.
		sliceLayout.setClickable(true);
		sliceLayout.setOnClickListener(this);
		addView(sliceLayout);

		// Without the extended clickable area only read more opens the article.
		if (!controller.isExtendedClickableArea(context)) {
			getArticleLayout().setReadMoreOnly();
		}
		
		// 3. ad popup
		if (controller.isBannerShown(context)) {
			adPopupLayout = createAdPopupLayout(context, this, getArticleLayout());
			addView(adPopupLayout);
			// Loaded only after being added, once the controller reports the banner shown; otherwise
			// adPopupLayout stays null.
			adPopupLayout.load(controller.getBannerUrl(context));
		}
	}

	/**
	 * The row fills the parent and the ABOVE rule against the article layout trims it to the area
	 * above the text, so a centred child sits in the middle of that area.
	 */
	private RelativeLayout createRow(Context context, View view) {
		RelativeLayout clockRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams clockRowParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		clockRowParams.addRule(ABOVE, view.getId());
		clockRow.setLayoutParams(clockRowParams);
		return clockRow;
	}

	private ClockLayout createClockLayout(Context context,
			TypefaceProvider typefaceProvider) {
		ClockLayout clockLayout = new ClockLayout(context, typefaceProvider);
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		clockLayout.setLayoutParams(params);
		return clockLayout;
	}

	private SliceLayout createSliceLayout(Context context,
			BackgroundProvider backgrounds) {
		SliceLayout layout = new SliceLayout(context, backgrounds);
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.setLayoutParams(params);
		return layout;
	}
	
	private AdPopupLayout createAdPopupLayout(Context context,
			PopupListener listener, View view) {
		AdPopupLayout layout = new AdPopupLayout(context, listener);
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.leftMargin = params.rightMargin = DisplayUtils.dpToPx(context,
				24);
		params.bottomMargin = DisplayUtils.dpToPx(context, 120);
		// The popup spans the width minus 24dp on each side, starts at the top of the article
		// layout and reaches down to 120dp above this page's bottom edge.
		params.addRule(RelativeLayout.ALIGN_TOP, view.getId());
		
		layout.setLayoutParams(params);
		return layout;
	}

	@Override
	public void applyParallax(float f) {
		super.applyParallax(f);
		// Only swipes in the negative direction shrink the slice: f -0.1 gives scale 0.6, and f
		// -0.25 or less gives 0.
		if (f < 0) {
			float scale = Math.max(0, 1 + f * 4);
			ViewAnimator.setScale(sliceLayout, scale);
		}
	}

	@Override
	public void onUrl(String url) {
		listenerRef.get().onUrl(url);
	}

	@Override
	public boolean isErrorStatus(int errorCode) {
		// HTTP 204 means there is no banner: the popup is closed and true marks the status as
		// handled; every other code returns false.
		if (errorCode == HttpURLConnection.HTTP_NO_CONTENT) {
			Log.v("HomeBaseSDK", "No content for home screen banner");
			onCloseClicked();
			return true;
		}
		return false;
	}

	@Override
	public void onCloseClicked() {
		// adPopupLayout is only created when the banner is shown, so it can be null here.
		if (adPopupLayout != null) {
			adPopupLayout.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		listenerRef.get().showNextPage();
	}

}
