package com.aldenor.homebase.ui.tutorial;

/**
 * Receives what the user does on the tutorial's feed selection.
 */
public interface TutorialFinishListener {

    void onTutorialSkipped();

    /**
     * The grid's position, passed on unchanged by TutorialLayout.
     */
    void onCategorySelected(int position);

    void onTutorialFinished();
}
