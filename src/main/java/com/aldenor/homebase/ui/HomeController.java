package com.aldenor.homebase.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.categories.CategoryList;
import com.aldenor.homebase.imaging.ServiceUrls;
import com.aldenor.homebase.cache.ScreenManager;
import com.aldenor.homebase.model.config.AppConfig;
import com.aldenor.homebase.model.config.SwipePopup;
import com.aldenor.homebase.model.content.AndroidIntent;
import com.aldenor.homebase.model.content.Promotion;
import com.aldenor.homebase.ui.pager.ArticlePagerAdapter;
import com.aldenor.homebase.ui.pager.PageChangeListener;
import com.aldenor.homebase.ui.pager.PagerHost;
import com.aldenor.homebase.ui.pager.PagerLayout;
import com.aldenor.homebase.ui.pager.PageStateListener;
import com.aldenor.homebase.ui.pager.RssPager;
import com.aldenor.homebase.ui.popup.PopupListener;
import com.aldenor.homebase.ui.popup.SwipePopupLayout;
import com.aldenor.homebase.ui.sidebar.SidebarLayout;
import com.aldenor.homebase.ui.sidebar.SidebarListener;
import com.aldenor.homebase.ui.util.ViewRecycler;
import com.aldenor.homebase.util.ScreenStateChecker;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Owns the lock screen view tree and its state. It tracks user interaction, counts swipes for the
 * popup, schedules automatic swipes with itself as the Runnable, and reports views and clicks. It
 * posts to and changes views, so it runs on the UI thread.
 */
