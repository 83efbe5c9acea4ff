package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import navigation.Navigator;
import app.payment.BaseController;
import services.AppServices;
import standin.ContentServer;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class OnboardingIntroFragmentTest {
    public static class Opener extends BaseController {
        int requestCode, resultCode;

        @Override
        protected View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedViewState) {
            return new android.widget.FrameLayout(container.getContext());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }
    }

    private ContentServer server;
    private BaseActivity activity;
    private Opener opener;
    private OnboardingIntroFragment intro;
    private int finished;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        AppServices.init(RuntimeEnvironment.getApplication()).getConfig().serviceUrl = server.url();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        opener = Navigator.getInstance().push(activity.getMainRouter(), new Opener());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View open(String mode) {
        Bundle args = new Bundle();
        args.putString("MODE_KEY", mode);
        intro = Navigator.getInstance().push(activity.getMainRouter(), new OnboardingIntroFragment(args), 7);
        intro.setListener(() -> finished++);
        settle();
        return intro.getView();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(View root, int index) {
        return ((TextView) ((android.view.ViewGroup) root).getChildAt(index)).getText().toString();
    }

    @Test
    public void introShowsTheColumnAndTheBannerAndChooseReportsOk() {
        View column = open("MODE_INTRO");

        assertEquals("Welcome", text(column, 1));
        assertTrue(text(column, 2).contains("Newspaper"));
        assertNotNull(activity.findViewById(android.R.id.content).findViewWithTag(AppServices.get().bannerHost));
        column.findViewById(com.pressreader.lethbridgeherald.R.id.btn_onboarding_intro_choose).performClick();
        settle();

        assertEquals(Activity.RESULT_OK, opener.resultCode);
        assertEquals(7, opener.requestCode);
        assertEquals(1, finished);
        assertSame(opener, activity.getMainRouter().getBackstack().get(0).controller());
        assertEquals(1, activity.getMainRouter().getBackstackSize());
    }

    @Test
    public void upgradeShowsItsTitleWithoutTheBannerAndMaybeLaterOrBackCancel() {
        View column = open("MODE_UPGRADE");

        assertEquals("Get more from your newspaper", text(column, 1));
        assertNull(activity.findViewById(android.R.id.content).findViewWithTag(AppServices.get().bannerHost));
        opener.resultCode = 99;
        column.findViewById(com.pressreader.lethbridgeherald.R.id.btn_maybe_later).performClick();
        assertEquals(Activity.RESULT_CANCELED, opener.resultCode);

        open("MODE_UPGRADE");
        opener.resultCode = 99;
        assertTrue(activity.getMainRouter().handleBack());
        assertEquals(Activity.RESULT_CANCELED, opener.resultCode);
    }

    @Test
    public void onlyAnOkFromItsChildClosesIt() {
        open("MODE_INTRO");

        assertEquals(false, intro.onResult(intro, Activity.RESULT_CANCELED, null));
        assertEquals(2, activity.getMainRouter().getBackstackSize());
        intro.onResult(intro, Activity.RESULT_OK, null);
        settle();
        assertEquals(Activity.RESULT_OK, opener.resultCode);
        assertEquals(1, activity.getMainRouter().getBackstackSize());
    }
}
