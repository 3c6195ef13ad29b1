package com.aldenor.homebase.ui;

import android.view.View;
import android.view.ViewGroup;

/** Finds the views of a screen by their class, as the tests need them. */
public class LockScreenTestViews {

    public static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view) && view.isShown()) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
