package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * STAND-IN for Android's own part, under Robolectric (which records what an app asks for but
 * starts nothing by itself): it starts the services and activities that the SDK asked for, stops
 * the ones it stopped, runs the main looper so broadcasts arrive, and keeps the intents meant for
 * other apps (browser, camera, mail) in {@link #outside}.
 */
public class AndroidSystem {

    private final Application app;
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Map<String, ActivityController<? extends Activity>> activities = new LinkedHashMap<>();
    private int startId;

    /** Intents for other apps, in the order the SDK started them. */
    public final List<Intent> outside = new ArrayList<>();

    /**
     * Installs the app on a phone that has a browser: the permissions the app's manifest asks for
     * are granted, as normal ones are.
     */
    public AndroidSystem(Application app) {
        this.app = app;
        try {
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                shadowOf(app).grantPermissions(requested);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        installActivity(new ComponentName("org.example.browser", "org.example.browser.BrowserActivity"), web);
    }

    /** Installs another app's activity that answers the filter. */
    public void installActivity(ComponentName component, IntentFilter filter) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Acts on everything the SDK asked for until nothing is pending. */
    public void runPending() {
        boolean acted;
        do {
            acted = false;
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : drain(() -> shadowOf(app).getNextStoppedService())) {
                destroyService(intent.getComponent().getClassName());
                acted = true;
            }
            for (Intent intent : drain(() -> shadowOf(app).getNextStartedService())) {
                startService(intent);
                acted = true;
            }
            for (Intent intent : drain(() -> shadowOf(app).getNextStartedActivity())) {
                startActivity(intent);
                acted = true;
            }
            for (String name : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                    destroyService(name);
                    acted = true;
                }
            }
            for (String name : new ArrayList<>(activities.keySet())) {
                if (activities.get(name).get().isFinishing()) {
                    activities.remove(name).pause().stop().destroy();
                    acted = true;
                }
            }
        } while (acted);
    }

    /** Robolectric hands back the newest intent first: this gives them oldest first. */
    private static List<Intent> drain(java.util.function.Supplier<Intent> next) {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        while ((intent = next.get()) != null) {
            intents.add(0, intent);
        }
        return intents;
    }

    /** Runs what is pending until the condition holds or the time is up; returns the condition. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        runPending();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            runPending();
        }
        return condition.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            service = Robolectric.buildService((Class<? extends Service>) load(name), intent).create();
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private void destroyService(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service != null) {
            service.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        // Any intent without a component of this app is only recorded here. Android would instead
        // resolve it against installed filters and throw ActivityNotFoundException when none
        // matches.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            return;
        }
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> running = activities.get(name);
        if (running != null) {
            // Both shell activities are singleTop: a running one gets the intent.
            running.newIntent(intent);
            return;
        }
        ActivityController<? extends Activity> activity =
                Robolectric.buildActivity((Class<? extends Activity>) load(name), intent).setup();
        if (!activity.get().isFinishing()) {
            activities.put(name, activity);
            activity.windowFocusChanged(true);
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running activity of that class, or null. */
    public <T extends Activity> T activity(Class<T> cls) {
        ActivityController<? extends Activity> controller = activities.get(cls.getName());
        return controller == null ? null : cls.cast(controller.get());
    }

    /** The running service of that class, or null. */
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = services.get(cls.getName());
        return controller == null ? null : cls.cast(controller.get());
    }

    /** Lets the display draw the activity's window for the given time, so animations run. */
    public static void drawFrames(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(new Canvas(frame));
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window at a phone's size into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
