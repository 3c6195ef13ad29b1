package com.aldenor.homebase.ui;

/**
 * Receives unlock pager events from UnLockerLayout, which holds it only weakly.
 */
public interface UnlockListener {

  /** Event invoked when the unlock page is selected. */
  void onUnlockPageShown();

  /** Event invoked when the unlock pager settles back. */
  void onUnlockPageHidden();

  /** Event invoked when any page is slid. */
  void onUnlockPageScrolled();
}
