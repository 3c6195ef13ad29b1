/*
 * Combines the category list's data source and the settings panel's callbacks with text binding
 * for the sidebar's menu, header and footer.
 */
package com.aldenor.homebase.ui.sidebar;

import android.widget.TextView;

import com.aldenor.homebase.ui.category.CategoryAdapter;

public interface SidebarCallbacks extends CategoryAdapter, SettingsCallbacks {

	void bindMenuViews(TextView settingsButton, TextView privacyButton, TextView feedbackButton);

	void bindHeaderViews(TextView header, TextView description);

	void bindFooterViews(TextView left, TextView right);
}
