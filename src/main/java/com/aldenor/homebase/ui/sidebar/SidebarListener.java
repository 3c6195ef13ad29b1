/*
 * Handles category selection, settings switch toggles, and the privacy and feedback entries.
 */
package com.aldenor.homebase.ui.sidebar;

import com.aldenor.homebase.ui.category.CategorySelectListener;

public interface SidebarListener extends CategorySelectListener, SettingsSwitchListener {

	void onPrivacyClicked();

	void onFeedbackClicked();
}
