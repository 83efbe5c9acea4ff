/*
 * Runs MainActivity once under Robolectric against a local ContentServer. It overrides the service
 * URL and, on request, the service name before the activity is built. loading and printTexts both
 * walk the decor view's tree depth first: the first decides when the wait ends, and the second
 * prints what is left on screen. The server is stopped in finally, so it goes down even when
 * drawing or writing the image fails.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import services.AppServices;
import standin.ContentServer;
import ui.MainActivity;

/**
 * The app's start under Robolectric (its host here): starts the stand-in server, points the app at
 * it, runs the launcher activity until nothing is loading, then writes the screen to
 * target/screen.png and prints the texts it shows. Run: mvn -B -q test -Dtest=StartApp, with
 * -Dservice=NAME to start on another service of the server than the config's serviceName.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port. url() then reports the address actually in
        // use.
        ContentServer server = ContentServer.start(0);
        try {
            // Set before the activity is built, so that its setup already sees the server's URL
            // and the chosen service.
            AppServices.getInstance().getConfig().serviceUrl = server.url();
            String service = System.getProperty("service");
            if (service != null) {
                AppServices.getInstance().getConfig().serviceName = service;
            }
            View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
            // At most 100 rounds, each a real 50 ms sleep plus 50 ms of looper time, which is
            // about 5 s of real waiting. The sleep gives the server's threads time to answer, and
            // idleFor runs the main-thread callbacks that their answers posted.
            for (int i = 0; i < 100 && loading(screen); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // Two more simulated seconds let delayed main-thread work finish before the snapshot
            // is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Uses the decor view's laid-out size. If that size were zero, createBitmap would
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory. FileOutputStream throws if target
            // does not exist.
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
            printTexts(screen);
        } finally {
            server.stop();
        }
    }

    /**
     * True as soon as any ProgressBar in the subtree is shown, meaning it and all its ancestors
     * are visible and attached. A hidden ProgressBar counts as not loading, and the search goes on
     * to its siblings.
     */
    private static boolean loading(View view) {
        if (view instanceof ProgressBar) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prints in depth-first order. Buttons and other TextView subclasses are included, while
     * hidden or empty text views are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
