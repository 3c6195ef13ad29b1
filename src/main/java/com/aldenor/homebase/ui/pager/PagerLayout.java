/*
 * Wraps a page view in full-size chrome: a fading top shadow, an optional menu button, a hidden
 * top button, a spinner, a wide action button, info text, a swipe-up control at the bottom centre
 * and a bottom-left button. They are added in that order after the content, so each later child
 * draws above the earlier ones and the content lies beneath all of them. Taps on the action and
 * menu buttons reach a weakly held PageStateListener. Each touch-down reaching this layout tells
 * it to pause if it lands on the bottom-left button, or to resume otherwise.
 */
package com.aldenor.homebase.ui.pager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenor.homebase.ui.drawable.SpinnerDrawable;
import com.aldenor.homebase.ui.unlocker.UnlockerResources;
import com.aldenor.homebase.ui.unlocker.SwipeUpLayout;
import com.aldenor.homebase.ui.util.DisplayUtils;

import java.lang.ref.WeakReference;

public class PagerLayout extends RelativeLayout implements View.OnClickListener {

	private ImageView menuButton;
	private ImageView actionButton;

	private WeakReference<PageStateListener> listenerRef;

	private ProgressBar progressBar;

	private TextView infoText;

	private ImageView bottomButton;

	private ImageView topButton;

