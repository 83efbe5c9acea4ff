package navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;

import java.util.List;

import account.details.AccountDetailsController;
import aj.ActivationProvider;
import app.core.ServiceManager;
import app.payment.DialogController;
import app.registration.BillingInfoFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import purchase.SubscriptionPurchaseController;

import app.payment.BaseController;
import ui.BaseActivity;
import login.SocialLogin;
import bookmarks.BookmarksController;
import authorization.SignUpController;
import authorization.PostAuthorizationController;
import authorization.AuthorizationController;
import app.payment.DialogController;

/**
 * Opens the app's screens: each {@code open…} pushes its controller onto the router it is given.
 * A screen opened with a request code hands its result to the controller that opened it (see
 * {@link BaseController#finish(int, Intent)}).
 */
public class Navigator {
    private static Navigator instance;

    /**
     * Made lazily on first call; synchronized so two threads calling at once still get the same
     * instance.
     */
    public static synchronized Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    /** The main router of the activity, or null if it is not one of the app's activities. */
    public static Router findRouter(Activity activity) {
        // instanceof is false for null, so a null activity also gives null.
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getMainRouter() : null;
    }

    public Controller navigateTo(Router router, Class<? extends Controller> controllerClass) {
        return openController(router, controllerClass);
    }

    public Controller openController(Router router, Class<? extends Controller> controllerClass) {
        // The controller gets an empty Bundle; returns null with no router.
        return push(router, create(controllerClass, new Bundle()));
    }

