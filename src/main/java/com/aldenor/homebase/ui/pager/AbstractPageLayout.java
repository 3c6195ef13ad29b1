package com.aldenor.homebase.ui.pager;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class AbstractPageLayout extends RelativeLayout {

	/**
	 * Ids start at 1 and only grow per instance, so siblings created here never share an id; they
	 * are unique within this layout only, not across the window.
	 */
	private int uniqueIdCounter = 1;
	private View spacer;
	
	public AbstractPageLayout(Context context) {
		super(context);
	}

	// zero-sized view in the centre of the page, used as an anchor for
	// positioning other children
	protected View ensureSpacer(Context context) {
		// Created once and reused, so both rows of a two-row page anchor to the same centre view.
		if (spacer == null) {
			spacer = new View(context);
			RelativeLayout.LayoutParams params = new LayoutParams(0, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			spacer.setLayoutParams(params);
			spacer.setId(getUniqueId());
			addView(spacer);
		}
		return spacer;
	}

	/**
	 * Every call consumes an id, so callers must store the result rather than call again to look
	 * it up.
	 */
	protected int getUniqueId() {
		return uniqueIdCounter++;
	}
	
}
