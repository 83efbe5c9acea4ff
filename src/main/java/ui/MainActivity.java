/*
 * onCreate installs or reuses a splash root, and load runs the service-info request on an IO
 * thread, then on the main thread either opens home or turns the splash to its buttons. The
 * service field, the driven splash and the loaded flag are shared between these steps, and
 * showState reads loaded to pick the loading or buttons view. A sign-in result comes back through
 * onActivityResult, which opens home once a token exists, while trial requests arrive as events
 * and open the trial dialog on the dialog router. The loading, event and navigation-bar
 * subscriptions are all disposed in onDestroy.
 */
package ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.pressreader.lethbridgeherald.R;

import java.io.IOException;

import app.core.ServiceManager;
import app.core.Trial;
import app.menu.MenuConfig;
import app.menu.MenuItemEntry;
import app.menu.SubscriptionsAction;
import com.evsanor.pressreader.android.publications.model.MenuItemType;
import com.evsanor.pressreader.android.view.NavigationBarButton;
import app.payment.BaseController;
import app.trial.ClassicSplashController;
import app.trial.FreeTrialExpiredController;
import app.trial.LaunchSplashController;
import app.trial.SplashController;
import app.trial.TrialManager;
import events.EventBus;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;
import trial.NavigateToTrialEvent;

/**
 * The launcher activity. It starts on the splash screen, loading while the current service (the
 * config's serviceName while none is stored) loads from the server, then offering sign-in and the
 * free trial (sign-in, then the free-trial dialog); once the service is ready (it needs no sign-in, or its account is signed in) it
 * opens the home screen, under the service's trial screen when it has a trial. The config's splashSettings.variant chooses the
 * splash; a launch splash has no buttons, so the standard splash offers them. A failed load offers Retry.
 */
