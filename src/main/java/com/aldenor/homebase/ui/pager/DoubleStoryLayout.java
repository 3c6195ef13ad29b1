/*
 * Splits a page into top and bottom halves, each with one Promotion's darkened, centre-cropped
 * image and its ArticleLayout centred on it, divided by a 1dp white line. Both rows anchor to a
 * zero-sized spacer at the page centre, so the spacer must exist, with its id, before the rows get
 * their rules. The same StoryBinder loads both half-size images and binds both articles' text.
 * applyParallax shifts the two images together as the pager scrolls.
 */
package com.aldenor.homebase.ui.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldenor.homebase.model.content.ImageSize;
import com.aldenor.homebase.model.content.Promotion;
import com.aldenor.homebase.ui.ParallaxPage;
import com.aldenor.homebase.ui.util.DisplayUtils;

@SuppressLint("ViewConstructor")
public class DoubleStoryLayout extends AbstractPageLayout implements ParallaxPage {

	private final Promotion firstArticle;
	private final Promotion secondArticle;
	private ImageView firstImage;
	private ImageView secondImage;

	public DoubleStoryLayout(Context context, Promotion firstArticle,
			Promotion secondArticle, StoryBinder storyBinder,
			ArticleClickListener clickListener) {
		super(context);
		this.firstArticle = firstArticle;
		this.secondArticle = secondArticle;

		// 1. create layout
		// 1.1 create rows
		RelativeLayout firstRow = createRow(context, RelativeLayout.ABOVE,
				ensureSpacer(context));
		addView(firstRow);

		// ensureSpacer returns the spacer made for the first row, so both rows share one anchor.
		RelativeLayout secondRow = createRow(context, RelativeLayout.BELOW,
				ensureSpacer(context));
		addView(secondRow);

		// 1.2 create divider
		addView(createDivider(context));

		// 1.3 create image views
		firstImage = createImageView(context);
		firstRow.addView(firstImage);

		secondImage = createImageView(context);
		secondRow.addView(secondImage);

		// 1.4 load article images
		storyBinder.loadImage(firstArticle, firstImage, ImageSize.HalfSize);
		storyBinder.loadImage(secondArticle, secondImage, ImageSize.HalfSize);

		// 1.5 create article layouts
		firstRow.addView(createArticleLayout(context, firstArticle, 3,
				storyBinder, clickListener));

		// The lower article gets two title lines, against three for the upper one, plus 32dp of
		// bottom padding inside its row.
		ArticleLayout secondView = createArticleLayout(context, secondArticle,
				2, storyBinder, clickListener);
		secondView.setPadding(0, 0, 0, DisplayUtils.dpToPx(context, 32));
		secondRow.addView(secondView);
	}

	/**
	 * The row fills the parent; the ABOVE or BELOW rule against the centred spacer then clips it
	 * to the half above or below the page centre.
	 */
	private RelativeLayout createRow(Context context, int verticalRule,
			View alignView) {
		RelativeLayout row = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(verticalRule, alignView.getId());
		row.setLayoutParams(params);
		return row;
	}

	private ArticleLayout createArticleLayout(Context context,
			Promotion article, int maxLines, ArticleBinder binder,
			ArticleClickListener listener) {
		ArticleLayout layout = new ArticleLayout(context, article, maxLines,
				binder, listener);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(params);
		return layout;
	}

	private ImageView createImageView(Context context) {
		ImageView view = new ImageView(context);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A black filter with alpha 150 of 255 darkens the image under the white text.
		view.setColorFilter(Color.argb(150, 0x00, 0x00, 0x00));
		return view;
	}

	private View createDivider(Context context) {
		View view = new View(context);
		view.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 1));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(params);
		return view;
	}

	@Override
	public void applyParallax(float f) {
		// getWidth() / 2 is integer division before the float multiply; for a width of 1080 and f
		// 0.5 the offset is 540 * 0.5 = 270px, applied to both images.
		int parallaxOffset = (int) (getWidth() / 2 * f);
		firstImage.scrollTo(parallaxOffset, 0);
		secondImage.scrollTo(parallaxOffset, 0);
	}

	/**
	 * Returns a new two-element array on each call, upper article first.
	 */
	public Promotion[] getArticles() {
		return new Promotion[] { firstArticle, secondArticle };
	}

}
