package com.view.animation;

import android.view.View;

/**
 * The platform's own view properties, from API 11 on.
 */
final class NativeViewAnimator {

    static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    static void setRotationX(View view, float rotationX) {
        view.setRotationX(rotationX);
    }

    /**
     * Scales both axes by the same factor about the view's pivot, which is the centre unless set.
     */
    static void setScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
