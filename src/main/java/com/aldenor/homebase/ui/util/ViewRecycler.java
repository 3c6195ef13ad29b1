/*
 * Tears down view trees. recycleViewGroup walks the children depth first, and leaves go through
 * recycleView, which detaches each from its parent, clears its tag and click listener, and frees
 * the bitmaps of image and compound drawables via recycleDrawable. Each group is then emptied, and
 * a ViewPager also loses its page-change listener.
 */
package com.aldenor.homebase.ui.util;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

public class ViewRecycler
{
    public static void recycleViewGroup(ViewGroup viewGroup)
    {
        // Recycling a leaf removes it from this group, so the loop runs from the last child and
        // the indices still to come stay valid; removeAllViews runs afterwards.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--)
        {
            View view = viewGroup.getChildAt(i);
            
            if (view instanceof ViewGroup)
            {
                // Nested groups are emptied but stay attached here; they leave the tree when their
                // parent's removeAllViews runs.
                recycleViewGroup((ViewGroup)view);  // recursion
            }
            else if (view != null)
            {
                recycleView(view);
            }
        }

        if (viewGroup instanceof ViewPager)
        {
            ((ViewPager)viewGroup).setOnPageChangeListener(null);
        }

        viewGroup.removeAllViews();
    }

    private static void recycleImageView(ImageView imageView)
    {
        recycleDrawable(imageView.getDrawable()); // make sure drawable is recycled
        imageView.setImageBitmap(null);           // clear the image
    }

    private static void recycleTextView(TextView textView)
    {
        Drawable[] drawables = textView.getCompoundDrawables();
        for (Drawable d : drawables)
        {
            recycleDrawable(d);
        }
        textView.setCompoundDrawables(null, null, null, null);
        textView.setTypeface(null, Typeface.NORMAL);
    }

    public static void recycleView(View view)
    {
        // Detaching first means a leaf reached from recycleViewGroup shrinks the child list, which
        // the reverse loop there relies on.
        ViewParent parent = view.getParent();

        // remove view from its parent
        if (parent != null && parent instanceof ViewGroup)
        {
            ((ViewGroup)parent).removeView(view);
        }

        view.setTag(null);
        view.setOnClickListener(null);

        // ImageView and TextView get their own cleanup, while other leaf views only lose their tag
        // and click listener.
        if (view instanceof ViewGroup)
        {
            recycleViewGroup((ViewGroup)view);
        }
        else if (view instanceof ImageView)
        {
            recycleImageView((ImageView)view);
        }
        else if (view instanceof TextView)
        {
            recycleTextView((TextView)view);
        }
    }

    public static void recycleDrawable(Drawable d)
    {
        if (d != null)
        {
            // A Recyclable drawable frees its own resources, and a plain BitmapDrawable has its
            // bitmap recycled. Other drawable types are left untouched.
            if (d instanceof Recyclable)
            {
                ((Recyclable)d).recycle();
            }
            else if (d instanceof BitmapDrawable)
            {
                Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
                if (bitmap != null && !bitmap.isRecycled())
                {
                    bitmap.recycle();
                }
            }
        }
    }

    public static void recycle(Object object)
    {
        // Objects other than views are ignored.
        if (object != null)
        {
            if (object instanceof View)
            {
                recycleView((View)object);
            }
        }
    }
}