public class MainActivity extends BaseActivity implements SplashController.SplashListener, FreeTrialExpiredController.FreeTrialListener {
    /**
     * The splash this activity drives; null when the root is not a SplashController, and cleared
     * once home opens.
     */
    private SplashController splash;
    private Service service;
    /**
     * False while the service info loads; true once sign-in is needed or the load failed, which
     * makes showState show the buttons.
     */
    private boolean loaded;
    /**
     * Starts disposed so that load and onDestroy can dispose it before any request exists.
     */
    private Disposable loading = Disposables.disposed();
    private Disposable trialRequests;
    private Disposable navigation = Disposables.disposed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "Try for free" signs in first; the sign-in then asks for the free-trial dialog.
        trialRequests = EventBus.listen(NavigateToTrialEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> AppServices.getInstance().getNavigator().openTrial(getDialogRouter(), event.service, TrialManager.REQUEST_TRIAL));
        // A recreated activity keeps its restored backstack, so a splash is made only when the
        // router has no root yet.
        if (!getMainRouter().hasRootController()) {
            getMainRouter().setRoot(RouterTransaction.with(createSplash()));
        }
        // The root may be a restored screen other than a splash, such as home after recreation,
        // and then nothing is loaded again.
        Controller root = getMainRouter().getBackstack().get(0).controller();
        if (root instanceof SplashController) {
            drive((SplashController) root);
            load();
        } else if (root instanceof LaunchSplashController) {
            // A launch splash is not driven because it has no buttons; load still runs and, if
            // sign-in is needed, replaces it with a standard splash.
            load();
        }
        // A trial screen outlives a recreated activity; its buttons report to this one.
        for (RouterTransaction transaction : getDialogRouter().getBackstack()) {
            if (transaction.controller() instanceof FreeTrialExpiredController) {
                ((FreeTrialExpiredController) transaction.controller()).setListener(this);
            }
        }
    }

    private Controller createSplash() {
        String variant = AppServices.getInstance().getConfig().splashSettings.variant;
        // A null variant picks the standard splash, "classic" the classic one, and any other value
        // is looked up as a layout name for the launch splash.
        if (variant == null) {
            return new SplashController();
        }
        if (variant.equals("classic")) {
            return new ClassicSplashController();
        }
        Bundle args = new Bundle();
        // getIdentifier returns 0 when no layout has that name, and the launch splash then gets 0.
        args.putInt("layoutId", getResources().getIdentifier(variant, "layout", getPackageName()));
        return new LaunchSplashController(args);
    }

    private void drive(SplashController splash) {
        this.splash = splash;
        // Set on every drive, so a splash restored after recreation reports to this activity.
        splash.listener = this;
        // After each attach the splash shows the current loaded state, including when it is
        // attached again after recreation.
        splash.addLifecycleListener(new Controller.LifecycleListener() {
            @Override
            public void postAttach(Controller controller, View view) {
                showState();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps the pending handlers from acting on a destroyed activity.
        loading.dispose();
        trialRequests.dispose();
        navigation.dispose();
        super.onDestroy();
    }

    private void showState() {
        // Nothing to update once home is open or when no SplashController is driven.
        if (splash == null) {
            return;
        }
        if (loaded) {
            splash.showButtonsState();
        } else {
            splash.showLoadingState();
        }
    }

    private void load() {
        ServiceManager services = AppServices.getInstance().getServiceManager();
        // The stored current service wins; without one a device-account service named from the
        // config's serviceName is used.
        service = services.getCurrentService();
        if (service == null) {
            service = new Service();
            service.accountType = Service.AccountType.DeviceAccount;
            service.setName(AppServices.getInstance().getConfig().serviceName);
        }
        // Captured locally because the service field can be replaced, for example by
        // onActivityResult, before the request ends.
        Service loadingService = service;
        loaded = false;
        showState();
        // Dropping any earlier request keeps a retry from having two results change the screen.
        loading.dispose();
        // needsSignIn does blocking network work, so it runs on the IO scheduler and its result is
        // handled on the main thread.
        loading = Single.fromCallable(() -> needsSignIn(loadingService))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(needsSignIn -> {
                    // Stored as current whichever way the check goes, so the sign-in screens act
                    // on this service.
                    services.setCurrentService(loadingService);
                    // Example: authorizedRequire "0" opens home at once, "1" with a stored token
                    // also opens home, and "1" with no token shows the sign-in buttons.
                    if (!needsSignIn || AuthService.getAuthToken(loadingService) != null) {
                        openHome();
                    } else {
                        loaded = true;
                        // A launch splash leaves splash null, so a standard splash is made and set
                        // as root to offer the buttons.
                        if (splash == null) {
                            drive(new SplashController());
                            getMainRouter().setRoot(RouterTransaction.with(splash));
                        }
                        showState();
                    }
                }, error -> {
                    // Set on failure too, so the splash leaves its loading state while the error
                    // dialog shows.
                    loaded = true;
                    showState();
                    AlertDialog dialog = AppServices.getInstance().dialogFactory.createErrorDialog(this, getString(R.string.error_dialog_title), error.getMessage());
                    // Retry loads again; any other way out of the dialog gives up.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.retry), (d, which) -> {
                        // Clearing the dismiss listener first keeps the closing dialog from
                        // calling onDismiss, which would finish the activity after the retry has
                        // started.
                        dialog.setOnDismissListener(null);
                        onRetry();
                    });
                    dialog.setOnDismissListener(d -> onDismiss());
                    dialog.show();
                });
    }

    /** Asks the server for the service's info (get-service-info); true when its content needs a signed-in account. */
    private static boolean needsSignIn(Service service) throws IOException {
        ServiceRequest request = new ServiceRequest("get-service-info", false, false);
        // A one-element array lets the lambda set the flag, since a lambda cannot assign a local
        // variable.
        boolean[] authorizedRequire = new boolean[1];
        // These listeners fill the service itself as the reply is parsed: its name, enabled flag
        // and trial expiry.
        request.root.getChild("servicename").setEndTextElementListener(service::setName);
        request.root.getChild("authorizedRequire").setEndTextElementListener(value -> authorizedRequire[0] = "1".equals(value));
        request.root.getChild("enabled").setEndTextElementListener(value -> service.enabled = "1".equals(value));
        // A value that is not a number throws NumberFormatException, which fails the load and
        // shows the error dialog.
        request.root.getChild("trial-expires").setEndTextElementListener(value -> service.trial = new Trial(Long.parseLong(value)));
        // Both timeout arguments are 30000; an IOException from here fails the load the same way.
        request.execute(service, null, 30000, 30000);
        // With no authorizedRequire element in the reply the flag stays false and no sign-in is
        // asked for.
        return authorizedRequire[0];
    }

    private void openHome() {
        // Clearing splash makes later showState calls do nothing once the splash is replaced.
        splash = null;
        android.content.SharedPreferences prefs = AppServices.getInstance().userPreferences().preferences;
        // The flag is written before the intro shows, so it is shown at most once even if the app
        // closes during it.
        if (!prefs.getBoolean("onboarding_intro_shown", false)) {
            // The app's first start shows the onboarding intro before home; either answer goes on to home.
            prefs.edit().putBoolean("onboarding_intro_shown", true).apply();
            app.onboarding.OnboardingIntroFragment intro = new app.onboarding.OnboardingIntroFragment(null);
            // The listener calls openHome again, which now finds the flag set and goes on to home.
            intro.setListener(this::openHome);
            getMainRouter().setRoot(RouterTransaction.with(intro));
            return;
        }
        AppServices.getInstance().getNavigator().openHome(getMainRouter());
        showNavigationBar();
        // The trial manager gets the dialog router and this activity, which receives the trial
        // screen's button callbacks.
        AppServices.getInstance().trialManager.show(getDialogRouter(), service, this);
    }

    /** The navigation bar under the screens: the menu's Home, Catalog, Library and More; the shown screen's tab is selected. */
    private void showNavigationBar() {
        ViewGroup bar = findViewById(R.id.navigation_bar);
        // Tabs are added only once, so a second openHome, such as after sign-in, neither adds more
        // nor subscribes again.
        if (bar.getChildCount() > 0) {
            return;
        }
        MenuConfig menu = new MenuConfig(AppServices.getInstance().getNavigator());
        for (MenuItemType type : new MenuItemType[]{MenuItemType.HOME, MenuItemType.CATALOG, MenuItemType.LIBRARY, MenuItemType.MORE}) {
            // Entries are looked up by the enum constant's name.
            MenuItemEntry item = menu.menuItems.get(type.name());
            NavigationBarButton tab = new NavigationBarButton(this);
            tab.setId(item.id);
            tab.type = item.screenType;
            tab.setText(item.titleRes);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getColorStateList(R.color.navigation_tab_text));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, item.defaultIcon.resId, 0, 0);
            // Each click reads the current service at click time, not when the bar was built.
            tab.setOnClickListener(v -> item.run(getMainRouter(), AppServices.getInstance().getServiceManager().getCurrentService(), false, null));
            // The entry is kept as the tag so the selection handler below can pick its icons.
            tab.setTag(item);
            // Width 0 with weight 1 gives the four tabs equal shares of the bar.
            bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        bar.setVisibility(View.VISIBLE);
        // Each screen change selects the tab whose type matches and gives it the selected icon,
        // while every other tab gets its plain icon.
        navigation = AppServices.getInstance().navigationTracker.currentScreen.subscribe(screen -> {
            for (int i = 0; i < bar.getChildCount(); i++) {
                NavigationBarButton tab = (NavigationBarButton) bar.getChildAt(i);
                MenuItemEntry item = (MenuItemEntry) tab.getTag();
                tab.setSelected(tab.type == screen);
                tab.setCompoundDrawablesWithIntrinsicBounds(0, tab.isSelected() ? item.defaultIcon.selectedResId : item.defaultIcon.resId, 0, 0);
            }
        });
    }

    @Override
    public boolean onActivityResult(BaseController from, int resultCode, Intent data) {
        // Only an OK result with a token on the current service counts; anything else returns
        // false and leaves the screens as they are.
        if (resultCode != Activity.RESULT_OK || AuthService.getAuthToken(AppServices.getInstance().getServiceManager().getCurrentService()) == null) {
            return false;
        }
        // Read again because sign-in may have changed the current service, and openHome shows the
        // trial screen for it.
        service = AppServices.getInstance().getServiceManager().getCurrentService();
        openHome();
        return true;
    }

    /** The trial screen's primary button: Continue (days left) leaves the home under it; Subscribe (the trial has ended) opens the subscriptions. */
    @Override
    public void onContinue() {
        Service current = AppServices.getInstance().getServiceManager().getCurrentService();
        // Example: with days left Continue just leaves the home showing; at 0 days the
        // subscriptions open on the main router.
        if (current.trial.daysLeft(System.currentTimeMillis()) == 0) {
            SubscriptionsAction.INSTANCE.invoke(getMainRouter(), current, false, null);
        }
    }

    /** Maybe later and back: the trial screen closes itself over the home. */
    @Override
    public void onMaybeLater() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onDismiss() {
        // Leaving the error dialog any way but Retry ends the activity.
        finish();
    }

    @Override
    public void onRetry() {
        // Runs the whole load again, reading the current service anew.
        load();
    }

    @Override
    public void onSignInClicked() {
        // The second argument is false here and true for Try for free, both showing sign-in on the
        // dialog router.
        AppServices.getInstance().getNavigator().showLogin(getDialogRouter(), false, false, null);
    }

    @Override
    public void onTryForFreeClicked() {
        AppServices.getInstance().getNavigator().showLogin(getDialogRouter(), true, false, null);
    }
}
