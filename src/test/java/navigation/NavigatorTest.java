/*
 * Drives Navigator on the main and dialog routers of a BaseActivity that is built fresh for each
 * test under Robolectric. The tests check four things: that a pushed controller lands on the
 * router it was given, carrying its caller's args plus the request code; that a finished child
 * hands its result to its opener, or to the page a dialog box shows; that
 * finishWithTargetController reaches an opener that is a BackHandler; and that a controller's view
 * lifecycle is destroyed along with its view. settle moves simulated time forward so that posted
 * navigation work has run before each assertion.
 */
package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.payment.BackHandler;
import app.payment.BaseController;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    /**
     * Smallest usable controller: its view is a bare FrameLayout, and it keeps the last values
     * given to onActivityResult so a test can read which result reached it.
     */
    public static class Page extends BaseController {
        int requestCode, resultCode;
        Intent data;

        public Page() {
        }

        public Page(Bundle args) {
            super(args);
        }

        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            return new FrameLayout(container.getContext());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * Opener that is also a BackHandler. onResult keeps the controller that finished and its
     * result code, and always returns true.
     */
    public static class Host extends Page implements BackHandler {
        BaseController from;

        @Override
        public boolean onResult(BaseController from, int resultCode, Intent data) {
            this.from = from;
            this.resultCode = resultCode;
            return true;
        }
    }

    private BaseActivity activity;
    private final Navigator navigator = Navigator.getInstance();

    @Before
    public void setUp() {
        // A new, fully set up activity per test, so each test starts from freshly created routers.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private static Controller top(Router router) {
        // The last backstack entry is the one on top. On an empty backstack the index is -1 and
        // get throws.
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    private static void settle() {
        // Runs the main looper through one second of simulated time, so posted callbacks and
        // delayed transition steps finish before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void opensTheControllerWithItsArgumentsOnTheGivenRouter() {
        Router main = Navigator.findRouter(activity);
        navigator.openController(main, Page.class);
        Bundle args = new Bundle();
        args.putString("cid", "42");
        // 41002 is the request code. The assertions below find it among the pushed controller's
        // args under "requestForResult", next to the caller's own "cid".
        navigator.push(activity.getDialogRouter(), new Page(args), 41002);

        assertSame(Page.class, top(main).getClass());
        Controller pushed = top(activity.getDialogRouter());
        assertEquals("42", pushed.getArgs().getString("cid"));
        assertEquals(41002, pushed.getArgs().getInt("requestForResult"));
        // The push to the dialog router leaves the main router with only the entry that
        // openController added.
        assertEquals(1, main.getBackstackSize());
    }

    @Test
    public void finishedChildHandsItsResultToTheControllerThatOpenedIt() {
        Page opener = navigator.push(activity.getMainRouter(), new Page());
        Page child = navigator.push(activity.getDialogRouter(), new Page(), 1000);
        Intent data = new Intent().putExtra("billing_info", "x");

        // Request code 1000 ties child to opener. Once finish has run and the looper has settled,
        // opener holds 1000, RESULT_OK and the very same Intent instance, and the dialog router is
        // empty again.
        child.finish(Activity.RESULT_OK, data);
        settle();

        assertEquals(1000, opener.requestCode);
        assertEquals(Activity.RESULT_OK, opener.resultCode);
        assertSame(data, opener.data);
        assertEquals(0, activity.getDialogRouter().getBackstackSize());

        // Over a dialog box, the screen the box shows gets the result.
        app.payment.DialogController box = new app.payment.DialogController();
        Page shown = new Page();
        box.child = shown;
        navigator.push(activity.getDialogRouter(), box);
        settle();
        // push returns the controller it pushed, so finish can be chained onto it. settle has to
        // come before the assertion for the result to have arrived.
        navigator.push(activity.getDialogRouter(), new Page(), 1001).finish(Activity.RESULT_OK, data);
        settle();
        assertEquals(1001, shown.requestCode);
    }

    @Test
    public void finishWithTargetControllerReachesABackHandlerOpener() {
        Host host = navigator.push(activity.getMainRouter(), new Host());
        Page child = navigator.push(activity.getMainRouter(), new Page(), 7);

        // Request code 7 links child to host on the same router. The call returns true, host
        // records child and RESULT_CANCELED, and host is on top again, so child has been popped.
        assertEquals(true, child.finishWithTargetController(Activity.RESULT_CANCELED));

        assertSame(child, host.from);
        assertEquals(Activity.RESULT_CANCELED, host.resultCode);
        assertSame(host, top(activity.getMainRouter()));
    }

    @Test
    public void viewLifecycleFollowsTheViewOfTheController() {
        Page page = new Page();
        activity.getMainRouter().setRoot(RouterTransaction.with(page));
        settle();
        // The lifecycle is read once and kept. After the push covers the page, that same object
        // has to report DESTROYED, and the page has to hold no view.
        Lifecycle lifecycle = page.getViewLifecycleOwner().getLifecycle();
        assertEquals(Lifecycle.State.RESUMED, lifecycle.getCurrentState());

        navigator.push(activity.getMainRouter(), new Page());
        settle();

        assertEquals(Lifecycle.State.DESTROYED, lifecycle.getCurrentState());
        assertNull(page.getView());
    }
}
