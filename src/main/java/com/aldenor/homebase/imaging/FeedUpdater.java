/*
 * Runs feed synchronisation on a background thread. enqueue adds a request of feed parameters to a
 * concurrent queue and starts a worker if none is live, and run drains that queue. For each
 * request, run fetches and caches the feed JSON and then walks every section and promotion. It
 * saves the article data and, when the article is not already cached, downloads the image and
 * stores a reflected full-size version and a cropped half-size version. A newer request with a
 * different URL ends the current pass early, and one with the same URL is absorbed. Progress and
 * failures go to the SyncListener, and once the queue is empty the collected screens are saved and
 * the cache is trimmed.
 */
package com.aldenor.homebase.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.cache.CacheFiles;
import com.aldenor.homebase.cache.ConfigCache;

import com.aldenor.homebase.cache.LegacyImageCache;
import com.aldenor.homebase.cache.PrefsHelper;
import com.aldenor.homebase.cache.TrendsCache;
import com.aldenor.homebase.model.content.Article;
import com.aldenor.homebase.model.content.ImageSize;
import com.aldenor.homebase.model.content.ImageSpec;
import com.aldenor.homebase.model.content.Promotion;
import com.aldenor.homebase.model.content.PromotionList;
import com.aldenor.homebase.model.content.ScreenList;
import com.aldenor.homebase.model.cache.ScreenSummary;
import com.aldenor.homebase.ui.util.BitmapHelper;
import com.aldenor.homebase.cache.FileUtils;
import com.aldenor.homebase.util.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the latest feed and its article images into the cache.
 */
public class FeedUpdater implements Runnable {

   private final Context context;
   /**
    * Supplies the decode target size and produces both stored variants of each image.
    */
   private final ReflectionRenderer scaler;
   private final SyncListener listener;
   /**
    * Shared by callers of enqueue and the worker thread; because it is a concurrent queue, poll,
    * peek and remove need no lock.
    */
   private Queue<int[]> pending;
   /**
    * Read or replaced only while this object's monitor is held: in enqueue and in the block at the
    * end of run.
    */
   private Thread worker;

   public FeedUpdater(Context context, ReflectionRenderer scaler, SyncListener listener) {
      this.context = context;
      this.scaler = scaler;
      this.listener = listener;
      pending = new ConcurrentLinkedQueue<int[]>();
   }

   /**
    * Opens the connection with a 20-second connect timeout and a 60-second read timeout. It
    * decodes the stream sampled from the image's stated size toward the scaler's target size, and
    * disconnects after decoding whether or not decoding succeeds.
    */
   private Bitmap downloadBitmap(String imageUrl, int width, int height) throws IOException {
      HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
      conn.setConnectTimeout(20000);
      conn.setReadTimeout(60000);
      try {
         return BitmapHelper.decodeSampledStream(conn.getInputStream(),
               width, height, scaler.getTargetWidth(), scaler.getTargetHeight());
      } finally {
         conn.disconnect();
      }
   }

   private static ScreenList fetchFeed(Context context, String path)
         throws IOException, JSONException {
      // Sends the stored cookies and then stores the feed's cookies, so each request carries what
      // the previous response set. The raw response is written to feed.json before parsing, so a
      // response that fails to parse still replaces that file.
      String cookies = PrefsHelper.getString(context, "cookies");
      String response = HttpHelper.sendRequest(path, cookies, 20000, 40000);
      FileUtils.writeString(new File(CacheFiles.getArticlesDir(context), "feed.json"), response);
      ScreenList feed = new ScreenList(new JSONObject(response));
      PrefsHelper.putString(context, "cookies", feed.getCookies());
      return feed;
   }

   /**
    * Recycles the bitmap after saving it, so callers must not use it afterward.
    */
   private void saveImage(String articleId, ImageSize size, Bitmap bitmap) {
      CacheFiles.saveImage(context, articleId, size, bitmap);
      bitmap.recycle();
   }

   /**
    * Queues a feed download and starts the worker thread if it is not running.
    * @param feedParams values used to build the feed URL; a running update is
    *                   cancelled when the next queued request builds a different URL.
    */
   public synchronized void enqueue(int[] feedParams) {
      pending.add(feedParams);
      // A thread is created only when none exists or the last one has finished. A thread that is
      // still running picks the new entry up from the queue.
      if (worker == null || worker.getState() == Thread.State.TERMINATED) {
         worker = new Thread(this);
      }
      // start is called only on a thread in state NEW, so a running worker is never started twice.
      if (worker.getState() == Thread.State.NEW) {
         worker.start();
      }
   }

