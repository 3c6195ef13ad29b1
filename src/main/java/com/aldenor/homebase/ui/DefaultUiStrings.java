package com.aldenor.homebase.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.categories.CategoryList;
import com.aldenor.homebase.categories.ResourceFiles;
import com.aldenor.homebase.cache.ConfigCache;
import com.aldenor.homebase.ui.drawable.LabelDrawable;
import com.aldenor.homebase.ui.pager.PagerBackgrounds;
import com.aldenor.homebase.ui.pager.PagerSettings;
import com.aldenor.homebase.ui.sidebar.SidebarCallbacks;
import com.aldenor.homebase.ui.util.DisplayUtils;

/**
 * Fixed English texts, drawables and settings lookups for the lock screen UI. Typeface 0 is used
 * for the arrow glyph, 1 for switch and placeholder texts, and 2 for labels.
 */
public class DefaultUiStrings extends CategoryBinder implements DialogTexts, DrawableProvider,
    PagerSettings, PagerBackgrounds, SidebarCallbacks {
  public DefaultUiStrings(Context context, CategoryList categories) {
    super(context, categories);
  }

  /** Styles the given "label" TextView. */
  private void styleLabel(TextView label, String text, String iconName) {
    label.setText(text);
    label.setTypeface(getTypeface(2));
    BitmapDrawable icon = new BitmapDrawable(label.getResources(), ResourceFiles.getResourcePath(
        label.getContext(), "other", iconName));
    // Label icons are 20dp squares placed to the left of the text, 10dp from it.
    icon.setBounds(0, 0, DisplayUtils.dpToPx(label, 20),
        DisplayUtils.dpToPx(label, 20));
    label.setCompoundDrawables(icon, null, null, null);
    label.setCompoundDrawablePadding(DisplayUtils.dpToPx(label, 10));
  }
  
  @Override
  public Drawable getBackground(Context context) {
    // Each call decodes a new drawable from the "other" resource folder. Nothing is cached here.
    return new BitmapDrawable(context.getResources(), ResourceFiles.getResourcePath(context,
        "other", "menu.png"));
  }
  
  @Override
  public void setSwipeHint(TextView tv, TextView arrow) {
    tv.setText("Swipe up to unlock ");
    tv.setTypeface(getTypeface(2));
    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    // The arrow is a glyph drawn in typeface 0, unlike the hint text in typeface 2.
    arrow.setText("\uf102");
    arrow.setTypeface(getTypeface(0));
    arrow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
  }

  @Override
  public void bindMenuViews(TextView settings, TextView privacy, TextView feedback) {
    styleLabel(settings, "SETTINGS", "settings.png");
    styleLabel(privacy, "PRIVACY", "privacy.png");
    styleLabel(feedback, "FEEDBACK", "feedback.png");
  }
  
  @Override
  // com.aldenor.homebase.ui.sidebar.SidebarCallbacks
  public void bindViews(TextView title, TextView desc1, TextView desc2,
      TextView firstSwitchText, TextView secondSwitchText, TextView firstSwitchState,
      TextView secondSwitchState, ImageView closeButton) {
    title.setText("SETTINGS");
    title.setTypeface(getTypeface(2));

    // Important notice
    desc1.setText("IMPORTANT NOTICE:");
    desc1.setTypeface(getTypeface(2));
    desc2.setText("Disabling the lock screen is permanent.\n"
        + "Once disabled, the lock screen will never show again.");
    desc2.setTypeface(getTypeface(2));

    firstSwitchText.setText("HomeBase");
    firstSwitchText.setTypeface(getTypeface(1));

    // Force lock screen on top (beta)
    if (secondSwitchText != null) {
      secondSwitchText.setText("Force lock screen on top (beta)");
      secondSwitchText.setTypeface(getTypeface(1));
    }

    firstSwitchState.setTypeface(getTypeface(1));

    if (secondSwitchState != null) {
      secondSwitchState.setTypeface(getTypeface(1));
    }

    // Close button
    closeButton.setImageDrawable(new BitmapDrawable(closeButton.getResources(),
        ResourceFiles.getResourcePath(closeButton.getContext(), "other", "close.png")));
  }
  
  @Override
  // DialogTexts
  public String getMessage() {
    // Shown by ConfirmDialog above the "Disable" and "Cancel" buttons.
    return "Disabling HomeBase is permanent. "
        + "If you wish to get the lock screen back, search Google Play for \"HomeBase Lock Screen\"";
  }

  @Override
  public Drawable getPlaceholder(Context context) {
    // The search placeholder combines the search icon with the text "Search" in typeface 1.
    return new LabelDrawable(context, ResourceFiles.getResourcePath(context,
        "other", "search.png"), getTypeface(1), "Search");
  }
  
  @Override
  public void bindHeaderViews(TextView caption, TextView subcaption) {
    caption.setText("FEED SELECTION");
    caption.setTypeface(getTypeface(2));
    subcaption.setText("Choose your favorite topics");
    subcaption.setTypeface(getTypeface(2));
  }
  
  @Override
  public void release() {
    // CategoryBinder's release frees the typefaces and empties the shared category list.
    super.release();
  }
  
  @Override
  public Drawable getShadow(Context context) {
    return new BitmapDrawable(context.getResources(), ResourceFiles.getResourcePath(context,
        "other", "camera.png"));
  }
  
  @Override
  // DialogTexts
  public String getPositiveText() {
    return "Disable";
  }

  @Override
  public void bindFooterViews(TextView footerTitle, TextView footerCaption) {
    // The name comes from the hosting application's label, not from this SDK.
    String name = footerTitle.getContext()
        .getApplicationInfo()
        .loadLabel((footerTitle.getContext().getPackageManager()))
        .toString();

    // Use application name
    footerTitle.setText("Powered by " + name);
    footerTitle.setTypeface(getTypeface(2));

    // Hard-coded version name
    footerCaption.setText("v.3.18");
    footerCaption.setTypeface(getTypeface(2));
  }
  
  @Override
  public Drawable getOverlay(Context context) {
    return new BitmapDrawable(context.getResources(), ResourceFiles.getResourcePath(context,
        "other", "error.png"));
  }

  @Override
  // DialogTexts
  public String getNegativeText() {
    return "Cancel";
  }
  
  @Override
  public int getIconSize(Context context) {
    // A 32dp size converted to pixels for the given context.
    return DisplayUtils.dpToPx(context, 32);
  }
  
  @Override
  // DrawableProvider
  public Drawable getCameraOpenDrawable(Context context) {
    return new BitmapDrawable(context.getResources(), ResourceFiles.getResourcePath(context,
        "other", "camera_open.png"));
  }
  
  @Override
  // DrawableProvider
  public Drawable getUnlockDrawable(Context context) {
    return new BitmapDrawable(context.getResources(), ResourceFiles.getResourcePath(context,
        "other", "unlock.png"));
  }

  @Override
  public String getFirstStateText(Context context) {
    // The state text and isFirstEnabled read the same DebugLog flag, so they always agree. The
    // same holds for the second switch.
    return DebugLog.isEnabled(context) ? "Enabled" : "Disabled";
  }

  @Override
  public String getSecondStateText(Context context) {
    return DebugLog.isForceOnTop(context) ? "Enabled" : "Disabled";
  }

  @Override
  public boolean isFirstEnabled(Context context) {
    return DebugLog.isEnabled(context);
  }

  @Override
  public boolean isSecondEnabled(Context context) {
    return DebugLog.isForceOnTop(context);
  }

  @Override
  public boolean hasSecondSwitch(Context context) {
    // The second switch is offered only when DebugLog.hasOverlayPermission returns true.
    return DebugLog.hasOverlayPermission(context);
  }

  @Override
  public boolean isCompactMode(Context context) {
    // In compact mode, HomeController also disables the lock screen without asking for
    // confirmation.
    return DebugLog.isFeatureEnabled(context);
  }
  
  @Override
  public boolean isBannerActive(Context context) {
    // Banner and clickable-area settings are looked up through ConfigCache on every call rather
    // than stored here.
    return ConfigCache.getConfig(context).getHomeScreenBanner().isActive();
  }
  
  @Override
  public String getBannerUrl(Context context) {
    return ConfigCache.getConfig(context).getHomeScreenBanner().getUrl();
  }
  
  @Override
  public boolean isExtendedClickableArea(Context context) {
    return ConfigCache.getConfig(context).isExtendedClickableAreaEnabled();
  }
}
