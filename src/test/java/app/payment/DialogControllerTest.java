/*
 * Checks that DialogController sizes its content box from a child that implements PointListener,
 * centres it across the width, and that finishing the child closes the dialog and hands its
 * request code to the controller below. Form reports a fixed 300 by 200 size and Opener records
 * the request code it receives; Opener sits on the main router and the dialog, pushed with request
 * code 1000, on the dialog router.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import navigation.Navigator;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogControllerTest {

    public static class Form extends BaseController implements PointListener {
        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            return new FrameLayout(container.getContext());
        }

        @Override
        public void onPointChanged(int index, Point point) {
            // The size is written into the Point the dialog passes in, so the dialog reads 300 by
            // 200 from that same object.
            point.set(300, 200);
        }
    }

    public static class Opener extends BaseController {
        int requestCode;

        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            return new FrameLayout(container.getContext());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only the code is kept; the test checks that it comes back as 1000.
            this.requestCode = requestCode;
        }
    }

    @Test
    public void sizesItsBoxFromTheChildAndClosesWithItsResult() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
        DialogController dialog = new DialogController();
        Form form = new Form();
        // The child is set before the dialog is pushed, so it is in place when the dialog builds
        // its view.
        dialog.child = form;
        Opener opener = Navigator.getInstance().push(activity.getMainRouter(), new Opener());
        // The third argument is the request code the dialog returns to Opener when it closes.
        Navigator.getInstance().push(activity.getDialogRouter(), dialog, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View box = dialog.dialogContent;
        assertEquals(300, box.getWidth());
        assertEquals(200, box.getHeight());
        // The box is centred with integer division, e.g. a dialog 720 wide puts the box's left
        // edge at 210.
        assertEquals((dialog.getView().getWidth() - 300) / 2, box.getLeft());

        // Finishing the child with RESULT_OK closes the dialog and delivers request code 1000 to
        // Opener on the main router.
        form.finish(Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
        assertEquals(1000, opener.requestCode);
    }
}