   @Override
   public void run() {
      listener.onStart();
      TrendsCache.refresh(context);
      String feedPath;
      String feedSource = ConfigCache.getConfig(context).getFeedUrl();
      // Holds the screens of the last feed that was walked to the end. A failed fetch leaves the
      // earlier value in place, and a cancelled pass sets it to null.
      com.aldenor.homebase.model.cache.ScreenList screens = null;
      while (pending.size() > 0) {
         // poll removes the request, so the loop ends once every request has been consumed or
         // absorbed as a duplicate.
         feedPath = ServiceUrls.getFeedUrl(context, feedSource, pending.poll());
         ScreenList feed;
         try {
            feed = fetchFeed(context, feedPath);
            listener.onFeedLoaded();
         } catch (Throwable e) {
            Log.w("HomeBaseSDK", e.getClass().getSimpleName()
                  + " while downloading feed json : " + e.getMessage());
            // The failed request is dropped rather than retried, and the loop moves to the next
            // one.
            listener.onFeedError(e);
            continue;
         }

         screens = new com.aldenor.homebase.model.cache.ScreenList();
         cancelled:
         for (Iterator<PromotionList> sections = feed.iterator(); sections.hasNext();) {
            PromotionList section = sections.next();
            ScreenSummary screen = new ScreenSummary(section);

            for (Iterator<Promotion> promos = section.iterator(); promos.hasNext();) {
               Promotion promo = promos.next();

               // check if should abort (i.e. change of feed URL)
               if (pending.size() > 0) {
                  // Example: while request A is being processed, another A is queued; the URLs
                  // match, so it is dequeued and this pass goes on. If B were queued instead, the
                  // pass stops.
                  String nextFeedPath = ServiceUrls.getFeedUrl(context, feedSource, pending.peek());
                  if (!feedPath.equals(nextFeedPath)) {
                     // Leaves all sections and drops their partial screens, and the outer loop then
                     // fetches the newer request.
                     screens = null;
                     break cancelled;
                  } else { // dequeue
                     pending.remove();
                  }
               }

               Throwable error = null;

               // read article
               String articleId = promo.getArticleId();
               // An empty ID is skipped without calling onArticleError.
               if (articleId.length() == 0) {
                  Log.w("HomeBaseSDK", "Article ID is empty");
                  continue;
               }

               Article article = new Article(articleId);
               // article and images cached?
               if (CacheFiles.isCached(context, articleId)) {
                  CacheFiles.saveArticle(context, articleId, promo);
               } else {
                  // no - save article & download image
                  if (CacheFiles.saveArticle(context, articleId, promo)) {
                     ImageSpec spec = promo.getImage();
                     // download image
                     Bitmap bitmap = null;
                     try {
                        bitmap = downloadBitmap(spec.getLink(), spec.getWidth(), spec.getHeight());
                     } catch (Throwable e) {
                        error = e;
                        Log.w("HomeBaseSDK", error.getClass().getSimpleName()
                              + " while downloading image : " + e.getMessage());
                     }
                     if (bitmap != null) {
                        try {
                           // saveImage recycles each derived bitmap. The source is recycled only
                           // after both are made, because each is built from it.
                           Bitmap reflection = scaler.renderReflection(bitmap);
                           saveImage(articleId, ImageSize.FullSize, reflection);
                           Bitmap halfSize = scaler.cropToHalfAspect(bitmap);
                           saveImage(articleId, ImageSize.HalfSize, halfSize);
                           bitmap.recycle();
                        } catch (OutOfMemoryError e) {
                           error = e;
                           // Out-of-memory errors go to the debug log with the image's stated
                           // dimensions instead of the system log.
                           DebugLog.saveEntry(context, "OOM : ", spec.getWidth() + "x" + spec.getHeight());
                        } catch (Throwable e) {
                           error = e;
                           Log.w("HomeBaseSDK", error.getClass().getSimpleName()
                                 + " while processing image : " + e.getMessage());
                        }
                     }
                  }
               }

               // The cache check decides the outcome, not the error. An article counted as cached
               // joins the screen even if a step reported an error, and any other article is
               // deleted.
               if (CacheFiles.isCached(context, articleId)) {
                  screen.add(article);
                  listener.onArticleStored(articleId);
               } else {
                  CacheFiles.deleteArticle(context, articleId);
               }

               if (error != null) {
                  listener.onArticleError(error);
               }

            } // for each promo

            // Grid screens need at least two articles and other screens need one; screens with
            // fewer are dropped. For example, a grid section where only one article was stored is
            // left out.
            int minArticles = screen.isGridDisplay() ? 2 : 1;
            if (screen.size() >= minArticles) {
               screens.add(screen);
            }

         } // for each screen

      } // for each pending feed URL

      // Nothing is saved when every fetch failed, when a cancelled pass was followed by a failed
      // fetch, or when no screen met its minimum.
      if (screens != null && screens.size() > 0) {
         CacheFiles.saveScreens(context, screens);
         LegacyImageCache.clear(context);
         int articleCount = screens.countArticles();
         try {
            // Passes the article count and twice that count. A failure here is logged along with
            // the free space and does not stop onSectionsReady.
            CacheFiles.trimCache(context, articleCount, articleCount * 2, 0.1f);
         } catch (Throwable e) {
            Log.w("HomeBaseSDK", e.getClass().getSimpleName() + " while cleaning cache : " + e.getMessage());
            DebugLog.saveEntry(context, e.getClass().getSimpleName() + " : ", "free space = "
                  + FileUtils.formatSize(FileUtils.availableSpace(CacheFiles.getArticlesDir(context))));
         }
         listener.onSectionsReady(screens.size());
      }
      // A request queued after the loop above found the queue empty gets a new worker.
      synchronized (this) {
         worker = pending.size() > 0 ? new Thread(this) : null;
         if (worker != null) {
            worker.start();
         }
      }
   }
}
