package com.view.animation.compat;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Emulates view transform properties with a zero-length Animation. Fill-after keeps its last
 * transformation applied for as long as it stays the view's animation.
 */
public final class TransformAnimation extends Animation {

    /**
     * Parses the string SDK field; true before Honeycomb.
     */
    public static final boolean legacyMode = Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.HONEYCOMB;
    /**
     * Weak keys, and each wrapper holds its view only weakly, so this map alone never keeps a view
     * alive.
     */
    private static final WeakHashMap<View, TransformAnimation> wrappers = new WeakHashMap<>();


    private final Camera camera = new Camera();
    private float alpha = 1.0f;
    private final WeakReference<View> viewRef;
    /**
     * Until a pivot setter runs, the pivot is the view centre, recomputed from the current size on
     * every frame.
     */
    private boolean pivotSet;

    private float pivotX;

    private float pivotY;

    private float rotationX;

    private float rotationY;

    private float rotationZ;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float translationX;
    private float translationY;
    private final RectF viewBounds = new RectF();
    private final RectF tempBounds = new RectF();
    private final Matrix matrix = new Matrix();

    private TransformAnimation(View view) {
        // Zero duration plus fill-after makes the transformation apply at once and persist.
        setDuration(0);
        setFillAfter(true);

        // wrap() compares against the view's current animation to notice when another animation
        // has replaced this one.
        view.setAnimation(this);
        viewRef = new WeakReference<>(view);
    }

    public static TransformAnimation wrap(View view) {
        TransformAnimation wrapper = wrappers.get(view);
        // A replaced or missing wrapper is rebuilt, which resets every value to its default.
        if (wrapper == null || wrapper != view.getAnimation()) {
            wrapper = new TransformAnimation(view);
            wrappers.put(view, wrapper);
        }
        return wrapper;
    }

    /**
     * Order is rotation about the pivot, then scale anchored at the pivot, then translation. Scale
     * is post-applied, so it also scales the rotated result.
     */
    private void applyMatrix(Matrix matrix, View view) {
        float boundsWidth = view.getWidth();
        float boundsHeight = view.getHeight();

        float px = pivotSet ? pivotX : boundsWidth / 2f;
        float py = pivotSet ? pivotY : boundsHeight / 2f;
        float rotationX = this.rotationX;
        float rotationY = this.rotationY;
        float rotationZ = -this.rotationZ;

        // Apply rotation
        if (rotationX != 0f || rotationY != 0f || rotationZ != 0f) {
            Camera camera = this.camera;
            // save/restore leaves the shared camera unchanged between calls.
            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(rotationZ);
            camera.getMatrix(matrix);
            camera.restore();
            // Camera rotates about the origin; the pre and post translations move that centre to
            // the pivot.
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
        }

        // Apply scale
        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        if (scaleX != 1f || scaleY != 1f) {
            matrix.postScale(scaleX, scaleY);
            // Shift equals -px*(scaleX-1), which keeps the pivot fixed. Width 100, px 50, scaleX
            // 2: scaling moves the pivot to 100, and the shift of -50 brings it back to 50.
            matrix.postTranslate(-(px/boundsWidth) * (boundsWidth*scaleX - boundsWidth), -(py/boundsHeight) * (boundsHeight*scaleY - boundsHeight));
        }

        // Apply translation
        matrix.postTranslate(this.translationX, this.translationY);
    }

    /**
     * Transformed view rectangle in the parent's coordinates. Uses the shared matrix field, so the
     * result must be read before the next call.
     */
    private void computeBounds(RectF bounds, View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        Matrix matrix = this.matrix;
        matrix.reset();
        applyMatrix(matrix, view);
        matrix.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());

