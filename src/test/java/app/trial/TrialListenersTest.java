/*
 * Tests ActionConsumer, which is built with an owning controller and an action code and then given
 * a value. With code 0 and a Service it shows a confirmation dialog; its positive button pushes a
 * DialogController onto the dialog router whose child carries the service in its args. With code 2
 * and an error text on a controller that was never attached, no dialog is left showing.
 */
package app.trial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.payment.DialogController;
import app.registration.SubscriptionsController;
import services.AppServices;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class TrialListenersTest {
    /**
     * A fresh activity per test instance supplies the main and dialog routers.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    private <T extends Controller> T open(T controller) {
        // The push is posted and animated, so one simulated second is advanced before the
        // controller is used.
        AppServices.getInstance().getNavigator().push(activity.getMainRouter(), controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    @Test
    public void updatePaymentActionOpensTheServicesBillingUpdateAndErrorsNeedAnAttachedScreen() {
        // The owner must be attached for the confirmation dialog to appear.
        SubscriptionsController owner = open(new SubscriptionsController(null));
        Service service = new Service();
        service.setName("Herald Daily");
        new ActionConsumer(owner, 0).accept(service);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the navigation the positive button posted, so the billing screen is on the dialog
        // router before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog router's first entry is the DialogController wrapper; the billing screen is
        // its child.
        Controller billing = ((DialogController) activity.getDialogRouter().getBackstack().get(0).controller()).child;
        // The same Service must come back from the args under the key "extra_service".
        assertEquals(service, billing.getArgs().getParcelable("extra_service"));
        // The controller here is never pushed, so it has no view or activity. The latest dialog is
        // still the confirmation dismissed by the click above, so the assertion shows that no new
        // dialog opened.
        new ActionConsumer(new SubscriptionsController(null), 2).accept("Card declined");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
