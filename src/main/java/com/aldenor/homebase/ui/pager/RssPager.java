/*
 * Configures a view pager with a black background, a 1dp page gap, itself as page transformer and
 * page changes routed through a PageChangeForwarder. Every event offered for interception first
 * calls onUnlockPageScrolled on a weakly held listener, if it is still reachable.
 */
package com.aldenor.homebase.ui.pager;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

import com.aldenor.homebase.ui.AdvancedViewPager;
import com.aldenor.homebase.ui.util.DisplayUtils;

import java.lang.ref.WeakReference;

@SuppressWarnings("ViewConstructor")
public class RssPager extends AdvancedViewPager {

	WeakReference<PageChangeListener> listenerRef;
    
	public RssPager(Context context, PageChangeListener pageChangeListener) {
		super(context);
        listenerRef = new WeakReference<PageChangeListener>(pageChangeListener);
        configure();
	}

    private void configure() {
        setBackgroundColor(Color.BLACK);
        // The black background shows through the 1dp gap between neighbouring pages.
        setPageMargin(DisplayUtils.dpToPx(getContext(), 1));
        setPageTransformer(false, this);
        setOnPageChangeListener(new PageChangeForwarder(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		PageChangeListener listener = listenerRef.get();
		if (listener != null) {
			listener.onUnlockPageScrolled();
		}
		return super.onInterceptTouchEvent(ev);
	}

}
