/*
 * Builds the navigation drawer's content: a scrolling column of header text, a category list, and
 * settings, privacy and feedback entries. Two footer captions are pinned to the bottom corners,
 * and a settings panel is layered over everything. Text comes from SidebarCallbacks through its
 * bind methods, called as each group is built. Clicks on the menu entries and on the panel's close
 * button all land in onClick. Privacy and feedback go to the weakly held SidebarListener, while
 * settings and close slide the panel in and out, and the end of the slide-out hides it.
 */
package com.aldenor.homebase.ui.sidebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aldenor.homebase.ui.category.CategoryAdapter;
import com.aldenor.homebase.ui.category.CategoryLayout;
import com.aldenor.homebase.ui.category.CategorySelectListener;
import com.aldenor.homebase.ui.util.DisplayUtils;
import android.support.v4.widget.DrawerLayout;

import java.lang.ref.WeakReference;

@SuppressLint("ViewConstructor")
public class SidebarLayout extends RelativeLayout implements View.OnClickListener,
		Animation.AnimationListener {

	TextView settingsButton;
	TextView privacyButton;
	TextView feedbackButton;

	/**
	 * Read at click time for privacy and feedback; the same listener is also handed directly to
	 * the category and settings layouts.
	 */
	WeakReference<SidebarListener> listenerRef;
	/**
	 * Added as the last child so it draws over the scroll view and footers when visible.
	 */
	SettingsLayout settingsLayout;

	public SidebarLayout(Context c, SidebarCallbacks callbacks,
			SidebarListener sidebarListener) {
		super(c);
		listenerRef = new WeakReference<SidebarListener>(sidebarListener);
		setBackgroundColor(0xFF273238);
		setClickable(true);

		// the sidebar takes nine tenths of the screen width
		final int screenWidth = DisplayUtils.getScreenWidth(c);
		// Width is the screen width minus a tenth of it in integer pixels, e.g. 1080 - 108 = 972;
		// gravity START tells DrawerLayout which edge the drawer opens from.
		DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(
				screenWidth - (screenWidth / 10),
				LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.START;
		setLayoutParams(lp);

		// adding the scrollview
		ScrollView scrollView = createScrollView(c);
		addView(scrollView);

		// adding the content layout into the scrollview
		LinearLayout contentLayout = createContentLayout(c);
		scrollView.addView(contentLayout);

		// header
		TextView headerTextView = createHeaderView(c);
		TextView headerSubTextView = createHeaderSubtitleView(c);
		callbacks.bindHeaderViews(headerTextView, headerSubTextView);
		contentLayout.addView(headerTextView);
		contentLayout.addView(headerSubTextView);

		// category layout
		CategoryLayout categoryLayout = createCategoryLayout(c, callbacks,
				sidebarListener);
		contentLayout.addView(categoryLayout);

		// settings, privacy and feedback buttons
		settingsButton = createSettingsButton(c, DisplayUtils.dpToPx(getContext(), 32));
		privacyButton = createSettingsButton(c, DisplayUtils.dpToPx(getContext(), 16));
		feedbackButton = createSettingsButton(c, DisplayUtils.dpToPx(getContext(), 16));
		callbacks.bindMenuViews(settingsButton, privacyButton, feedbackButton);
		contentLayout.addView(settingsButton);
		contentLayout.addView(privacyButton);
		contentLayout.addView(feedbackButton);

		// bottom views
		TextView bottomLeftView = createBottomLeftView(c);
		TextView bottomRightView = createBottomRightView(c);
		callbacks.bindFooterViews(bottomLeftView, bottomRightView);
		// Footers are direct RelativeLayout children aligned to the bottom corners; the scroll
		// view's 40dp bottom margin leaves room for them.
		addView(bottomLeftView);
		addView(bottomRightView);
		
		// settings layout, hidden above everything else
		settingsLayout = createSettingsLayout(c,callbacks,sidebarListener);
		addView(settingsLayout);

		// Routes the close button to this class's onClick, which slides the panel out.
		settingsLayout.getCloseButton().setOnClickListener(this);
	}

	private ScrollView createScrollView(Context c) {
		ScrollView view = new ScrollView(c);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp.setMargins(DisplayUtils.dpToPx(c, 16), DisplayUtils.dpToPx(c, 32),
				DisplayUtils.dpToPx(c, 16), DisplayUtils.dpToPx(c, 40));
		view.setLayoutParams(lp);
		return view;
	}

	private TextView createSettingsButton(Context c, int topPadding) {
		TextView button = new TextView(c);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(lp);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		button.setTextColor(0xFFFFFFFF);
		button.setPadding(0, topPadding,
				DisplayUtils.dpToPx(getContext(), 8), DisplayUtils.dpToPx(getContext(), 8));
		button.setClickable(true);
		// Every menu entry shares onClick, which tells them apart by reference.
		button.setOnClickListener(this);
		return button;
	}

	private CategoryLayout createCategoryLayout(Context c,
			CategoryAdapter adapter, CategorySelectListener categorySelectListener) {
		CategoryLayout v = new CategoryLayout(c, adapter, categorySelectListener);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(lp);
		return v;
	}

	private SettingsLayout createSettingsLayout(Context c,
			SettingsCallbacks settingsCallbacks,
			SettingsSwitchListener switchListener) {
		SettingsLayout settingsLayout = new SettingsLayout(c,
				settingsCallbacks, switchListener);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		settingsLayout.setLayoutParams(lp);
		settingsLayout.setVisibility(View.GONE);
		// Hidden until the settings entry is clicked; being clickable, it absorbs touches so they
		// do not reach the views beneath it.
		settingsLayout.setClickable(true);
		return settingsLayout;
	}

	private LinearLayout createContentLayout(Context c) {
		LinearLayout contentLayout = new LinearLayout(c);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(lp);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		return contentLayout;
	}

	private TextView createHeaderView(Context c) {
		TextView view = new TextView(c);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		view.setTextColor(0xFFFFFFFF);
		view.setPadding(0, 0, 0, DisplayUtils.dpToPx(getContext(), 8));
		return view;
	}

	private TextView createHeaderSubtitleView(Context c) {
		TextView view = new TextView(c);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		view.setTextColor(0xFFFFFFFF);
		view.setPadding(0, 0, 0, DisplayUtils.dpToPx(getContext(), 24));
		return view;
	}

	private TextView createBottomLeftView(Context c) {
		TextView view = new TextView(c);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(ALIGN_PARENT_LEFT);
		view.setLayoutParams(lp);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		view.setTextColor(0xFFFFFFFF);
		view.setPadding(DisplayUtils.dpToPx(c, 16), 0, 0, DisplayUtils.dpToPx(c, 12));
		return view;
	}

	private TextView createBottomRightView(Context c) {
		TextView view = new TextView(c);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(ALIGN_PARENT_RIGHT);
		view.setLayoutParams(lp);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		view.setTextColor(0xFFFFFFFF);
		view.setPadding(0, 0, DisplayUtils.dpToPx(c, 16), DisplayUtils.dpToPx(c, 12));
		return view;
	}

	/**
	 * Hides the panel at once with no animation, unlike the close button's slide.
	 */
	public void hideSettings() {
		settingsLayout.setVisibility(View.GONE);
	}

	/**
	 * Only the slide-out animation registers this listener, so this hides the panel after it
	 * leaves; a TranslateAnimation moves only the drawing, so without this the panel would
	 * reappear in place when the animation ends.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		settingsLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {	}

	@Override
	public void onAnimationStart(Animation animation) {	}

	@Override
	public void onClick(View v) {
		// The panel is made visible first, then slides in from one sidebar width to the left over
		// 400 ms, e.g. from -972 to 0 on a 972-pixel sidebar.
		if (v == settingsButton) {
			settingsLayout.setVisibility(View.VISIBLE);
			TranslateAnimation slide = new TranslateAnimation(
					-getMeasuredWidth(), 0,
					0, 0);
			slide.setInterpolator(new LinearInterpolator());
			slide.setDuration(400);
			settingsLayout.startAnimation(slide);

		} else if (v == privacyButton) {
			listenerRef.get().onPrivacyClicked();

		} else if (v == feedbackButton) {
			listenerRef.get().onFeedbackClicked();

		} else if (v == settingsLayout.getCloseButton()) {
			TranslateAnimation slide = new TranslateAnimation(
					0, -getMeasuredWidth(),
					0, 0);
			slide.setInterpolator(new LinearInterpolator());
			slide.setDuration(400);
			slide.setAnimationListener(this);
			settingsLayout.startAnimation(slide);
		}
	}
}
