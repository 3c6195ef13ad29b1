package com.aldenor.homebase.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.WindowManager;

/** The dialog shown when a user attempts to disable the lock screen. */
public class ConfirmDialog implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {
  
  /**
   * Receives the answer. A back release also reports false.
   */
  private final ConfirmListener listener;

  /**
   * Creates and shows a new lock screen dialog.
   * 
   * @param context the current {@link Context}
   * @param strings provider of UI text strings
   * @param listener receiver of events
   */
  private ConfirmDialog(Context context, DialogTexts strings, ConfirmListener listener) {
    this.listener = listener;

    // The dark device-default theme needs the two-argument builder, which exists from Honeycomb
    // on.
    @SuppressWarnings("deprecation")
    AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
        ? new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
        : new AlertDialog.Builder(context);
    builder.setMessage(strings.getMessage());
    builder.setPositiveButton(strings.getPositiveText(), this);
    builder.setNegativeButton(strings.getNegativeText(), this);
    builder.setOnKeyListener(this);

    // Show the dialog as a system alert window
    @SuppressWarnings("deprecation")
    final AlertDialog dialog = builder.create();
    // The window type must be set before show(). A system alert window can appear without an
    // activity and needs the overlay permission.
    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    dialog.show();
  }

  /**
   * Shows a new lock screen dialog.
   * 
   * @param context the current {@link Context}
   * @param strings provider of UI text strings
   * @param listener receiver of events
   */
  public static void show(Context context, DialogTexts strings, ConfirmListener listener) {
    // No reference to the instance is kept. It stays reachable only through the dialog's
    // listeners.
    new ConfirmDialog(context, strings, listener);
  }

  @Override
  // DialogInterface.OnClickListener
  public void onClick(DialogInterface dialog, int which) {
    // Send the user's answer back
    listener.onResult(which == DialogInterface.BUTTON_POSITIVE);
  }

  @Override
  // DialogInterface.OnKeyListener
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      // Treat the back button's release as a cancel, so the answer is sent once
      listener.onResult(false);
    }
    // Returning false leaves the dialog's default back handling in place.
    return false;
  }
}
