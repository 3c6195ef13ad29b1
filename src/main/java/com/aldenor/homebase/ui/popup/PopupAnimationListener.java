package com.aldenor.homebase.ui.popup;

import android.view.View;
import android.view.animation.Animation;

/**
 * Clears the popup's loading flag when an animation ends and makes the popup visible as soon as
 * one starts.
 */
public class PopupAnimationListener implements Animation.AnimationListener {
	final SwipePopupLayout popupLayout;

	protected PopupAnimationListener(SwipePopupLayout popupLayout) {
		this.popupLayout = popupLayout;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Written directly into the layout's field, so this listener must stay in the same package
		// as SwipePopupLayout.
		popupLayout.loading = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		popupLayout.setVisibility(View.VISIBLE);
	}
}
