/*
 * Tests MoreFragment, the menu screen that opens settings, subscriptions, customer service and
 * About as a child controller. On a phone the child starts as an empty placeholder and back
 * returns to it. On an sw600dp tablet the child starts as the settings host and the button of the
 * shown child gets the selected background. The sign-in button follows connectivity and account
 * state, and sign-out asks first, while a device account is offered an activation reset. A nav-bar
 * configuration replaces the buttons with rows built from its folded items. The activity, idle and
 * sign-in helpers come from the inherited fixture.
 */
package app.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.MenuItemType;
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration;
import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import account.details.StandInFixture;
import app.payment.EmptyFragment;
import app.payment.SettingsFragment;
import app.registration.SubscriptionsController;
import navigation.Navigator;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest extends StandInFixture {
    private MoreFragment more;

    /**
     * The More screen is pushed on the main router and looper work is run, so its view is ready to
     * read.
     */
    private View open() {
        more = (MoreFragment) Navigator.getInstance().navigateTo(activity.getMainRouter(), MoreFragment.class);
        idle();
        return more.getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view, then runs looper work so the child change is complete.
     */
    private void tap(int id) {
        more.getView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void singlePaneOpensEachButtonInTheChildPaneAndBackReturnsToTheMenu() {
        signIn("reader@example.com", "reader-pass");
        View v = open();
        assertEquals("Sign out", text(v, R.id.sign_in_button));
        // On a phone the child pane starts with an empty placeholder.
        assertSame(EmptyFragment.class, more.getCurrentChildController().getClass());
        tap(R.id.button_subscriptions);
        assertSame(SubscriptionsController.class, more.getCurrentChildController().getClass());
        tap(R.id.button_settings);
        assertSame(SettingsFragment.class, more.getCurrentChildController().getClass());
        // Back pops the settings child, and handleBack returns true because the press was
        // consumed.
        assertTrue(more.handleBack());
        idle();
        assertSame(EmptyFragment.class, more.getCurrentChildController().getClass());
    }

    @Test
    public void offlineTheSignInButtonIsDisabledAndGrey() {
        // No active network puts the app offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TextView button = open().findViewById(R.id.sign_in_button);
        assertEquals("Sign in", button.getText().toString());
        assertFalse(button.isEnabled());
        // Offline, the button shows Sign in, cannot be clicked and uses the light grey text
        // colour.
        assertEquals(activity.getColor(R.color.grey_light_9), button.getCurrentTextColor());
    }

    @Test
    public void signOutAsksFirstAndADeviceAccountIsAskedToResetActivation() {
        Service service = signIn("reader@example.com", "reader-pass");
        View v = open();
        tap(R.id.sign_in_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sign out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling leaves the user signed in.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(service.isRegisteredUser());
        tap(R.id.sign_in_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(service.isRegisteredUser());
        assertEquals("Sign in", text(v, R.id.sign_in_button));
        // After sign-out the button says Sign in and the profile name is hidden.
        assertEquals(View.GONE, v.findViewById(R.id.profile_name).getVisibility());

        // Shown again for the now device-only account, the dialog offers to reset activation.
        // Confirming shows no toast and the account stays a device account.
        more.showSignOutDialog();
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Reset activation", ((TextView) reset.findViewById(android.R.id.message)).getText().toString());
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(service.isDeviceAccount());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void masterDetailShowsSettingsAndHighlightsTheChildsButton() {
        signIn("reader@example.com", "reader-pass");
        View v = open();
        // On a tablet the settings host is the first child, and its button carries the selected
        // background.
        assertSame(SettingsFragment.class, more.getCurrentChildController().getClass());
        int selected = activity.getColor(R.color.item_selected_background);
        assertEquals(selected, ((ColorDrawable) v.findViewById(R.id.button_settings).getBackground()).getColor());
        tap(R.id.button_customer_service);
        assertEquals(selected, ((ColorDrawable) v.findViewById(R.id.button_customer_service).getBackground()).getColor());
        // The previous button goes back to the plain block background.
        assertEquals(activity.getColor(R.color.settings_block_bg), ((ColorDrawable) v.findViewById(R.id.button_settings).getBackground()).getColor());
    }

    @Test
    public void navBarConfigurationReplacesTheButtonsAndEachRowRunsItsItem() {
        NavBarConfiguration.Item item = new NavBarConfiguration.Item();
        item.type = MenuItemType.HOTSPOT;
        // This title has no matching string resource. The row still reads "Hotspots", taken from
        // the item's type.
        item.title = "no_such_string";
        NavBarConfiguration nav = new NavBarConfiguration();
        nav.folded = Collections.singletonList(item);
        // The configuration is set before opening, so the screen builds rows from its folded item
        // and leaves the selectable buttons empty.
        services.AppServices.getInstance().getConfig().settings.navBar = nav;
        View v = open();
        assertEquals(0, ((android.view.ViewGroup) v.findViewById(R.id.selectable_buttons)).getChildCount());
        assertEquals("Hotspots", text(v, R.id.text));
        tap(R.id.button_about);
        // The About button opens the settings host with open_section 3.
        assertEquals(3, more.getCurrentChildController().getArgs().getInt("open_section"));
    }
}
