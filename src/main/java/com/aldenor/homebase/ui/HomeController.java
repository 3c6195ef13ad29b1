package com.aldenor.homebase.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

public class HomeController implements ConfirmListener, BackHandler, UnlockListener, PagerHost,
    PageStateListener, PageChangeListener, PopupListener,
    SidebarListener, DrawerLayout.DrawerListener, Runnable {
  // Assets
  private final PagerCallbacks callbacks;
  private final HostCallbacks hostCallbacks;
  private final CategoryList articles;
  private final AppConfig settings;
  private ScreenManager tracker;
  private DefaultUiStrings uiStrings;
  private RssPager pager;
  private DrawerLayout drawer;
  private PagerLayout pagerLayout;
  private MainLayout mainLayout;
  private SwipePopupLayout popupLayout;
  // State
  private boolean userInteracted;
  private int lastPage;
  private boolean reported;
  private boolean destroyed;
  private int autoSwipeCount = 0;
  
  public HomeController(Context context, PagerCallbacks pagerCallbacks, HostCallbacks hostLinks, CategoryList categories,
      AppConfig config) {
    // Save variables
    callbacks = pagerCallbacks;
    hostCallbacks = hostLinks;
    this.articles = categories;
    this.settings = config;
    
    // Store article data
    tracker = new ScreenManager();

    // Create the UI strings and typefaces
    uiStrings = new DefaultUiStrings(context, categories);
    
    // Create the article pager
    pager = new RssPager(context, this);
    pager.setAdapter(new ArticlePagerAdapter(uiStrings, this, tracker));

    // Create the outer-most drawer layout
    drawer = new DrawerLayout(context);
    drawer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    // Add the view pager and assign it the drawer listener
    pagerLayout = new PagerLayout(context, pager, uiStrings, this, config.isSidebarEnabled());
    drawer.addView(pagerLayout);
    drawer.setDrawerListener(this);

    // Add the sidebar if it's enabled
    if (config.isSidebarEnabled()) {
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
  private void loadArticles(int position) {
    // Count the view for each article involved
    for (Promotion promo : ((ArticlePagerAdapter) pager.getAdapter()).getArticlesAt(pager, position)) {
      if (promo != null) {
        // Save to server
        callbacks.onArticleViewed(promo.getProviderId(), promo.getCategoryId(), position);
        
        String viewUrl = promo.getPixelUrl();
        if (viewUrl.length() > 0) {
          hostCallbacks.openLink(viewUrl);
        }
      } else {
        // This shouldn't happen
        Log.w("HomeBaseSDK", "Article is null");
      }
    }
  }
  
  /** Sends a report through the tracker if one hasn't been sent already. */
  private void sendReportOnce() {
    // Check if a report was already sent
    if (!reported) {
      reported = true;

      // Save to the server
      tracker.save(hostCallbacks.getContext());
    }
  }
  
  /** Returns the root view of this controller. */
  public View getView() {
    return mainLayout;
  }
  
  @Override
  public void onCategorySelected(int position) {
    articles.get(position).toggle();
  }
  
  /** Resumes the lock screen. */
  public void resume(Context context) {
    if (userInteracted) {
      autoSwipeCount = 0;
    }
    
    // If the user interacted with the lock screen, on the next resume, we should refresh it
    if (userInteracted) {
      // Update all data and close the drawers
      callbacks.onRefresh();
      drawer.closeDrawers();

      // Re-check each image's status
      tracker.load(context, pager.getAdapter());
    }

    // Force the user to the landing screen
    onBack();

    // Forget what the user did
    userInteracted = false;

    // Schedule the next automatic swipe, in place of one still pending
    pager.removeCallbacks(this);
    pager.postDelayed(this, settings.getAutoSwipeFreqInSec() * 1000);
  }
  
  /** Updates switch settings when the first switch changes. */
  @Override
  public void onFirstSwitchChanged(Context context, boolean checked) {
    // Check the state of the left drawer
    if (drawer.isDrawerOpen(3)) {
      if (checked) {
        hostCallbacks.hideLock();
      } else {
        if (uiStrings.isCompactMode(context)) {
          // Compact mode skips the confirmation dialog
          hostCallbacks.showLock();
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
    lastPage = articles.computeSelectedMask();
  }

  @Override
  // DrawerLayout.DrawerListener
  public void onDrawerSlide(View panel, float offset) {
    userInteracted = true;
  }
  
  @Override
  public void onArticleClick(Promotion promo) {
    userInteracted = true;

    // Record that the user clicked the article
    callbacks.onArticleSwiped(promo.getProviderId(), promo.getCategoryId(), pager.getCurrentItem());

    // Check if it has an Android intent
    AndroidIntent intentData = promo.getAndroidIntent();
    if (intentData != null) {
      // Create the intent
      Intent intent = new Intent();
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
      hostCallbacks.openMarket(promo.getLink());
    }
  }
  
  @Override
  public void onUrl(String url) {
    // Record that the user opened the link
    callbacks.onArticleFlipped(pager.getCurrentItem());

    // Open the link
    hostCallbacks.openMarket(url);
  }
  
  @Override
  // ConfirmListener
  public void onResult(boolean result) {
    if (result) {
      hostCallbacks.showLock();
    } else {
      hostCallbacks.hideLock();
    }
  }
  
  /** Reloads all status information and returns the tracker's screen count. */
  public int refresh(Context context) {
    autoSwipeCount = 0;
    tracker.load(context, pager.getAdapter());
    onBack();
    loadArticles(0);

    pager.removeCallbacks(this);
    pager.postDelayed(this, settings.getAutoSwipeFreqInSec() * 1000);
    return tracker.getScreenCount();
  }
  
  @Override
  public void showNextPage() {
    userInteracted = true;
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
    if (articles.differsFrom(lastPage)) {
      callbacks.onArticlesLoaded(articles);
    }
  }
  
  /** Sets whether the lock screen is loading. */
  public void setLoading(boolean loading) {
    pagerLayout.setProgressBarVisibility(loading);
  }
  
  @Override
  public void onHomeClicked() {
    // Open our privacy page
    hostCallbacks.openMarket(ServiceUrls.getPrivacyUrl());
  }
  
  public void destroy(Context context) {
    destroyed = true;
    
    // Remove any running code
    PagerAdapter adapter = null;
    if (pager != null) {
      // Cancel any page change we might be running
      pager.removeCallbacks(this);
      
      // Save the adapter for later
      adapter = pager.getAdapter();
    }
    
    // Release screen tracker
    if (tracker != null) {
      // Ask it to forget about the adapter
      tracker.clear(adapter);
    }
    
    // Release fonts
    if (uiStrings != null) {
      uiStrings.release();
    }
    
    // Null unmanaged assets
    pager = null;

    // Destroy all views
    ViewRecycler.recycleViewGroup(mainLayout);
    mainLayout = null;
  }
  
  @Override
  public boolean isErrorStatus(int status) {
    if (status == HttpURLConnection.HTTP_NO_CONTENT) {
      Log.v("HomeBaseSDK", "No content for popup");
      
      autoSwipeCount = 0;
      return true;
    }
    
    return false;
  }
  
  @Override
  public void onHelpClicked() {
    hostCallbacks.finishHost();
  }
  
  @Override
  public void onPageScrolled(int position) {
    if (!destroyed) {
      // Count the swipes for the popup
      if (userInteracted && popupLayout != null) {
        autoSwipeCount++;
        SwipePopup settings = this.settings.getSwipePopup();
        if (autoSwipeCount >= settings.getLoadAfterXSwipes()) {
          // Load the popup content
          popupLayout.load(settings.getUrl());
        }
      }
      
      // Save transition
      callbacks.onPageTransition(!userInteracted, position);
      
      // Report the views of the articles on this page
      loadArticles(position);
      
      // Send the tracker report once
      sendReportOnce();
    }
  }
  
  @Override
  // PopupListener
  public void onCloseClicked() {
    if (popupLayout != null) {
      popupLayout.hide2();
    }

    // Start over the count
    autoSwipeCount = 0;
  }
  
  @Override
  public void onPageSettled(int position) {
    if (userInteracted && popupLayout != null) {
      SwipePopup settings = this.settings.getSwipePopup();
      if (settings.isActive() && autoSwipeCount >= settings.getPopFreq()
          && ScreenStateChecker.isScreenOn(hostCallbacks.getContext())) {
        if (tracker.isPopupAdAllowed(position)) {
          popupLayout.fadeIn();
          
          // Start over the count
          autoSwipeCount = 0;

          // Save statistic
          callbacks.onArticleTapped(position);
        }
      }
    }
  }

  @Override
  public void onShow() {
    userInteracted = true;

    // Act on the left drawer
    drawer.openDrawer(3);
  }

  @Override
  public void onHide() {
    userInteracted = true;

    hostCallbacks.showCameraPreview();
  }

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

    if (mainLayout.isCameraOpen()) {
      callbacks.onLoadMore();
    } else {
      callbacks.onSwipeUp();
    }
  }

  @Override
  // UnlockListener
  public void onUnlockPageHidden() {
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
    autoSwipeCount = 0;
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
      pager.postDelayed(this, settings.getAutoSwipeFreqInSec() * 1000);
    }
  }
}
