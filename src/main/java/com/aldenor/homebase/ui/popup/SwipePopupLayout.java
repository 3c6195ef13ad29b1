/*
 * Ad popup variant that starts hidden and fades in over 500 ms when fadeIn() is called during a
 * load; its dismiss() also stops that fade.
 */
package com.aldenor.homebase.ui.popup;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class SwipePopupLayout extends AdPopupLayout {
    protected Animation animation;
    public SwipePopupLayout(Context context, PopupListener listener) {
        super(context, listener);
        setVisibility(GONE);
    }

    @Override
    public void dismiss() {
        loading = false;
        // Cancelling and clearing the animation keeps a running fade from continuing on a view
        // that is now gone.
        if ( animation != null ) {
            animation.cancel();
            clearAnimation();
        }
        setVisibility(GONE);
    }

    public void fadeIn() {
        // Nothing happens unless a load is in progress, so a dismissed or failed popup is not
        // faded in.
        if (loading) {
            animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(500);
            animation.setAnimationListener(new PopupAnimationListener(this));
            startAnimation(animation);
        }
    }
}
