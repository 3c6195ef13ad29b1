/*
 * Builds ViewPager pages from the screens listed by ScreenManager: position 0 becomes a home page
 * layout, grid screens a two-article layout and other screens a single-article layout, each loaded
 * from the cache. Each page view is tagged with its position, which getItemPosition and
 * getArticlesAt rely on to find it again. notifyDataSetChanged sets a flag that makes every page
 * report POSITION_NONE until the next instantiateItem clears it, so the pager rebuilds all pages.
 * The adapter is also handed to every layout as its binder and controller, loading cached images,
 * setting titles and fonts, and passing banner settings through.
 */
package com.aldenor.homebase.ui.pager;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenor.homebase.cache.CacheFiles;
import com.aldenor.homebase.cache.ScreenManager;
import com.aldenor.homebase.model.content.Article;
import com.aldenor.homebase.model.content.ImageSize;
import com.aldenor.homebase.model.content.Promotion;
import com.aldenor.homebase.ui.TypefaceProvider;
import com.aldenor.homebase.ui.drawable.SlicedImageDrawable;
import com.aldenor.homebase.ui.util.ViewRecycler;
import android.support.v4.view.PagerAdapter;

import java.lang.ref.WeakReference;

public class ArticlePagerAdapter extends PagerAdapter implements TypefaceProvider, StoryBinder, PagerController {
    private final PagerSettings settings;
    private ScreenManager storySource;
    /**
     * Layouts receive host.get(), which is null once the host has been collected.
     */
    private WeakReference<PagerHost> host;
    private boolean dataSetChanged;

    public ArticlePagerAdapter(PagerSettings settings, PagerHost host, ScreenManager storySource) {
        this.settings = settings;
        this.host = new WeakReference<PagerHost>(host);
        this.storySource = storySource;
    }

    @Override
    public int getCount() {
        // Never fewer than one page, so with zero screens the pager still shows one home page with
        // no article.
        return Math.max(1, storySource.getScreenCount());
    }

    @Override
    public int getItemPosition(Object object) {
        // After a data set change, every page is reported as gone so the
        // pager recreates all of its views.
        if (dataSetChanged) {
            return PagerAdapter.POSITION_NONE;
        }
        // Returns the position stored as the tag in instantiateItem, so existing pages keep their
        // place.
        return (Integer)((View)object).getTag();
    }

    @Override
    public Drawable getBackground(Context context) {
        return new SlicedImageDrawable(context, storySource.getSlicePath(context));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Once new pages are being built, getItemPosition goes back to reporting each view's tag.
        dataSetChanged = false;

        View view;
        Context context = container.getContext();

        // Since getCount is max(1, n), this branch is reached when n is 0 and the single page is
        // position 0, giving a home layout with a null article.
        if (storySource.getScreenCount() <= position) {
            view = new HomePageLayout(context, null, this, host.get());
        } else {
            Promotion primary = CacheFiles.loadArticle(context, storySource.getArticleId(position));

            // The first screen is always the home layout, even if it is marked for grid display.
            if (position == 0) {
                view = new HomePageLayout(context, primary, this, host.get());
            } else if (storySource.isGridDisplay(position)) {
                // A grid screen pairs its article with the one given by getNextArticleId for the
                // same position.
                Promotion secondary = CacheFiles.loadArticle(context, storySource.getNextArticleId(position));
                view = new DoubleStoryLayout(context, primary, secondary, this, host.get());
            } else {
                view = new SingleStoryLayout(context, primary, this, host.get());
            }
        }

        // Mark the view as having content from <position>
        view.setTag(position);
        // The view is both added to the container and returned as the page object, which
        // isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        ViewRecycler.recycle(object);
    }

    @Override
    public void loadImage(Article article, ImageView view, ImageSize size) {
        if (article != null) {
            try {
                // The image is read from the cached file for this article id and size; any
                // Throwable is logged, and the view then keeps its previous drawable.
                String imagePath = CacheFiles.getImagePath(view.getContext(), article.getArticleId(), size);
                view.setImageDrawable(new BitmapDrawable(view.getResources(), imagePath));
            } catch (Throwable t) {
                Log.w("HomeBaseSDK", t.getClass().getSimpleName() + " while loading image : " + t.getMessage());
            }
        } else {
            view.setImageDrawable(new ColorDrawable(0xff273238)); // "Placeholder"
        }
    }

    @Override
    public void bind(Promotion article, TextView title, FromLayout from, ReadMoreLayout readMore) {
        // A null article hides the title, from-line and read-more views instead of filling them.
        if (article != null) {
            // Title
            title.setText(article.getTitle());
            title.setTypeface(settings.getTypeface(Typeface.ITALIC));

            // From-line
            from.getFromTextView().setText("FROM ");
            from.getFromTextView().setTypeface(settings.getTypeface(Typeface.ITALIC));
            from.getSourceTextView().setText(article.getProvider().toUpperCase());
            from.getSourceTextView().setTypeface(settings.getTypeface(Typeface.BOLD));

            // Read more
            // Action
            readMore.getActionTextView().setText("READ MORE");
            readMore.getActionTextView().setTypeface(settings.getTypeface(Typeface.BOLD_ITALIC));
        } else {
            title.setVisibility(View.GONE);
            from.setVisibility(View.GONE);
            readMore.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object item) {
        return view == item;
    }

    @Override
    public Typeface getTypeface(int style) {
        return settings.getTypeface(style);
    }

    @Override
    public void notifyDataSetChanged() {
        // The flag is set before super so that the getItemPosition calls triggered by super
        // already see it.
        dataSetChanged = true;
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isBannerShown(Context context) {
        // The banner needs both the settings flag and at least one screen.
        return settings.isBannerActive(context) && (storySource.getScreenCount() > 0);
    }

    public Promotion[] getArticlesAt(ViewGroup container, int currentVisiblePosition) {
        // The Integer position is matched against the tags set in instantiateItem.
        View currentView = container.findViewWithTag(currentVisiblePosition);
        if (currentView instanceof DoubleStoryLayout) {
            return ((DoubleStoryLayout)currentView).getArticles();
        } else if (currentView instanceof SingleStoryLayout) {
            return new Promotion[] { ((SingleStoryLayout)currentView).getArticle() };
        } else if (currentVisiblePosition == 0 && storySource.getScreenCount() > 0) {
            // Home page: load its article from the cache
            return new Promotion[] { CacheFiles.loadArticle(container.getContext(), storySource.getArticleId(0)) };
        } else {
            // Other pages, such as the article-less home page or a view not found in the
            // container, give an empty array.
            return new Promotion[0];
        }
    }

    @Override
    public String getBannerUrl(Context context) {
        return settings.getBannerUrl(context);
    }

    @Override
    public boolean isExtendedClickableArea(Context context) {
        return settings.isExtendedClickableArea(context);
    }

}
