package ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.pressreader.lethbridgeherald.R;

import java.io.IOException;

import app.core.ServiceManager;
import app.menu.MenuConfig;
import app.menu.MenuItemEntry;
import com.evsanor.pressreader.android.publications.model.MenuItemType;
import com.evsanor.pressreader.android.view.NavigationBarButton;
import app.payment.BaseController;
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
 * opens the home screen.
 */
public class MainActivity extends BaseActivity implements SplashController.SplashListener {
    private SplashController splash;
    private Service service;
    private boolean loaded;
    private Disposable loading = Disposables.disposed();
    private Disposable trialRequests;
    private Disposable navigation = Disposables.disposed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "Try for free" signs in first; the sign-in then asks for the free-trial dialog.
        trialRequests = EventBus.listen(NavigateToTrialEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> AppServices.getInstance().getNavigator().openTrial(getDialogRouter(), event.service, TrialManager.REQUEST_TRIAL));
        if (!getMainRouter().hasRootController()) {
            getMainRouter().setRoot(RouterTransaction.with(new SplashController()));
        }
        Controller root = getMainRouter().getBackstack().get(0).controller();
        if (root instanceof SplashController) {
            splash = (SplashController) root;
            splash.listener = this;
            splash.addLifecycleListener(new Controller.LifecycleListener() {
                @Override
                public void postAttach(Controller controller, View view) {
                    showState();
                }
            });
            load();
        }
    }

    @Override
    protected void onDestroy() {
        loading.dispose();
        trialRequests.dispose();
        navigation.dispose();
        super.onDestroy();
    }

    private void showState() {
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
        service = services.getCurrentService();
        if (service == null) {
            service = new Service();
            service.setName(AppServices.getInstance().getConfig().serviceName);
        }
        Service loadingService = service;
        loaded = false;
        showState();
        loading.dispose();
        loading = Single.fromCallable(() -> needsSignIn(loadingService))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(needsSignIn -> {
                    services.setCurrentService(loadingService);
                    if (!needsSignIn || AuthService.getAuthToken(loadingService) != null) {
                        openHome();
                    } else {
                        loaded = true;
                        showState();
                    }
                }, error -> {
                    loaded = true;
                    showState();
                    AppServices.getInstance().dialogFactory.createErrorDialog(this, getString(R.string.error_dialog_title), error.getMessage()).show();
                });
    }

    /** Asks the server for the service's info (get-service-info); true when its content needs a signed-in account. */
    private static boolean needsSignIn(Service service) throws IOException {
        ServiceRequest request = new ServiceRequest("get-service-info", false, false);
        boolean[] authorizedRequire = new boolean[1];
        request.root.getChild("servicename").setEndTextElementListener(service::setName);
        request.root.getChild("authorizedRequire").setEndTextElementListener(value -> authorizedRequire[0] = "1".equals(value));
        request.execute(service, null, 30000, 30000);
        return authorizedRequire[0];
    }

    private void openHome() {
        splash = null;
        android.content.SharedPreferences prefs = AppServices.getInstance().userPreferences().preferences;
        if (!prefs.getBoolean("onboarding_intro_shown", false)) {
            // The app's first start shows the onboarding intro before home; either answer goes on to home.
            prefs.edit().putBoolean("onboarding_intro_shown", true).apply();
            app.onboarding.OnboardingIntroFragment intro = new app.onboarding.OnboardingIntroFragment(null);
            intro.setListener(this::openHome);
            getMainRouter().setRoot(RouterTransaction.with(intro));
            return;
        }
        AppServices.getInstance().getNavigator().openHome(getMainRouter());
        showNavigationBar();
        AppServices.getInstance().trialManager.show(getDialogRouter(), service);
    }

    /** The navigation bar under the screens: the menu's Home, Catalog, Library and More; the shown screen's tab is selected. */
    private void showNavigationBar() {
        ViewGroup bar = findViewById(R.id.navigation_bar);
        if (bar.getChildCount() > 0) {
            return;
        }
        MenuConfig menu = new MenuConfig(AppServices.getInstance().getNavigator());
        for (MenuItemType type : new MenuItemType[]{MenuItemType.HOME, MenuItemType.CATALOG, MenuItemType.LIBRARY, MenuItemType.MORE}) {
            MenuItemEntry item = menu.menuItems.get(type.name());
            NavigationBarButton tab = new NavigationBarButton(this);
            tab.setId(item.id);
            tab.type = item.screenType;
            tab.setText(item.titleRes);
            tab.setGravity(Gravity.CENTER);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, item.defaultIcon.resId, 0, 0);
            tab.setOnClickListener(v -> item.run(getMainRouter(), AppServices.getInstance().getServiceManager().getCurrentService(), false, null));
            tab.setTag(item);
            bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        bar.setVisibility(View.VISIBLE);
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
        if (resultCode != Activity.RESULT_OK || AuthService.getAuthToken(AppServices.getInstance().getServiceManager().getCurrentService()) == null) {
            return false;
        }
        service = AppServices.getInstance().getServiceManager().getCurrentService();
        openHome();
        return true;
    }

    @Override
    public void onDismiss() {
        finish();
    }

    @Override
    public void onRetry() {
        load();
    }

    @Override
    public void onSignInClicked() {
        AppServices.getInstance().getNavigator().showLogin(getDialogRouter(), false, false, null);
    }

    @Override
    public void onTryForFreeClicked() {
        AppServices.getInstance().getNavigator().showLogin(getDialogRouter(), true, false, null);
    }
}
