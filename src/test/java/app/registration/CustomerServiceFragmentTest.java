/*
 * Robolectric tests of CustomerServiceFragment using StandInFixture's activity and idle. open()
 * writes the phone number and email into the config's customerService entry before the screen is
 * built, pushes an EmptyFragment and then the screen, and sets whether the toolbar is hidden. The
 * tests check the toolbar's visibility, that the email and phone rows start mail and dial intents
 * with the configured values, that an empty phone number hides its row, and that the toolbar's
 * button closes the screen.
 */
package app.registration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.details.StandInFixture;
import app.payment.EmptyFragment;
import config.ContentTypes;
import navigation.Navigator;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceFragmentTest extends StandInFixture {

    private CustomerServiceFragment open(String phone, String email, boolean hideToolbar) {
        ContentTypes.CustomerService contact = AppServices.getInstance().getConfig().customerService;
        contact.phone = phone;
        contact.email = email;
        // A screen underneath means closing leaves a backstack of one, as the second test expects.
        Navigator.getInstance().push(activity.getMainRouter(), new EmptyFragment());
        CustomerServiceFragment screen = new CustomerServiceFragment();
        // Set before the push, so the flag applies when the view is built.
        screen.setToolbarHidden(hideToolbar);
        Navigator.getInstance().push(activity.getMainRouter(), screen);
        idle();
        return screen;
    }

    @Test
    public void configuredContactsOpenTheMailAppAndTheDialer() {
        CustomerServiceFragment screen = open("+1 555 0100", "help@example.com", true);
        assertEquals("Customer service", screen.getTitle());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.toolbar).getVisibility());
        TextView email = screen.getView().findViewById(R.id.customer_service_email);
        TextView phone = screen.getView().findViewById(R.id.customer_service_phone);
        assertEquals(View.VISIBLE, phone.getVisibility());

        email.performClick();
        // Returns the intent started by the click just above.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Joining the scheme and the scheme-specific part rebuilds the mailto address.
        assertEquals("mailto:help@example.com", mail.getScheme() + ":" + mail.getData().getSchemeSpecificPart());
        phone.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone number is passed to the dialer with its spaces kept.
        assertEquals("tel:+1 555 0100", dial.getScheme() + ":" + dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void withoutAPhoneOnlyTheEmailShowsAndCloseLeaves() {
        // An empty phone number hides the phone row, and a false flag keeps the toolbar visible.
        CustomerServiceFragment screen = open("", "help@example.com", false);
        assertEquals(View.GONE, screen.getView().findViewById(R.id.customer_service_phone).getVisibility());
        assertEquals("help@example.com", ((TextView) screen.getView().findViewById(R.id.customer_service_email)).getText().toString());
        Toolbar toolbar = screen.getView().findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // The toolbar's navigation button is an ImageButton child, so clicking every such child
        // triggers close.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        idle();
        // Only the EmptyFragment is left.
        assertEquals(1, activity.getMainRouter().getBackstackSize());
    }
}