public class HomeController implements ConfirmListener, BackHandler, UnlockListener, PagerHost,
    PageStateListener, PageChangeListener, PopupListener,
    SidebarListener, DrawerLayout.DrawerListener, Runnable {
  // Assets
  private final PagerCallbacks callbacks;
  private final HostCallbacks hostCallbacks;
  private final CategoryList categories;
  private final AppConfig config;
  private ScreenManager screenManager;
  private DefaultUiStrings uiStrings;
  private RssPager pager;
  private DrawerLayout drawer;
  private PagerLayout pagerLayout;
  private MainLayout mainLayout;
  private SwipePopupLayout popupLayout;
  // State
  private boolean userInteracted;
  /**
   * The selection mask taken when the drawer opens, compared when the drawer closes.
   */
  private int lastCategoryMask;
  /**
   * Set on the first report and never reset here, so a controller saves at most one report.
   */
  private boolean reported;
  /**
   * Once set, page selections are ignored.
   */
  private boolean destroyed;
  /**
   * User swipes since the last reset. It drives when the popup loads and when it shows.
   */
  private int swipeCount = 0;
  
  public HomeController(Context context, PagerCallbacks pagerCallbacks, HostCallbacks hostCallbacks, CategoryList categories,
      AppConfig config) {
    // Save variables
    callbacks = pagerCallbacks;
    this.hostCallbacks = hostCallbacks;
    this.categories = categories;
    this.config = config;
    
    // Store article data
    screenManager = new ScreenManager();

    // Create the UI strings and typefaces
    uiStrings = new DefaultUiStrings(context, categories);
    
    // Create the article pager
    pager = new RssPager(context, this);
    pager.setAdapter(new ArticlePagerAdapter(uiStrings, this, screenManager));

    // Create the outer-most drawer layout
    drawer = new DrawerLayout(context);
    drawer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    // Add the view pager and assign it the drawer listener
    pagerLayout = new PagerLayout(context, pager, uiStrings, this, config.isSidebarEnabled());
    // The pager layout is added first, so it is child 0 and the sidebar, if any, is child 1.
    // onDrawerClosed relies on this order.
    drawer.addView(pagerLayout);
    drawer.setDrawerListener(this);

    // Add the sidebar if it's enabled
    if (config.isSidebarEnabled()) {
      // The sidebar exists only when enabled in the config.
      drawer.addView(new SidebarLayout(context, uiStrings, this));
    }

    // Create the main layout
    mainLayout = new MainLayout(context, uiStrings, this, new UnLockerLayout(context, this, drawer));

    // Add the swipe popup
    if (config.getSwipePopup().isActive()) {
      // Create the layout
      popupLayout = new SwipePopupLayout(context, this);
      popupLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.MATCH_PARENT));

      // Add it to our layout
      mainLayout.addView(popupLayout);
    }
  }
  
  /** Reports the views of the articles at the given index. */
  private void reportArticleViews(int position) {
    // Count the view for each article involved
    for (Promotion promo : ((ArticlePagerAdapter) pager.getAdapter()).getArticlesAt(pager, position)) {
      if (promo != null) {
        // Save to server
        callbacks.onArticleViewed(promo.getProviderId(), promo.getCategoryId(), position);
        
        String viewUrl = promo.getPixelUrl();
        // Expects a non-null pixel URL. An empty one means there is no pixel to send.
        if (viewUrl.length() > 0) {
          hostCallbacks.sendPixel(viewUrl);
        }
      } else {
        // This shouldn't happen
        Log.w("HomeBaseSDK", "Article is null");
      }
    }
  }
  
  /** Sends a report through the screen manager if one hasn't been sent already. */
  private void sendReportOnce() {
    // Check if a report was already sent
    if (!reported) {
      // Set before saving, so later calls from page selection or the unlock page do nothing.
      reported = true;

      // Save to the server
      screenManager.save(hostCallbacks.getContext());
    }
  }
  
  /** Returns the root view of this controller. */
  public View getView() {
    return mainLayout;
  }
  
  @Override
  public void onCategorySelected(int position) {
    categories.get(position).toggle();
  }
  
  /** Resumes the lock screen. */
  public void resume(Context context) {
    // Only a session with interaction resets the swipe count, refreshes data, closes the drawers
    // and reloads image state.
    if (userInteracted) {
      swipeCount = 0;
    }
    
    // If the user interacted with the lock screen, on the next resume, we should refresh it
    if (userInteracted) {
      // Update all data and close the drawers
      callbacks.onRefresh();
      drawer.closeDrawers();

      // Re-check each image's status
      screenManager.load(context, pager.getAdapter());
    }

    // Force the user to the landing screen
    onBack();

    // Forget what the user did
    userInteracted = false;

    // Schedule the next automatic swipe, in place of one still pending
    pager.removeCallbacks(this);
    // Seconds are converted to milliseconds, e.g. 8 s becomes 8000 ms. The callback is removed
    // first, so at most one automatic swipe is ever pending.
    pager.postDelayed(this, config.getAutoSwipeFreqInSec() * 1000);
  }
  
  /** Updates switch settings when the first switch changes. */
  @Override
  public void onFirstSwitchChanged(Context context, boolean checked) {
    // Check the state of the left drawer
    if (drawer.isDrawerOpen(Gravity.LEFT)) {
      // Only counts while the left drawer is open. Checking enables at once; unchecking asks first
      // unless compact mode is on.
      if (checked) {
        hostCallbacks.enableLockScreen();
      } else {
        if (uiStrings.isCompactMode(context)) {
          // Compact mode skips the confirmation dialog
          hostCallbacks.disableLockScreen();
        } else {
          // Ask the user
          ConfirmDialog.show(context, uiStrings, this);
        }
      }
    }
  }
  
  @Override
  // DrawerLayout.DrawerListener
  public void onDrawerOpened(View drawerView) {
    // Remember the category selection to compare it later
    lastCategoryMask = categories.computeSelectedMask();
  }

  @Override
  // DrawerLayout.DrawerListener
  public void onDrawerSlide(View panel, float offset) {
    // A slide or state change of the drawer counts as interaction. This stops the automatic swipe
    // chain and makes the next resume refresh.
    userInteracted = true;
  }
  
  @Override
  public void onArticleClick(Promotion promo) {
    userInteracted = true;

    // Record that the user clicked the article
    callbacks.onArticleClicked(promo.getProviderId(), promo.getCategoryId(), pager.getCurrentItem());

    // Check if it has an Android intent
    AndroidIntent intentData = promo.getAndroidIntent();
    if (intentData != null) {
      // Create the intent
      Intent intent = new Intent();
      // An empty action leaves the action unset. A class is set only when both package and class
      // name are non-empty; neither getter may return null.
      if (intentData.getAction().length() > 0) {
        intent.setAction(intentData.getAction());
      }
      if (intentData.getClassName().length() > 0 && intentData.getPackage().length() > 0) {
        intent.setClassName(intentData.getPackage(), intentData.getClassName());
      }

      // Add the extras
      for (Map.Entry<String, Object> e : intentData.getExtras().entrySet()) {
        String key = e.getKey();
        Object value = e.getValue();

        // Only String and Integer extras are copied. Values of any other type are dropped.
        if (value instanceof String) {
          intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
          intent.putExtra(key, (Integer) value);
        }
      }

      // Launch the intent
      hostCallbacks.startIntent(intent, promo.getLink());
    } else {
      // Open the link
      hostCallbacks.openUrl(promo.getLink());
    }
  }
  
  @Override
  public void onUrl(String url) {
    // Record that the user opened the link
    callbacks.onLinkOpened(pager.getCurrentItem());

    // Open the link
    hostCallbacks.openUrl(url);
  }
  
  @Override
  // ConfirmListener
  public void onResult(boolean result) {
    // Any answer other than confirm, including back, calls enableLockScreen.
    if (result) {
      hostCallbacks.disableLockScreen();
    } else {
      hostCallbacks.enableLockScreen();
    }
  }
  
  /** Reloads all status information and returns the screen manager's screen count. */
  public int refresh(Context context) {
    swipeCount = 0;
    screenManager.load(context, pager.getAdapter());
    onBack();
    // Page 0 is reported here directly. When the pager is already at 0, onBack does not change the
    // page, so onPageSelected does not run.
    reportArticleViews(0);

    pager.removeCallbacks(this);
    // Replaces any pending automatic swipe with a fresh one.
    pager.postDelayed(this, config.getAutoSwipeFreqInSec() * 1000);
    return screenManager.getScreenCount();
  }
  
  @Override
  public void showNextPage() {
    userInteracted = true;
    // ViewPager clamps the index, so on the last page this stays there.
    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
  }

  @Override
  // DrawerLayout.DrawerListener
  public void onDrawerStateChanged(int newState) {
    userInteracted = true;
  }
  
  /** Updates settings when switch 2 changes. */
  @Override
  public void onSecondSwitchChanged(Context context, boolean checked) {
    DebugLog.setForceOnTop(context, checked);
  }
  
  @Override
  // DrawerLayout.DrawerListener
  public void onDrawerClosed(View drawerView) {
    // Close settings
    ((SidebarLayout) drawer.getChildAt(1)).hideSettings();

    // Report a changed category selection
    if (categories.differsFrom(lastCategoryMask)) {
      // Reported only when the selection differs from the one taken when the drawer opened.
      callbacks.onCategoriesSelected(categories);
    }
  }
  
  /** Sets whether the lock screen is loading. */
  public void setLoading(boolean loading) {
    pagerLayout.setProgressBarVisibility(loading);
  }
  
  @Override
  public void onPrivacyClicked() {
    // Open our privacy page
    hostCallbacks.openUrl(ServiceUrls.getPrivacyUrl());
  }
  
  public void destroy(Context context) {
    // Set first, so page callbacks fired during teardown are ignored.
    destroyed = true;
    
    // Remove any running code
    PagerAdapter adapter = null;
    // Removing the callback ends the automatic swipe chain. run also checks pager for null.
    if (pager != null) {
      // Cancel any page change we might be running
      pager.removeCallbacks(this);
      
      // Save the adapter for later
      adapter = pager.getAdapter();
    }
    
    // Release the screen manager
    if (screenManager != null) {
      // Ask it to forget about the adapter
      screenManager.clear(adapter);
    }
    
    // Release fonts
    if (uiStrings != null) {
      uiStrings.release();
    }
    
    // Null unmanaged assets
    pager = null;

    // Destroy all views
    ViewRecycler.recycleViewGroup(mainLayout);
    // After this, methods that use the pager or mainLayout must not be called.
    mainLayout = null;
  }
  
  @Override
  public boolean isErrorStatus(int status) {
    // 204 means there is no popup content. It counts as an error and restarts the swipe count.
    if (status == HttpURLConnection.HTTP_NO_CONTENT) {
      Log.v("HomeBaseSDK", "No content for popup");
      
      swipeCount = 0;
      return true;
    }
    
    return false;
  }
  
  @Override
  public void onFeedbackClicked() {
    hostCallbacks.sendFeedback();
  }
  
  @Override
  public void onPageSelected(int position) {
    if (!destroyed) {
      // Count the swipes for the popup
      if (userInteracted && popupLayout != null) {
        swipeCount++;
        SwipePopup popup = config.getSwipePopup();
        if (swipeCount >= popup.getLoadAfterXSwipes()) {
          // Load the popup content
          popupLayout.load(popup.getUrl());
        }
      }
      
      // Save transition
      callbacks.onPageTransition(!userInteracted, position);
      
      // Report the views of the articles on this page
      reportArticleViews(position);
      
      // Send the screen manager's report once
      sendReportOnce();
    }
  }
  
  @Override
  // PopupListener
  public void onCloseClicked() {
    if (popupLayout != null) {
      popupLayout.dismiss();
    }

    // Start over the count
    swipeCount = 0;
  }
  
  @Override
  public void onPageSettled(int position) {
    if (userInteracted && popupLayout != null) {
      SwipePopup popup = config.getSwipePopup();
      // Shown on settle once the count reaches getPopFreq, the screen is on and the screen manager
      // allows this position. For example, with 5 it shows after the fifth user swipe, then the
      // count restarts.
      if (popup.isActive() && swipeCount >= popup.getPopFreq()
          && ScreenStateChecker.isScreenOn(hostCallbacks.getContext())) {
        if (screenManager.isPopupAdAllowed(position)) {
          popupLayout.fadeIn();
          
          // Start over the count
          swipeCount = 0;

          // Save statistic
          callbacks.onPopupShown(position);
        }
      }
    }
  }

  @Override
  public void onMenuClicked() {
    userInteracted = true;

    // Act on the left drawer
    drawer.openDrawer(Gravity.LEFT);
  }

  @Override
  public void onSearchClicked() {
    userInteracted = true;

    hostCallbacks.openSearch();
  }

  /**
   * While the host is paused, the camera-open icon shows, so a swipe up is reported as a camera
   * swipe.
   */
  @Override
  public void onPause() {
    // Show the camera-open icon
    mainLayout.setCameraOpenVisibility(true);
  }

  @Override
  public void onResume() {
    // Show the unlock icon
    mainLayout.setCameraOpenVisibility(false);
  }

  @Override
  // UnlockListener
  public void onUnlockPageShown() {
    sendReportOnce();

    // The camera-open icon's visibility decides which swipe event is reported.
    if (mainLayout.isCameraOpen()) {
      callbacks.onCameraSwipeUp();
    } else {
      callbacks.onSwipeUp();
    }
  }

  @Override
  // UnlockListener
  public void onUnlockPageHidden() {
    // Called on every idle scroll state of the unlock pager, restoring the unlock icon.
    onResume();
  }

  @Override
  // UnlockListener
  public void onUnlockPageScrolled() {
    userInteracted = true;
  }

  @Override
  // BackHandler
  public void onBack() {
    swipeCount = 0;
    // Page 0 is the home page. The swipe count restarts even when no page change is needed.
    if (pager.getCurrentItem() > 0) {
      // Go to the home page
      pager.setCurrentItem(0);
    }
  }

  @Override
  public void run() {
    // Check if we should swipe the view to the next card
    if ((pager != null) && !userInteracted && ScreenStateChecker.isScreenOn(hostCallbacks.getContext())) {
      pager.setCurrentItem(pager.getCurrentItem() + 1, true);
      
      // Schedule the next automatic swipe
      pager.postDelayed(this, config.getAutoSwipeFreqInSec() * 1000);
    }
  }
}
