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

import app.payment.BaseController;
import ui.BaseActivity;
import app.payment.DialogController;
import app.payment.EmptyFragment;
import com.evsanor.pressreader.android.core.Service;

/**
 * Opens the app's screens: each {@code open…} pushes its controller onto the router it is given.
 * A screen opened with a request code hands its result to the controller that opened it (see
 * {@link BaseController#finish(int, Intent)}).
 */
public class Navigator {
    private static Navigator instance;

    public static synchronized Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    /** The main router of the activity, or null if it is not one of the app's activities. */
    public static Router findRouter(Activity activity) {
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getMainRouter() : null;
    }

    public Controller navigateTo(Router router, Class<? extends Controller> controllerClass) {
        return openController(router, controllerClass);
    }

    public Controller openController(Router router, Class<? extends Controller> controllerClass) {
        return push(router, create(controllerClass, new Bundle()));
    }

    /** Opens a web address in the system browser. */
    public void openUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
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
                return controllerClass.getConstructor(Bundle.class).newInstance(args);
            } catch (NoSuchMethodException e) {
                return controllerClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + controllerClass.getName(), e);
        }
    }

    /** Pushes a screen that gives no result. Returns it, or null with no router. */
    public <T extends Controller> T push(Router router, T controller) {
        if (router == null) {
            return null;
        }
        router.pushController(RouterTransaction.with(controller)
                .pushChangeHandler(new HorizontalChangeHandler())
                .popChangeHandler(new HorizontalChangeHandler()));
        return controller;
    }

    /**
     * Pushes a screen whose result goes to the screen it covers: the top of this router or, when
     * the router is empty (the dialog router), the top of the activity's main router.
     */
    public <T extends Controller> T push(Router router, T controller, int requestCode) {
        if (router == null) {
            return null;
        }
        Controller target = top(router);
        return push(router, controller, requestCode, target != null ? target : top(findRouter(router.getActivity())));
    }

    /** Pushes a screen whose result, with this request code, goes to {@code target}. */
    public <T extends Controller> T push(Router router, T controller, int requestCode, Controller target) {
        controller.getArgs().putInt(BaseController.KEY_REQUEST_CODE, requestCode);
        if (target != null) {
            controller.getArgs().putString(BaseController.KEY_OPENER, target.getInstanceId());
        }
        return push(router, controller);
    }

    private static Controller top(Router router) {
        List<RouterTransaction> backstack = router == null ? null : router.getBackstack();
        return backstack == null || backstack.isEmpty() ? null : backstack.get(backstack.size() - 1).controller();
    }

    /** The home screen as this router's root. Until HomeViewController compiles (HOME), a blank page stands in its place. */
    public void openHome(Router router) {
        router.setRoot(RouterTransaction.with(new EmptyFragment()));
    }

    /**
     * The sign-in dialog; forTrial: it goes on to the free trial once signed in. Its screen,
     * AuthorizationController (AUTHORIZATION), is not in the build yet, so the dialog opens empty.
     */
    public DialogController openSignIn(Router dialogRouter, boolean forTrial, int requestCode) {
        Bundle args = new Bundle();
        args.putBoolean("navigate_to_trial_dialog", forTrial);
        return push(dialogRouter, new DialogController(args), requestCode);
    }

    /**
     * The billing-details dialog for the service ("extra_service"). Its screen, BillingInfoFragment
     * (PAYMENT), is not in the build yet, so the dialog opens empty.
     */
    public DialogController openBillingUpdate(Router dialogRouter, Service service, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable("extra_service", service);
        return push(dialogRouter, new DialogController(args), requestCode);
    }
}
