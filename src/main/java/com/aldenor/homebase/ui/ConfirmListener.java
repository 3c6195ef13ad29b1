package com.aldenor.homebase.ui;

/**
 * Implemented by HomeController to enable or disable the lock screen.
 */
public interface ConfirmListener {
  /**
   * Receives the user's choice.
   * 
   * @param confirmed true if the positive answer was chosen, false otherwise
   */
  void onResult(boolean confirmed);
}
