package com.aldenor.homebase.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldenor.homebase.ui.util.DisplayUtils;

/**
 * Root view with a black background and the unlock and camera-open icons at bottom center. The
 * hosted child, added last, is drawn on top. Back key presses are forwarded to the back handler.
 */
public class MainLayout extends RelativeLayout {
  // Assets
  private final BackHandler backHandler;
  private final ImageView cameraIcon;
  private final ImageView homeIcon;

  /**
   * Creates a new main layout.
   * 
   * @param context the current {@link Context}
   * @param drawableProvider the provider of assets
   * @param backHandler the handler of back presses
   * @param child the child view to host
   */
  public MainLayout(final Context context, final DrawableProvider drawableProvider,
      BackHandler backHandler, View child) {
    super(context);

    this.backHandler = backHandler;

    // Basic setup
    setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    setBackgroundColor(Color.BLACK);

    // Prepare the unlock icon
    homeIcon = createIcon(context);
    homeIcon.setImageDrawable(drawableProvider.getUnlockDrawable(context));
    addView(homeIcon);

    // Prepare the camera-open icon
    cameraIcon = createIcon(context);
    cameraIcon.setImageDrawable(drawableProvider.getCameraOpenDrawable(context));
    // Exactly one of the two icons is visible at any time, starting with the unlock icon.
    setCameraOpenVisibility(false);
    addView(cameraIcon);

    // Add the provided child
    addView(child);
  }

  /**
   * Creates an icon image view.
   * 
   * @param context the current {@link Context}
   * @return a properly configured image view
   */
  private ImageView createIcon(Context context) {
    ImageView icon = new ImageView(context);
    // A 48dp box with 8dp padding on each side leaves a 32dp image area.
    LayoutParams params = new LayoutParams(DisplayUtils.dpToPx(context, 48),
        DisplayUtils.dpToPx(context, 48));
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    icon.setPadding(DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 8),
        DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 8));
    icon.setLayoutParams(params);
    return icon;
  }

  /** Returns true if the camera-open icon is visible, false otherwise. */
  public boolean isCameraOpen() {
    // HomeController uses this visibility as its paused state when reporting swipes up.
    return cameraIcon.getVisibility() == View.VISIBLE;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Report back presses before normal dispatching
    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      // Called on key down before normal dispatch. The event still reaches the children.
      backHandler.onBack();
    }
    return super.dispatchKeyEvent(event);
  }

  /** Sets whether the camera-open icon is visible or not. */
  public void setCameraOpenVisibility(boolean visible) {
    // INVISIBLE keeps each icon's space, so the layout does not shift when they swap.
    cameraIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    homeIcon.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
  }
}
