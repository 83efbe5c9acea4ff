package app.trial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialog.OptionsDialog;
import app.header.ScrollingTitleController;
import app.payment.DialogController;
import app.registration.SubscriptionsController;
import services.AppServices;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class TrialListenersTest {
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    public static class Library extends CollapsingTitleController {
        public Library() { super(null); }
        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return new FrameLayout(container.getContext()); }
    }

    public static class Header extends ScrollingTitleController {
        public Header() { super(null); }
        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return new FrameLayout(container.getContext()); }
    }

    private <T extends Controller> T open(T controller) {
        AppServices.getInstance().getNavigator().push(activity.getMainRouter(), controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    /** An app bar 100 px high that scrolls away whole, holding the title. */
    private static <T extends AppBarLayout> TextView title(T bar) {
        TextView title = new TextView(bar.getContext());
        title.setId(R.id.toolbar_title);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        bar.addView(title, params);
        bar.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 100);
        return title;
    }

    @Test
    public void titlesFollowTheCollapseOfTheAppBarForEachOwner() {
        AppBarLayout bar = new AppBarLayout(activity);
        TextView title = title(bar);
        Library library = new Library();
        library.titleOffsetX = 40;
        library.expandedTitleSize = 40;
        library.collapsedTitleSize = 20;
        new AppBarOffsetListener(library).onOffsetChanged(bar, -50);
        assertEquals(20f, title.getTranslationX(), 0.01f);
        assertEquals(30f, title.getTextSize(), 0.01f);

        Header header = new Header();
        header.titleView = title;
        header.titleOffsetX = 100;
        new AppBarOffsetListener(header).onOffsetChanged(bar, -25);
        assertEquals(25f, title.getTranslationX(), 0.01f);

        PublicationsToolbar toolbar = new PublicationsToolbar(activity, null);
        View name = title(toolbar);
        toolbar.titleOffsetX = 40;
        toolbar.titleOffsetY = 20;
        AppBarOffsetListener listener = new AppBarOffsetListener(toolbar);
        listener.onOffsetChanged(toolbar, -50);
        assertEquals(20f, name.getTranslationX(), 0.01f);
        assertEquals(-10f, name.getTranslationY(), 0.01f);
        assertEquals(0.8f, name.getScaleX(), 0.01f);
        AppServices.getInstance().getConfig().toolbarSettings.collapsedTitle = true;
        listener.onOffsetChanged(toolbar, -50);
        assertEquals(-50f, name.getTranslationY(), 0.01f);
        assertEquals(0.6f, name.getScaleY(), 0.01f);
        toolbar.titleFixed = true;
        listener.onOffsetChanged(toolbar, 0);
        assertEquals(0.6f, name.getScaleY(), 0.01f);
    }

    @Test
    public void optionsEnterEditModeOrChooseTheCleanupPeriodWithTheSavedOneChecked() {
        Library library = open(new Library());
        OptionsDialog options = new OptionsDialog(activity);
        options.show();
        List<Boolean> changes = new ArrayList<>();
        library.getSelectionModel().editModeChanges.observe().subscribe(changes::add);
        new DialogActionListener(options, library, 0).onItemClick(null, null, 0);
        assertFalse(options.isShowing());
        assertEquals(List.of(true), changes);

        AppServices.getInstance().getUserSettings().setCleanupPeriod(14);
        options.show();
        new DialogActionListener(options, library, 1).onItemClick(null, null, 1);
        assertFalse(options.isShowing());
        AlertDialog periods = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, periods.getListView().getCheckedItemPosition());
        periods.getListView().performItemClick(null, 3, 3);
        assertEquals(30, AppServices.getInstance().getUserSettings().getCleanupPeriod());
        assertFalse(periods.isShowing());
    }

    @Test
    public void updatePaymentActionOpensTheServicesBillingUpdateAndErrorsNeedAnAttachedScreen() {
        SubscriptionsController owner = open(new SubscriptionsController(null));
        Service service = new Service();
        service.setName("Herald Daily");
        new ActionConsumer(owner, 0).accept(service);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Controller billing = ((DialogController) activity.getDialogRouter().getBackstack().get(0).controller()).child;
        assertEquals(service, billing.getArgs().getParcelable("extra_service"));
        new ActionConsumer(new SubscriptionsController(null), 2).accept("Card declined");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
