package com.aldenor.homebase.intents;

import android.content.Context;
import android.content.Intent;

import com.aldenor.homebase.SdkState;

/**
 * Event intent that always carries the sender's package name. The with* methods return this, so
 * extras can be chained.
 */
public class SdkEventIntent extends Intent {
  /**
   * Creates a new SDK event intent.
   * 
   * @param context the current {@link Context}
   */
  public SdkEventIntent(Context context) {
    super("com.aldenor.homebasesdk.action.EVENT");
    // Limits delivery to components of this app's own package.
    setPackage(context.getPackageName());
    putExtra("PACKAGE_NAME", context.getPackageName());
  }

  public SdkEventIntent withState(SdkState state) {
    putExtra("SDK_STATE", state.toString());
    return this;
  }

  public SdkEventIntent withEula(String eulaEvent) {
    putExtra("EULA", eulaEvent);
    return this;
  }
}
