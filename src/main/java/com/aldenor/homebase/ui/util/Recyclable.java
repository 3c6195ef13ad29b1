package com.aldenor.homebase.ui.util;

/**
 * A recyclable content object, usually a Drawable.
 */
public interface Recyclable
{
    void recycle();
}
