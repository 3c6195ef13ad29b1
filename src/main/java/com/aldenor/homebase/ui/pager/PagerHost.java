/*
 * Combines the pager lifecycle callbacks without adding members.
 */
package com.aldenor.homebase.ui.pager;

public interface PagerHost extends PagerLifecycle {

}
