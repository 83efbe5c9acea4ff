/*
 * Robolectric tests drive PopupController through the activity's main router. show() puts a child
 * controller on the popup, makes the popup the router root and drains the main looper so the
 * window is up before any assertion. The default configuration expects a full-screen window, and
 * the tablet qualifiers expect a 400dp box. Both of those tests check that closing the popup, by
 * popping its child or by dismissing the window, empties the main router. The placement test swaps
 * in a Recorder window to capture the coordinates that AnchoredPopupWindow computes for an anchor
 * near the screen bottom.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bluelinelabs.conductor.RouterTransaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import ma.DeviceUtils;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class PopupControllerTest {
    /**
     * Rebuilt for each test in setUp, so every test starts with an empty main router.
     */
    private BaseActivity activity;

    /**
     * Minimal child whose view is a bare FrameLayout, so the popup has content without any layout
     * resource.
     */
    public static class Child extends BaseController {
        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            return new FrameLayout(container.getContext());
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private PopupController show(BaseController child) {
        PopupController popup = new PopupController(new Bundle());
        // The child is assigned before the transaction, so it is already in place when the router
        // attaches the popup.
        popup.childController = child;
        activity.getMainRouter().setRoot(RouterTransaction.with(popup));
        // Drains posted work so the popup window is showing by the time the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    @Test
    public void phonePopupFillsTheScreenAndClosesWithItsChild() {
        Child child = new Child();
        PopupController popup = show(child);
        assertTrue(popup.popupWindow.isShowing());
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the window spans the screen in both
        // directions.
        assertEquals(-1, popup.popupWindow.getWidth());
        assertEquals(-1, popup.popupWindow.getHeight());
        assertSame(child, popup.childRouter.getBackstack().get(0).controller());
        assertSame(child, popup.getCurrentController());
        assertTrue(child.getView().getParent() == popup.routerContainer);

        // Allowing the child router to pop its only controller is what lets the popup close, which
        // the test observes as an empty main router.
        popup.childRouter.setPopsLastView(true);
        popup.childRouter.popCurrentController();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getMainRouter().getBackstackSize());
    }

    @Test
    @Config(qualifiers = "sw700dp-w700dp-h1000dp")
    public void tabletPopupHasItsSizeAndClosesWhenDismissed() {
        PopupController popup = show(new Child());
        assertEquals(DeviceUtils.dp(400), popup.popupWindow.getWidth());
        assertEquals(DeviceUtils.dp(400), popup.popupWindow.getHeight());
        Bundle state = new Bundle();
        // A value of 0 has to come back under "popupHeight" rather than the -9 default, which
        // would mean the key was never written.
        popup.popupHeight = 0;
        popup.onSaveInstanceState(state);
        assertEquals(0, state.getInt("popupHeight", -9));

        // The window is dismissed directly rather than through the router, and the popup must
        // still leave the main router.
        popup.popupWindow.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getMainRouter().getBackstackSize());
    }

    /** Records where the window is placed. */
    static class Recorder extends PopupWindow {
        /**
         * Last coordinates passed to showAtLocation.
         */
        int x, y;

        Recorder(Context context) {
            super(context);
        }

        /**
         * Does not call super, so nothing is actually shown; it only records where the window
         * would go.
         */
        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    @Test
    @Config(qualifiers = "sw700dp-w700dp-h1000dp")
    public void tabletPlacementIsRightAlignedAndKeptOnScreen() {
        PopupController popup = show(new Child());
        View anchor = new View(activity);
        // A 100x40 anchor at left 500, top 900; on a 1000dp-tall screen, a 300px popup starting
        // there runs past the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 40);
        params.leftMargin = 500;
        params.topMargin = 900;
        ((ViewGroup) popup.getView().getParent()).addView(anchor, params);
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect rect = new android.graphics.Rect();
        // On-screen coordinates, in the same space as the values handed to showAtLocation.
        anchor.getGlobalVisibleRect(rect);

        Recorder recorder = new Recorder(activity);
        View content = new View(activity);
        content.setMinimumHeight(300);
        recorder.setContentView(content);
        recorder.setWidth(400);
        // -2 is WRAP_CONTENT, so the height comes from the content's 300 minimum height.
        recorder.setHeight(-2);
        popup.popupWindow = recorder;
        new AnchoredPopupWindow(popup, activity).showAsDropDown(anchor);
        // Right-aligned: the popup's right edge meets the anchor's right edge, so x = left +
        // anchor width 100 - popup width 400.
        assertEquals(rect.left + 100 - 400, recorder.x);
        int screen = DeviceUtils.getScreenSize(activity).y;
        // Wrap-content height (300) past the screen bottom moves the popup up by the overflow.
        assertEquals(rect.top - Math.max(0, rect.top + 300 - screen), recorder.y);
        // Confirms that the overflow case was actually exercised, not just the plain top-aligned
        // one.
        assertTrue(rect.top + 300 > screen);
    }
}
