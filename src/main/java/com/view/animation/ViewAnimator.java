package com.view.animation;

import android.view.View;

import com.view.animation.compat.TransformAnimation;

/**
 * Sends each call to the compat wrapper on old platforms and to NativeViewAnimator otherwise.
 * legacyMode is fixed when the class loads.
 */
public final class ViewAnimator {

    public static void setAlpha(View view, float alpha) {
        if (TransformAnimation.legacyMode) {
            TransformAnimation.wrap(view).setAlpha(alpha);
        } else {
            NativeViewAnimator.setAlpha(view, alpha);
        }
    }

    public static void setRotationX(View view, float rotationX) {
        if (TransformAnimation.legacyMode) {
            TransformAnimation.wrap(view).setRotationX(rotationX);
        } else {
            NativeViewAnimator.setRotationX(view, rotationX);
        }
    }

    public static void setScale(View view, float scale) {
        if (TransformAnimation.legacyMode) {
            TransformAnimation.wrap(view).setScaleX(scale);
            TransformAnimation.wrap(view).setScaleY(scale);
        } else {
            NativeViewAnimator.setScale(view, scale);
        }
    }
}
