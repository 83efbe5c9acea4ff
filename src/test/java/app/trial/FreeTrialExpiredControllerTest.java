package app.trial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.Trial;
import app.payment.BaseController;
import services.AppServices;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class FreeTrialExpiredControllerTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    private final Router dialogs = activity.getDialogRouter();
    private final TrialManager trials = AppServices.getInstance().trialManager;
    private final Page home = AppServices.getInstance().getNavigator().push(activity.getMainRouter(), new Page());
    private final List<String> calls = new ArrayList<>();

    public static class Page extends BaseController {
        int resultCode = -1;

        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            return new FrameLayout(container.getContext());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
        }
    }

    private FreeTrialExpiredController show(long expires) {
        Service service = new Service();
        service.trial = new Trial();
        service.trial.expires = expires;
        FreeTrialExpiredController screen = trials.show(dialogs, service);
        shadowOf(Looper.getMainLooper()).idle();
        if (screen != null) {
            screen.setListener(new FreeTrialExpiredController.FreeTrialListener() {
                public void onContinue() { calls.add("continue"); }
                public void onMaybeLater() { calls.add("later"); }
                public void onClose() { calls.add("close"); }
            });
        }
        return screen;
    }

    private static String text(FreeTrialExpiredController c, int id) {
        return ((TextView) c.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void endedTrialShowsTheExpiredScreenOncePerActivityItsButtonsAndBackCloseItWithTheirCode() {
        FreeTrialExpiredController screen = show(System.currentTimeMillis() - DAY);
        assertEquals("Your free trial has ended", text(screen, R.id.free_trial_title));
        assertEquals("Subscribe", text(screen, R.id.btn_yes));
        screen.getView().findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, home.resultCode);
        assertEquals(0, dialogs.getBackstackSize());
        assertNull(show(0));
        assertNull(trials.show(dialogs, new Service()));

        trials.hideExpired(activity);
        show(0).getView().findViewById(R.id.btn_yes).performClick();
        assertEquals(0, home.resultCode);
        trials.hideExpired(activity);
        show(0);
        home.resultCode = -1;
        assertTrue(dialogs.handleBack());
        assertEquals(0, home.resultCode);
        assertEquals(List.of("later", "continue", "close"), calls);
    }

    @Test
    public void runningTrialShowsTheDaysLeftAndContinuesAndLetsTheExpiredScreenShowAgain() {
        show(0).handleBack();
        FreeTrialExpiredController screen = show(System.currentTimeMillis() + 2 * DAY + 60000);
        assertEquals("3 days of free access left", text(screen, R.id.free_trial_title));
        assertEquals("Continue", text(screen, R.id.btn_yes));
        assertNull(screen.getView().findViewById(R.id.btn_cancel));
        screen.getView().findViewById(R.id.btn_yes).performClick();
        assertEquals(List.of("close", "continue"), calls);
        assertNotNull(show(0));
    }
}
