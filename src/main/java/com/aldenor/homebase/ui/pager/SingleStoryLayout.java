/*
 * Lays out one Promotion as a full-page, centre-cropped image with its ArticleLayout pinned to the
 * bottom edge, and shifts the image sideways for parallax. The article layout gets an id from
 * AbstractPageLayout's counter so subclasses can place views relative to it. onMeasure lifts the
 * text by padding it from below in proportion to the page height.
 */
package com.aldenor.homebase.ui.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldenor.homebase.model.content.ImageSize;
import com.aldenor.homebase.model.content.Promotion;
import com.aldenor.homebase.ui.ParallaxPage;

@SuppressLint("ViewConstructor")
public class SingleStoryLayout extends AbstractPageLayout implements ParallaxPage {

	private final Promotion article;
	private ImageView image;

	private ArticleLayout articleLayout;

	public SingleStoryLayout(Context context, Promotion article,
			ArticleImageLoader imageLoader, ArticleClickListener listener) {
		// Defaults to three title lines.
		this(context, article, 3, imageLoader, listener);
	}

	public SingleStoryLayout(Context context, Promotion article,
			int maxTextLines, ArticleImageLoader imageLoader,
			ArticleClickListener listener) {
		super(context);

		this.article = article;

		// 1. create layout
		// 1.1 image
		image = createImageView(context);
		addView(image);

		// 1.2 load image
		imageLoader.loadImage(article, image, ImageSize.FullSize);

		// 1.3 text
		articleLayout = new ArticleLayout(context, article, maxTextLines,
				imageLoader, listener);

		RelativeLayout.LayoutParams textLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
		articleLayout.setLayoutParams(textLayoutParams);
		// HomePageLayout's clock row and ad popup anchor to this id.
		articleLayout.setId(getUniqueId());
		addView(articleLayout);
	}

	private static ImageView createImageView(Context context) {
		ImageView view = new ImageView(context);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return view;
	}

	@Override
	public void applyParallax(float f) {
		// f 0 leaves the image at its origin, and f -1 gives an offset of minus half the width.
		int parallaxOffset = (int) (getWidth() / 2 * f);
		image.scrollTo(parallaxOffset, 0);
	}

	public Promotion getArticle() {
		return article;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// bottom padding = 35% of the height
		articleLayout.setPadding(0, 0, 0, (int) (height * 0.35f));

		// Padding is set before super.onMeasure so this same pass measures the text with it; a
		// 2000px-tall page gets 700px.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	protected ArticleLayout getArticleLayout() {
		return articleLayout;
	}

	protected ImageView getImage() {
		return image;
	}

}
