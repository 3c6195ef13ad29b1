package com.aldenor.homebase.controllers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.categories.CategoryList;
import com.aldenor.homebase.cache.SelectedCategoriesStore;
import com.aldenor.homebase.ui.DefaultUiStrings;
import com.aldenor.homebase.ui.tutorial.TutorialFinishListener;
import com.aldenor.homebase.ui.tutorial.TutorialLayout;
import com.aldenor.homebase.ui.util.ViewRecycler;

/**
 * Tutorial screen for choosing categories. As a Runnable it starts a feed update sized to the
 * current layout.
 */
public class TutorialController extends FullscreenController implements TutorialFinishListener,
        Runnable {

    private TutorialLayout tutorialLayout;

    private CategoryList categories;
    /**
     * The mask at start, compared on finish so feeds reload only when the choice changed.
     */
    private int initialMask;

    @Override
    public void onTutorialSkipped() {
        DebugLog.showLockScreenNow(getActivity());
    }

    @Override
    public void onCategorySelected(int position) {
        categories.get(position).toggle();
    }

    @Override
    public void onTutorialFinished() {
        // Always saved, even when unchanged.
        SelectedCategoriesStore.setSelected(getActivity(), categories.computeSelectedMask());
        if (categories.differsFrom(initialMask)) {
            // Called before finishActivity, while tutorialLayout is still set, so run() does send
            // the update.
            run();
        }
        finishActivity();
        DebugLog.onTutorialFinished(getActivity());
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public View getContentRoot() {
        return tutorialLayout;
    }

    @Override
    public void onCreate(Activity activity, Bundle state) {
        super.onCreate(activity, state);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        categories = new CategoryList(SelectedCategoriesStore.getSelected(activity));
        initialMask = categories.computeSelectedMask();
        tutorialLayout = new TutorialLayout(activity, new DefaultUiStrings(activity, categories),
                this);
        activity.setContentView(tutorialLayout);
        // Delayed 500 ms so the layout has had time to be measured. If it still reports zero,
        // saveFeedSize ignores that size.
        tutorialLayout.postDelayed(this, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending delayed run. run() also skips once the layout is null.
        tutorialLayout.removeCallbacks(this);
        ViewRecycler.recycleViewGroup(tutorialLayout);
        tutorialLayout = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            DebugLog.onTutorialShown(getActivity());
        }
    }

    @Override
    public void run() {
        if (tutorialLayout != null) {
            // Height excludes the top padding: 1280 measured with 48 padding requests 1232.
            RssService.startRssUpdateRange(getActivity(), categories.getSelectedIds(), 
            tutorialLayout.getMeasuredWidth(), tutorialLayout.getMeasuredHeight() - tutorialLayout.getPaddingTop());
        }
    }
}
