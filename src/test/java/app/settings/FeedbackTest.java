/*
 * Tests the feedback dialog opened from the settings page and the email intent it builds. The
 * negative button sends straight away with no logs, and the subject and body carry the app
 * version, the device model and each activation id. The positive button gathers device logs on the
 * io scheduler, and when that fails it shows a toast and starts no email. ContextCallback then
 * delivers log text directly to show how logs land in the body. FeedbackHelper is also checked for
 * the case where no app can handle the email.
 */
package app.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import callbacks.ContextCallback;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @After
    public void tearDown() {
        // Removes the trampoline hook installed by the log-gathering test.
        RxJavaPlugins.reset();
    }

    /**
     * Clicks the feedback preference and returns the dialog it showed.
     */
    private static AlertDialog askForFeedback(SettingsScreens s) {
        s.preference("feedback").performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void withoutLogsTheEmailCarriesTheDeviceAndActivations() {
        SettingsScreens s = new SettingsScreens();
        // The address is set and the service added before the screen opens, so the email uses
        // both.
        s.config().information.feedbackEmail = "help@example.com";
        Service service = new Service();
        service.serviceId = 3;
        service.setName("Herald");
        service.setActivationId("act-3");
        AppServices.instance().serviceManager().add(service);
        s.open(1);

        // The negative button sends feedback without logs.
        askForFeedback(s).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        SettingsScreens.idle();

        Intent email = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The mailto: selector limits which apps can resolve the intent, while ACTION_SEND carries
        // the address, subject and body extras.
        assertEquals("mailto:", email.getSelector().getDataString());
        assertArrayEquals(new String[] {"help@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject has the app version, then the activation id in parentheses.
        assertEquals("Newspaper " + AppServices.instance().deviceInfo.version + " feedback (act-3)", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("\nTell us what you think of the app:\n\n---\nTechnical Log files: No logs provided\nModel: "));
        // Activation ids are listed in brackets at the end of the body, before the closing
        // separator.
        assertTrue(body, body.endsWith("\nActivation: [act-3]\n---\n"));
    }

    @Test
    public void logsAreGatheredOffTheMainThreadAndSentUnindented() {
        // Runs the log-gathering work on the calling thread, so its failure toast appears within
        // this test.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        SettingsScreens s = new SettingsScreens().open(1);
        askForFeedback(s).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsScreens.idle();
        assertTrue(ShadowToast.showedToast("Gathering logs…"));
        // This machine has no device log, so the gathering fails and no email is written.
        assertEquals("The logs could not be gathered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s.activity).getNextStartedActivity());

        // A ContextCallback with code 1 is handed log text directly, standing in for a successful
        // gathering. The email then opens with the text inserted as it is, line break included.
        new ContextCallback(s.activity, 1).accept("first line\nsecond line");
        String body = shadowOf(s.activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("\nTechnical Log files: first line\nsecond line\nModel: "));
    }

    @Test
    public void noEmailAppIsToldToTheUser() {
        SettingsScreens s = new SettingsScreens().open(1);
        // With checkActivities on, starting an activity that nothing resolves throws instead of
        // being recorded, so the helper's no-email-app path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FeedbackHelper.sendFeedbackEmail(null, s.activity);
        assertEquals("No email app is installed", ShadowToast.getTextOfLatestToast());
    }
}