        // Straighten coords if the transform flipped them
        if (bounds.right < bounds.left) {
            float left = bounds.right;
            bounds.right = bounds.left;
            bounds.left = left;
        }
        if (bounds.bottom < bounds.top) {
            float top = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = top;
        }
    }

    /**
     * Records the bounds before a change. invalidateAfter unions them with the new bounds so the
     * parent redraws both the vacated and the newly covered area.
     */
    private void invalidateBefore() {
        View view = viewRef.get();
        if (view != null) {
            computeBounds(viewBounds, view);
        }
    }

    private void invalidateAfter() {
        View view = viewRef.get();
        // Without a parent there is nothing to invalidate, and the recorded bounds are simply
        // dropped.
        if (view != null && view.getParent() != null) {
            RectF boundsAfter = tempBounds;
            computeBounds(boundsAfter, view);
            // floor and ceil round outward so that partly covered pixels are redrawn too.
            boundsAfter.union(viewBounds);
            ((View) view.getParent()).invalidate(
                (int) Math.floor(boundsAfter.left),
                (int) Math.floor(boundsAfter.top),
                (int) Math.ceil(boundsAfter.right),
                (int) Math.ceil(boundsAfter.bottom));
        }
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Alpha does not move the view, so invalidating the view itself is enough.
     */
    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * Scrolling goes straight to the view, not into the transform. Does nothing once the view is
     * collected.
     */
    public void setScrollX(int value) {
        View view = viewRef.get();
        if (view != null) {
            view.scrollTo(value, view.getScrollY());
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View view = viewRef.get();
        if (view != null) {
            t.setAlpha(this.alpha);
            applyMatrix(t.getMatrix(), view);
        }
    }

    public float getPivotX() {
        return pivotX;
    }

    public void setPivotX(float value) {
        // pivotSet is shared by both axes. Setting only pivotX therefore fixes pivotY at its
        // stored value, 0 initially, instead of the centre.
        if (!pivotSet || this.pivotX != value) {
            invalidateBefore();
            pivotSet = true;
            this.pivotX = value;
            invalidateAfter();
        }
    }

    public void setScrollY(int value) {
        View view = viewRef.get();
        if (view != null) {
            view.scrollTo(view.getScrollX(), value);
        }
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivotY(float value) {
        if (!pivotSet || this.pivotY != value) {
            invalidateBefore();
            pivotSet = true;
            this.pivotY = value;
            invalidateAfter();
        }
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public void setRotationZ(float value) {
        if (this.rotationZ != value) {
            invalidateBefore();
            this.rotationZ = value;
            invalidateAfter();
        }
    }

    public float getRotationX() {
        return rotationX;
    }

    public void setRotationX(float value) {
        if (this.rotationX != value) {
            invalidateBefore();
            this.rotationX = value;
            invalidateAfter();
        }
    }

    public float getRotationY() {
        return rotationY;
    }

    public void setRotationY(float value) {
        if (this.rotationY != value) {
            invalidateBefore();
            this.rotationY = value;
            invalidateAfter();
        }
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float value) {
        if (this.scaleX != value) {
            invalidateBefore();
            this.scaleX = value;
            invalidateAfter();
        }
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float value) {
        if (this.scaleY != value) {
            invalidateBefore();
            this.scaleY = value;
            invalidateAfter();
        }
    }

    public int getScrollX() {
        View view = viewRef.get();
        return view == null ? 0 : view.getScrollX();
    }

    public void setTranslationX(float value) {
        if (this.translationX != value) {
            invalidateBefore();
            this.translationX = value;
            invalidateAfter();
        }
    }

    public int getScrollY() {
        View view = viewRef.get();
        return view == null ? 0 : view.getScrollY();
    }

    public void setTranslationY(float value) {
        if (this.translationY != value) {
            invalidateBefore();
            this.translationY = value;
            invalidateAfter();
        }
    }

    public float getTranslationX() {
        return translationX;
    }

    /**
     * Turns an absolute left into a translation from the layout position. Left 30 and value 50
     * give translationX 20.
     */
    public void setLeft(float value) {
        View view = viewRef.get();
        if (view != null) {
            setTranslationX(value - view.getLeft());
        }
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setTop(float value) {
        View view = viewRef.get();
        if (view != null) {
            setTranslationY(value - view.getTop());
        }
    }

    /**
     * Layout position plus translation only; scale and rotation are not included. Returns 0 once
     * the view is collected.
     */
    public float getLeft() {
        View view = viewRef.get();
        return view == null ? 0 : view.getLeft() + translationX;
    }

    public float getTop() {
        View view = viewRef.get();
        return view == null ? 0 : view.getTop() + translationY;
    }
}