	public PagerLayout(Context context, View content,
			PagerBackgrounds backgrounds, PageStateListener listener,
			boolean showMenu) {
		super(context);
		listenerRef = new WeakReference<PageStateListener>(listener);

		// 1. add page
		content.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(content);

		// 2. add shadow
		ImageView shadowView = new ImageView(context);
		// A 36dp vertical gradient over the top edge, running from the first colour at the top to
		// the second at the bottom.
		shadowView.setImageDrawable(new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xa0000000, 0x00000000 }));
		shadowView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(context, 36)));
		addView(shadowView);

		// 3. add menu button
		menuButton = null;
		// Without showMenu the field stays null; the spinner then anchors to the left edge
		// instead, and onClick's menu branch matches no view.
		if (showMenu) {
			menuButton = createMenuButton(context);
			menuButton.setImageDrawable(backgrounds.getBackground(context));
			menuButton.setOnClickListener(this);
			addView(menuButton);
		}

		// 4. top button
		topButton = createTopButton(context);
		topButton.setImageDrawable(backgrounds.getPlaceholder(context));
		// Starts GONE, so it takes no space in the top row.
		topButton.setVisibility(View.GONE);
		addView(topButton);

		// 5. add progressbar
		progressBar = createProgressBar(context, menuButton);
		addView(progressBar);

		// 6. add overlay button
		actionButton = new ImageView(context);
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(context, 36));

		// Full width with RIGHT_OF the spinner, so the action button fills whatever remains of the
		// 36dp top strip after the menu button and spinner.
		params.addRule(RelativeLayout.RIGHT_OF, progressBar.getId());
		actionButton.setLayoutParams(params);

		actionButton.setImageDrawable(backgrounds.getShadow(context));
		int padding = DisplayUtils.dpToPx(context, 6);
		// 6dp padding on every side leaves 24dp of the 36dp height for the drawable.
		actionButton.setPadding(padding, padding, padding, padding);

		actionButton.setClickable(true);
		actionButton.setOnClickListener(this);
		addView(actionButton);

		// 7. add info text
		infoText = createInfoText(context);
		// Added after the action button with the same top and RIGHT_OF-spinner anchors, so the
		// info text draws over it.
		addView(infoText);

		// 8. add swipe up layout
		SwipeUpLayout swipeUpLayout = createSwipeUpLayout(context, backgrounds);
		addView(swipeUpLayout);

		// 9. add clickable button
		bottomButton = createBottomButton(context);
		bottomButton.setImageDrawable(backgrounds.getOverlay(context));
		// Added last, so the bottom button is topmost; onInterceptTouchEvent checks touch-downs
		// against its bounds.
		addView(bottomButton);
	}

	private ImageView createMenuButton(Context context) {
		ImageView view = new ImageView(context);

		RelativeLayout.LayoutParams params = new LayoutParams(
				DisplayUtils.dpToPx(context, 40),
				DisplayUtils.dpToPx(context, 40));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// 8dp padding on each side of the 40dp square leaves 24dp for the drawable.
		view.setPadding(DisplayUtils.dpToPx(context, 8),
				DisplayUtils.dpToPx(context, 8),
				DisplayUtils.dpToPx(context, 8),
				DisplayUtils.dpToPx(context, 8));
		view.setLayoutParams(params);
		// Fixed id 4101 is what the top button's RIGHT_OF rule refers to; with the menu disabled,
		// that rule has no view to anchor to.
		view.setId(4101);
		
		return view;
	}

	private ProgressBar createProgressBar(Context context, View view) {
		ProgressBar progressBar = new ProgressBar(context);

		RelativeLayout.LayoutParams params = new LayoutParams(
				DisplayUtils.dpToPx(context, 16),
				DisplayUtils.dpToPx(context, 40));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Without a menu button the spinner sits at the left edge with an 8dp inset instead.
		if (view != null) {
			params.addRule(RelativeLayout.RIGHT_OF, view.getId());
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.leftMargin = DisplayUtils.dpToPx(context, 8);
		}

		progressBar.setLayoutParams(params);
		// Fixed id 4102 is what the info text's RIGHT_OF rule names, and the action button reads
		// it through getId.
		progressBar.setId(4102);
		progressBar.setIndeterminateDrawable(new SpinnerDrawable());
		// INVISIBLE rather than GONE keeps the 16dp slot, so the action button and info text stay
		// in place when the spinner appears.
		progressBar.setVisibility(View.INVISIBLE);
		return progressBar;
	}

	private SwipeUpLayout createSwipeUpLayout(Context context,
			UnlockerResources backgrounds) {
		SwipeUpLayout swipeUpLayout = new SwipeUpLayout(context,
				backgrounds);
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		swipeUpLayout.setLayoutParams(params);
		swipeUpLayout.setClickable(true);
		swipeUpLayout.setOnClickListener(this);
		return swipeUpLayout;
	}

	private boolean isInsideBottomButton(float x, float y) {
		// Compares coordinates in this layout's space against the button's edges, inclusive on all
		// four sides; with the 80dp button at the left edge, a touch at x 80dp counts as inside
		// and one at 81dp does not.
		return bottomButton.getLeft() <= x && bottomButton.getRight() >= x
				&& bottomButton.getTop() <= y && bottomButton.getBottom() >= y;
	}

	private ImageView createTopButton(Context context) {
		ImageView view = new ImageView(context);
		RelativeLayout.LayoutParams params = new LayoutParams(
				DisplayUtils.dpToPx(context, 40),
				DisplayUtils.dpToPx(context, 40));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Anchors by the fixed menu id rather than a view reference, so it has that left anchor
		// only when the menu button was added.
		params.addRule(RelativeLayout.RIGHT_OF, 4101);
		view.setLayoutParams(params);
		return view;
	}

	private TextView createInfoText(Context context) {
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.RIGHT_OF, 4102);
		view.setLayoutParams(params);
		view.setPadding(DisplayUtils.dpToPx(context, 8),
				DisplayUtils.dpToPx(context, 8),
				DisplayUtils.dpToPx(context, 8),
				DisplayUtils.dpToPx(context, 8));
		return view;
	}

	private ImageView createBottomButton(Context context) {
		ImageView view = new ImageView(context);
		RelativeLayout.LayoutParams params = new LayoutParams(
				DisplayUtils.dpToPx(context, 80),
				DisplayUtils.dpToPx(context, 80));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Padding of 8dp left, 40dp top, 40dp right and 8dp bottom leaves a 32dp square for the
		// drawable in the bottom-left corner; the whole 80dp square stays the touch target.
		view.setPadding(DisplayUtils.dpToPx(context, 8),
				DisplayUtils.dpToPx(context, 40),
				DisplayUtils.dpToPx(context, 40),
				DisplayUtils.dpToPx(context, 8));
		view.setLayoutParams(params);
		view.setClickable(true);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		// Compares by identity; only these two views lead to listener calls.
		if (view == actionButton) {
			listenerRef.get().onSearchClicked();
		} else if (view == menuButton) {
			listenerRef.get().onMenuClicked();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only touch-down is inspected; the event then goes to the default interception, which
		// decides the return value.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (isInsideBottomButton(event.getX(), event.getY())) {
				listenerRef.get().onPause();
			} else {
				listenerRef.get().onResume();
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * The top button is hidden whatever isVisible is; the spinner switches between VISIBLE and
	 * INVISIBLE.
	 */
	public void setProgressBarVisibility(boolean isVisible) {
		progressBar.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		topButton.setVisibility(View.GONE);
	}

}
