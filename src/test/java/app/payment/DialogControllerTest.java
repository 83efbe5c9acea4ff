package app.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
            point.set(300, 200);
        }
    }

    @Test
    public void sizesItsBoxFromTheChildAndClosesWithIt() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
        DialogController dialog = new DialogController();
        Form form = new Form();
        dialog.child = form;
        Navigator.getInstance().push(activity.getDialogRouter(), dialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View box = dialog.dialogContent;
        assertEquals(300, box.getWidth());
        assertEquals(200, box.getHeight());
        assertEquals((dialog.getView().getWidth() - 300) / 2, box.getLeft());

        form.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
    }
}
