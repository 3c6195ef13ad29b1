package com.aldenor.homebase.ui;

import android.content.Context;
import android.content.Intent;

/** Provides methods for communicating with the hosting component. */
public interface HostCallbacks {
  /** Returns the hosting context. */
  Context getContext();
  
  /**
   * Starts a new Android intent.
   * @param intent the intent to start
   * @param link the link belonging to the intent
   */
  void startIntent(Intent intent, String link);
  
  /**
   * Opens the given link.
   * @param link the link to open
   */
  void openUrl(String link);
  
  /**
   * Requests the given pixel link.
   * @param link the link to request
   */
  void sendPixel(String link);
  
  /**
   * Called on confirmation, or directly when the first switch is unchecked in compact mode.
   */
  void disableLockScreen();
  
  /**
   * Called when the first switch is checked or the confirmation is declined.
   */
  void enableLockScreen();
  
  void sendFeedback();
  
  void openSearch();
}
