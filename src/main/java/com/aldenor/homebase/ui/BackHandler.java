package com.aldenor.homebase.ui;

/**
 * Receives back presses. MainLayout calls it on the key's down action.
 */
public interface BackHandler {
  /** Event invoked when the system back button is pressed. */
  void onBack();
}