    /**
     * Opens a web address: an http(s) page in the app's web viewer on the activity's main router,
     * anything else (or with no router) in the app the system picks, usually the browser.
     */
    public void openUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Uri.parse does not check the text; a relative address has a null scheme and so falls
        // through to the system.
        String scheme = Uri.parse(url).getScheme();
        Router router = findRouter(activity);
        if (router != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            Bundle args = new Bundle();
            args.putString(app.payment.BaseViewController.EXTRA_URL, url);
            // Over the page, which stays in place: the viewer's dimmed margin shows it and a tap there closes.
            router.pushController(RouterTransaction.with(new com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebViewerViewController(args))
                    .pushChangeHandler(new com.bluelinelabs.conductor.changehandler.FadeChangeHandler(false))
                    .popChangeHandler(new com.bluelinelabs.conductor.changehandler.FadeChangeHandler()));
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
            // No app on the device opens web addresses.
        }
    }

    /** A controller of this class made with these args, through its (Bundle) or no-arg constructor. */
    public static <T extends Controller> T create(Class<T> controllerClass, Bundle args) {
        try {
            try {
                // The public (Bundle) constructor comes first. Only when there is none is the
                // no-arg one used, and then args are dropped.
                return controllerClass.getConstructor(Bundle.class).newInstance(args);
            } catch (NoSuchMethodException e) {
                return controllerClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes an unchecked IllegalArgumentException. This includes
            // a non-public constructor, an abstract class, or a constructor that throws.
            throw new IllegalArgumentException("Cannot create " + controllerClass.getName(), e);
        }
    }

    /** Pushes a screen that gives no result. Returns it, or null with no router. */
    public <T extends Controller> T push(Router router, T controller) {
        if (router == null) {
            return null;
        }
        // Slides horizontally both in and out.
        router.pushController(RouterTransaction.with(controller)
                .pushChangeHandler(new HorizontalChangeHandler())
                .popChangeHandler(new HorizontalChangeHandler()));
        return controller;
    }

    /**
     * Pushes a screen whose result goes to the screen it covers: the top of this router or, when
     * the router is empty (the dialog router), the top of the activity's main router; for a dialog
     * box, the screen it shows.
     */
    public <T extends Controller> T push(Router router, T controller, int requestCode) {
        if (router == null) {
            return null;
        }
        // The top of the backstack is the screen being covered.
        Controller target = top(router);
        // An empty router falls back to the main router's top. With no main router the target
        // stays null.
        target = target != null ? target : top(findRouter(router.getActivity()));
        // A covered dialog box passes the result on to the screen it shows, not to itself.
        return push(router, controller, requestCode, target instanceof DialogController ? ((DialogController) target).getCurrentController() : target);
    }

    /** Pushes a screen whose result, with this request code, goes to {@code target}. */
    public <T extends Controller> T push(Router router, T controller, int requestCode, Controller target) {
        // Written into the screen's own args, so it must happen before the push. With a null
        // target only the request code is stored.
        controller.getArgs().putInt(BaseController.KEY_REQUEST_CODE, requestCode);
        if (target != null) {
            controller.getArgs().putString(BaseController.KEY_OPENER, target.getInstanceId());
        }
        return push(router, controller);
    }

    private static Controller top(Router router) {
        List<RouterTransaction> backstack = router == null ? null : router.getBackstack();
        // The last backstack entry is the visible screen. Gives null for a null router or an empty
        // backstack.
        return backstack == null || backstack.isEmpty() ? null : backstack.get(backstack.size() - 1).controller();
    }

    // ---- home screens and the screens they open ----

    /** Shows the home screen the config selects: the tabbed multi-feed home or the single-feed home. */
    public void openHome(Router router) {
        // Read at each call, so a config change takes effect on the next openHome.
        boolean multiple = services.AppServices.get().getConfig().settings.multipleFeeds;
        Class<? extends Controller> home = multiple ? app.home.MultipleRssController.class : app.home.HomeViewController.class;
        // setRoot replaces the whole backstack. Here router must be non-null.
        router.setRoot(RouterTransaction.with(create(home, new Bundle())));
    }

    public Controller openIssue(Router router, String cid, java.util.Date date) {
        // A null date is what opens the latest issue (see openPublication).
        return push(router, new ContentPage(ContentPage.args(ContentPage.ISSUE, cid, date)));
    }

    public Controller openCatalog(Router router) {
        return push(router, new ContentPage(ContentPage.args(ContentPage.CATALOG, null, null)));
    }

    /** The other issues of the newspapers in the feed's issues filter (args may turn the feed off). */
    public Controller createController(Router router, Bundle args) {
        // Changes the caller's args in place.
        args.putBoolean(app.home.BaseHomeController.KEY_OTHER_ISSUES, true);
        return push(router, new app.home.HomeViewController(args));
    }

    public Controller openNewspaperIssues(Router router, String cid, java.util.Date date, String title, boolean flag) {
        return createController(router, new Bundle());
    }

    /** The RSS channel selector (args: CHANNEL_CIDS) in a dialog box; its pick comes back as SELECTED_CID. */
    public Controller openRssSelector(android.view.View anchor, Router router, Bundle args, int requestCode) {
        args.putString(ContentPage.KIND, ContentPage.RSS);
        return showDialog(router, new ContentPage(args), requestCode);
    }

    public Controller openFeedPage(android.view.View anchor, Router router, Bundle args, int requestCode) {
        return openRssSelector(anchor, router, args, requestCode);
    }

    /** The signed-in user's collections in a dialog box; the pick comes back as SELECTED_COLLECTION. */
    public Controller openCollectionSelector(android.view.View anchor, Router router, Bundle args, int requestCode) {
        args.putString(ContentPage.KIND, ContentPage.COLLECTIONS);
        return showDialog(router, new ContentPage(args), requestCode);
    }

    public Controller openCollectionPage(android.view.View anchor, Router router, Bundle args, int requestCode) {
        return openCollectionSelector(anchor, router, args, requestCode);
    }

    /** The multi-feed home's header action: the selector of every RSS channel, its pick to the page below (41002). */
    public Controller openDialogPage(Router router) {
        return openRssSelector(null, router, new Bundle(), 41002);
    }

    /** Makes the RSS channel cid the home feed. */
    public void selectRss(Router router, String cid) {
        services.AppServices.get().feed.select(cid);
    }

    /** Makes the collection the home feed. */
    public void selectCollection(Router router, String cid, com.evsanor.pressreader.android.reading.nativeflow.model.Collection collection, String profileId) {
        services.AppServices.get().feed.selectCollection(collection);
    }

    /** The title's latest issue page, as a newspaper tap on home opens it. */
    public Controller openPublication(Router router, String cid) {
        return openIssue(router, cid, null);
    }

    public Controller openPublication(Router router, model.Publication publication, model.PublicationSource source, feed.FeedSource feedSource,
                                      Object article, Object page, Object extra, animation.AnimationType animation) {
        return openIssue(router, publication.newspaper.cid, publication.newspaper.issueDate);
    }

    /** Request code of the sign-in dialog. */
    public static final int REQUEST_SIGN_IN = 2098;
    public final ControllerConfig controllerConfig = new ControllerConfig();

    /** Shows the sign-in dialog; extras, a Bundle, go into its args. */
    public AuthorizationController showLogin(Router router, boolean navigateToTrialDialog, boolean returnToPayment, Object extras) {
        // The extras are copied, so the caller's Bundle is left unchanged. Extras that are not a
        // Bundle are ignored.
        Bundle args = extras instanceof Bundle ? new Bundle((Bundle) extras) : new Bundle();
        // Set after the copy, so these two keys override any extras with the same names.
        args.putBoolean("navigate_to_trial_dialog", navigateToTrialDialog);
        args.putBoolean("return_to_payment", returnToPayment);
        return showDialog(router, new AuthorizationController(args), REQUEST_SIGN_IN);
    }

    /** Its result goes to the screen on top of router, or shown in the dialog there. */
    public Controller openSignUp(Router router, Bundle args, int requestCode) {
        Controller top = top(router);
        // Null args become an empty Bundle. When the top is a BaseController, its current screen
        // gets the result.
        return push(router, new SignUpController(args != null ? args : new Bundle()), requestCode,
                top instanceof BaseController ? ((BaseController) top).getCurrentController() : top);
    }

    /** Returns the screen shown in the dialog. */
    public Controller openAuthorizedDialog(Router router, Bundle args, int requestCode) {
        return showDialog(router, new PostAuthorizationController(args), requestCode);
    }

    public Controller openBookmarks(Router router) {
        return push(router, new BookmarksController());
    }

    public SocialLogin socialLogin(Activity activity) {
        return new SocialLogin(activity);
    }

    /** Pushes screen in a dialog box; returns the screen, or null with no router. */
    private <T extends Controller> T showDialog(Router router, T screen, int requestCode) {
        DialogController dialog = new DialogController();
        // The child must be set before the push, since the dialog shows it.
        dialog.child = screen;
        // The dialog is what is pushed with the request code, but the inner screen is what is
        // returned.
        return push(router, dialog, requestCode) == null ? null : screen;
    }

    /** The account screen of the service given (a Service), or of the current one, in place of the router's top screen. */
    public Controller showAccount(Router router, Object service) {
        // Anything other than a Service falls back to the current service. With none, nothing is
        // shown and null is returned.
        Service accountService = service instanceof Service ? (Service) service : ServiceManager.current();
        return accountService == null ? null : showServiceAccount(router, accountService.serviceId);
    }

    public Controller showServiceAccount(Router router, long serviceId) {
        Bundle args = new Bundle();
        args.putLong("service_id", serviceId);
        Controller controller = new AccountDetailsController(args);
        // Replaces the top screen instead of stacking. router must be non-null.
        router.replaceTopController(RouterTransaction.with(controller));
        return controller;
    }

    /** The card form in a dialog box; the saved details come back as the "billing_info" extra. */
    public Controller showPaymentOptions(Router router, BillingInfoUiData billingInfo, Service service, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable("billing_info", billingInfo);
        args.putParcelable("extra_service", service);
        DialogController dialog = new DialogController();
        dialog.child = new BillingInfoFragment(args);
        // Returns the dialog, not the form, unlike showDialog.
        return push(router, dialog, requestCode);
    }

    /** Buys the subscription plan through the provider (the store's purchase screen). */
    public Controller openSubscriptionPurchase(Router router, Subscription subscription, ActivationProvider provider, Service service, boolean trial, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable("subscription", subscription);
        args.putParcelable("service", service);
        // -1 stands for "no provider".
        args.putInt("provider", provider == null ? -1 : provider.id);
        args.putBoolean("trial", trial);
        return push(router, new SubscriptionPurchaseController(args), requestCode);
    }

    /** Opens the settings on a section (its code, see {@code SettingsFragment.visibleSections}). */
    public Controller openSettings(Router router, int section) {
        Bundle args = new Bundle();
        args.putInt("open_section", section);
        return push(router, new app.payment.SettingsFragment(args));
    }

    /** Opens the settings on the debug section; the screen's result comes back under {@code requestCode}. */
    public Controller openDebugSettings(Router router, int requestCode) {
        Bundle args = new Bundle();
        // Must stay the same code that openSettings takes for the debug section.
        args.putInt("open_section", 6);
        return push(router, new app.payment.SettingsFragment(args), requestCode);
    }

    /** Opens device management, for one service (a {@code Service}) or, with null, for all. */
    public Controller openDeviceManagement(Activity activity, Object service) {
        Bundle args = new Bundle();
        if (service instanceof com.evsanor.pressreader.android.core.Service) {
            // Only a Service adds service_id. Without it the screen gets no id, which is the
            // all-services case.
            args.putLong("service_id", ((com.evsanor.pressreader.android.core.Service) service).serviceId);
        }
        // An activity that is not a BaseActivity gives a null router. Then nothing is shown and
        // null is returned.
        return push(findRouter(activity), new app.devices.DeviceManagementController(args));
    }

    /** Request code of the share sheet started for an article. */
    public static final int REQUEST_SHARE = 4101;

    /** Opens the article's reading card. */
    public app.payment.ArticleDetailsController openArticle(Router router, xc.Article article) {
        app.payment.ArticleDetailsController controller = new app.payment.ArticleDetailsController();
        // The article is handed over as a field, not through the args.
        controller.article = article;
        return push(router, controller);
    }

    /** Opens the flow of a home-feed section's articles. */
    public app.payment.CategoryFragment openSection(Router router, com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection section) {
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        // section must be non-null; its title is read here.
        args.putString("categoryName", section.title);
        return push(router, new app.payment.CategoryFragment(args));
    }

    /** Opens the flow of the articles like this one. */
    public app.payment.NewsfeedController openSimilar(Router router, xc.Article article) {
        app.payment.NewsfeedController controller = new app.payment.NewsfeedController();
        controller.article = article;
        return push(router, controller);
    }

    /** Offers the article's title and address to the apps that share text; the router's top screen gets the result. */
    public void shareArticle(Router router, xc.Article article) {
        if (router == null) {
            return;
        }
        String link = endpoints.ServiceUrls.instance.build(null, null, "articles/" + article.id);
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, article.title).putExtra(Intent.EXTRA_TEXT, article.title + "\n" + link), null);
        Controller top = top(router);
        // The top screen receives the chooser's result under REQUEST_SHARE. With an empty router
        // the activity starts it and no result comes back.
        if (top != null) {
            top.startActivityForResult(chooser, REQUEST_SHARE);
        } else {
            router.getActivity().startActivity(chooser);
        }
    }

    /** The main tabs' screens. */
    public final NavigationConfig config = new NavigationConfig();

    /** The library tab as the router's only screen. */
    public void openMyLibrary(Router router) {
        // Does nothing when no library screen is configured.
        if (config.libraryScreen != null) router.setRoot(RouterTransaction.with(create(config.libraryScreen, new Bundle())));
    }

    /** The payment dialog for what args hold (a plan, bundle product, newspaper bundle, bundle or issue); the result comes back with requestCode. */
    public app.payment.PaymentConfirmationFragment openPaymentConfirmation(Router router, Bundle args, int requestCode) {
        app.payment.DialogController dialog = new app.payment.DialogController();
        dialog.child = new app.payment.PaymentConfirmationFragment(args);
        // The push result is not checked, so the form is returned even with no router, though
        // nothing was shown.
        push(router, dialog, requestCode);
        return (app.payment.PaymentConfirmationFragment) dialog.child;
    }

    /** The free-trial dialog: the card form for the service's trial ("navigate_to_trial_dialog"). */
    public Controller openTrial(Router router, Service service, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable("extra_service", service);
        // The same card form as showPaymentOptions, but with the trial flag and no earlier
        // billing_info.
        args.putBoolean("navigate_to_trial_dialog", true);
        DialogController dialog = new DialogController();
        dialog.child = new BillingInfoFragment(args);
        return push(router, dialog, requestCode);
    }
}
