package com.aldenor.homebase.ui;

/**
 * Supplies the ConfirmDialog message and the positive and negative button labels.
 */
public interface DialogTexts {
  /** Returns the dialog message. */
  String getMessage();

  /** Returns the text for the positive answer. */
  String getPositiveText();

  /** Returns the text for the negative answer. */
  String getNegativeText();
}
