/*
 * Supplies the header drawable and fills the title, body and button texts after EulaLayout creates
 * them.
 */
package com.aldenor.homebase.ui.eula;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public interface EulaViewProvider {
    public Drawable getBackground();
    public void bindViews(TextView title, TextView content, TextView acceptButton, TextView rejectButton);
}
