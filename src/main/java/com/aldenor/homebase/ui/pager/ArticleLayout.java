/*
 * Builds a vertical card for one Promotion: a source row, a title capped at a given line count and
 * a read-more row. The views are created first and then filled by an ArticleBinder. Clicks on the
 * card or on its read-more row both pass the article to a weakly held ArticleClickListener. After
 * layout, a one-line title pulls the source row closer to it.
 */
package com.aldenor.homebase.ui.pager;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenor.homebase.model.content.Promotion;
import com.aldenor.homebase.ui.util.DisplayUtils;

import java.lang.ref.WeakReference;

public class ArticleLayout extends LinearLayout implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	private final TextView titleView;
	private final FromLayout fromLayout;
	private final ReadMoreLayout readMoreLayout;
	/**
	 * Held weakly so this view does not keep the listener alive; onClick drops the click once it
	 * has been collected.
	 */
	private final WeakReference<ArticleClickListener> listenerRef;

	private final Promotion article;

	public ArticleLayout(Context context, Promotion article, int maxLines,
			ArticleBinder binder, ArticleClickListener listener) {
		super(context);
		this.article = article;

		setOrientation(VERTICAL);

		// 1. create layout
		setClickable(true);
		setOnClickListener(this);
		listenerRef = new WeakReference<ArticleClickListener>(listener);

		int margin = DisplayUtils.dpToPx(context, 24);

		// Children are added in display order: source row, title, read-more row.
		fromLayout = createFromLayout(context, margin);
		addView(fromLayout);

		titleView = createTitleView(context, margin);
		// The title's line count is only known after layout, so onGlobalLayout inspects it then.
		titleView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		titleView.setMaxLines(maxLines);
		addView(titleView);

		readMoreLayout = createReadMoreLayout(context, margin);
		// The read-more row shares the card's listener, so it still opens the article after
		// setReadMoreOnly removes the card's own listener.
		readMoreLayout.setOnClickListener(this);
		readMoreLayout.setClickable(true);
		addView(readMoreLayout);

		// 2. apply data
		binder.bind(article, titleView, fromLayout, readMoreLayout);
	}

	private FromLayout createFromLayout(Context context, int margin) {
		FromLayout layout = new FromLayout(context);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// The 20dp bottom margin is the gap above the title, which onGlobalLayout may shrink.
		params.setMargins(margin, 0, margin, DisplayUtils.dpToPx(context, 20));
		layout.setLayoutParams(params);
		return layout;
	}

	private TextView createTitleView(Context context, int margin) {
		TextView view = new TextView(context);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, 0, margin, DisplayUtils.dpToPx(context, 24));
		view.setLayoutParams(params);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
		return view;
	}

	private ReadMoreLayout createReadMoreLayout(Context context, int margin) {
		ReadMoreLayout layout = new ReadMoreLayout(context);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(margin, 0, margin, 0);
		layout.setLayoutParams(params);
		return layout;
	}

	@Override
	public void onClick(View view) {
		ArticleClickListener listener = listenerRef.get();
		if (listener != null) {
			listener.onArticleClick(article);
		}
	}

	@Override
	public void onGlobalLayout() {
		// removeOnGlobalLayoutListener exists only from JELLY_BEAN; below that the listener stays
		// registered and this check repeats on every global layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}

		// A one-line title cuts the source row's bottom margin from 20dp to 4dp; longer titles
		// keep the 20dp gap.
		if (titleView.getLineCount() == 1) {
			LinearLayout.LayoutParams layoutParams = (LayoutParams) fromLayout
					.getLayoutParams();
			layoutParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 4);
			fromLayout.setLayoutParams(layoutParams);
		}
	}

	public void setReadMoreOnly() {
		// Clearing the listener makes the view clickable again, so clickable is cleared after it.
		setOnClickListener(null);
		setClickable(false);
	}

}
