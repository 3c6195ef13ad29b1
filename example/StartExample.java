import android.app.Activity;
import android.app.Application;

import com.aldenor.homebase.DebugLog;
import com.aldenor.lockScreen.activities.MainActivity;
import com.aldenor.lockScreen.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.AndroidSystem;
import stubs.StubServer;

/**
 * The README start: a host app's launcher starting the SDK on a fresh install. Robolectric is the
 * device, stubs/ the servers. It prints what each screen shows and saves the top window as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void run() throws Exception {
        // The stub servers are started before the SDK, so its first requests have something to
        // reach.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AndroidSystem system = new AndroidSystem(app);

        DebugLog.start(app, 0);
        // Runs the work the start queued, so the activities it opens exist before they are looked
        // up.
        system.runPending();

        Activity top = null;
        // Settings is checked first, so when both are open top ends up as MainActivity.
        for (Class<? extends Activity> cls : java.util.Arrays.asList(SettingsActivity.class, MainActivity.class)) {
            Activity activity = system.activity(cls);
            if (activity != null) {
                System.out.println(cls.getSimpleName() + " shows:");
                for (String text : AndroidSystem.texts(activity.getWindow().getDecorView())) {
                    // Later lines of a multi-line text get the same two-space indent.
                    System.out.println("  " + text.replace("\n", "\n  "));
                }
                top = activity;
            }
        }
        // No PNG is written when neither activity is open.
        if (top != null) {
            File png = new File("target/start.png");
            AndroidSystem.savePng(top, png);
            System.out.println("saved " + png.getPath());
        }
    }
}
