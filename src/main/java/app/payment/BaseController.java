package app.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;

import app.core.DialogFactory;
import io.reactivex.disposables.CompositeDisposable;
import navigation.NavigationTracker;
import navigation.Navigator;
import ui.BaseActivity;

/**
 * Base of the app's screens: reaches the navigator, the dialog router and the navigation bar,
 * shows progress and error dialogs, and hands its result to the controller that opened it.
 */
public abstract class BaseController extends Controller implements ViewModelStoreOwner {
    /** Args key of the request code a controller was opened with (see {@link Navigator#push}). */
    public static final String KEY_REQUEST_CODE = "requestForResult";
    /** Args key of the instance id of the controller that opened this one. */
    public static final String KEY_OPENER = "openerInstanceId";

    /** Disposed when the controller is destroyed. */
    public final CompositeDisposable subscription = new CompositeDisposable();
    /**
     * The lifecycle of the view, which is renewed for each new view. It is separate from the
     * controller's own lifetime.
     */
    private final ControllerLifecycleOwner<BaseController> viewLifecycleOwner = new ControllerLifecycleOwner<>(this);
    /**
     * Cleared only in postDestroy, so view models outlive view rebuilds and go with the
     * controller.
     */
    private final ViewModelStore viewModelStore = new ViewModelStore();
    private ProgressDialog progressDialog;

    public BaseController() {
        this(null);
    }

    public BaseController(Bundle args) {
        super(args);
        // Registered in the constructor so every subclass gets this cleanup without calling super.
        addLifecycleListener(new LifecycleListener() {
            @Override
            public void preDestroyView(Controller controller, View view) {
                // The progress dialog belongs to the shown screen, so it is dismissed before the
                // view goes.
                hideProgressDialog();
            }

            @Override
            public void postDestroy(Controller controller) {
                // Pending work is disposed so its callbacks never reach a destroyed controller.
                subscription.dispose();
                viewModelStore.clear();
            }
        });
    }

    public Navigator getPageController() {
        return Navigator.getInstance();
    }

    public Router getDialogRouter() {
        // Null while detached, or when the activity is not a BaseActivity.
        BaseActivity activity = getActivityAsBase();
        return activity == null ? null : activity.getDialogRouter();
    }

    public NavigationTracker getNavController() {
        return NavigationTracker.getInstance();
    }

    public BaseActivity getActivityAsBase() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /**
     * Same as getActivityAsBase; there is no separate check for a main activity.
     */
    public BaseActivity getActivityAsMain() {
        return getActivityAsBase();
    }

    public Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Controller " + this + " is not attached to an activity");
        }
        return activity;
    }

    public ControllerLifecycleOwner<BaseController> getViewLifecycleOwner() {
        return viewLifecycleOwner;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /** Leaves this screen. */
    public void finish() {
        Router router = getRouter();
        if (router != null) {
            router.popController(this);
        }
    }

    /** Leaves this screen and hands the result to the controller that opened it. */
    public void finish(int resultCode, Intent data) {
        finishWithResult(resultCode, data);
    }

    /** Leaves this screen and hands the result code to the controller that opened it; true if it took it. */
    public boolean finishWithTargetController(int resultCode) {
        return finishWithResult(resultCode, null);
    }

    private boolean finishWithResult(int resultCode, Intent data) {
        // The opener is looked up before finish() pops this controller, while it is still
        // attached.
        Controller opener = getOpener();
        finish();
        // Openers are tried in this order: ActivityResultHandler, then BackHandler, then
        // Conductor's onActivityResult with the stored request code.
        if (opener instanceof ActivityResultHandler) {
            return ((ActivityResultHandler) opener).onActivityResult(this, resultCode, data);
        }
        if (opener instanceof BackHandler) {
            return ((BackHandler) opener).onResult(this, resultCode, data);
        }
        // Without a request code the opener asked for no result, so nothing is delivered and false
        // is returned.
        if (opener == null || !getArgs().containsKey(KEY_REQUEST_CODE)) {
            return false;
        }
        opener.onActivityResult(getArgs().getInt(KEY_REQUEST_CODE), resultCode, data);
        return true;
    }

    /**
     * The controller that opened this one. Conductor finds a target controller only in this
     * controller's own router tree, so one in the activity's other router is found by its id.
     */
    private Controller getOpener() {
        Controller target = getTargetController();
        String id = getArgs().getString(KEY_OPENER);
        BaseActivity activity = getActivityAsBase();
        // The target controller comes first. The id lookup runs only when there is no target and
        // both the id and a BaseActivity exist.
        return target != null || id == null || activity == null ? target : activity.findController(id);
    }

    public boolean isFinishing() {
        return isBeingDestroyed() || isDestroyed();
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        Activity activity = getActivity();
        // While detached nothing is shown, and any earlier dialog is left as it is.
        if (activity == null) {
            return;
        }
        // Only one progress dialog at a time: an earlier one is dismissed, not stacked.
        hideProgressDialog();
        // Indeterminate spinner with no title; cancelable decides whether back or an outside tap
        // closes it.
        progressDialog = ProgressDialog.show(activity, null, message, true, cancelable);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showErrorAlertDialog(String message) {
        Activity activity = getActivity();
        if (activity != null) {
            new DialogFactory().createErrorDialog(activity, null, message).show();
        }
    }

    public void hideKeyboard(IBinder windowToken) {
        Activity activity = getActivity();
        if (activity != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /** The title of this screen where a host shows one; none by default. */
    public String getTitle() {
        return null;
    }

    /** The controller whose content is shown: this one, or a host's child. */
    public BaseController getCurrentController() {
        return this;
    }

    /** Shows that the screen's content is loading; screens with a loading state override it. */
    public void showLoading() {
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    /** The height of the view with this id in this screen, 0 if there is none. */
    public int getViewHeightSafe(int id) {
        // Null view or an id not found gives 0. A view not yet laid out also gives 0.
        View view = getView() == null ? null : getView().findViewById(id);
        return view == null ? 0 : view.getHeight();
    }

    /** The top and bottom padding of the view with this id in this screen, 0 if there is none. */
    public int getHeightPaddingsSafe(int id) {
        View view = getView() == null ? null : getView().findViewById(id);
        // Example: paddingTop 16 and paddingBottom 8 give 24; the view's own height is not
        // included.
        return view == null ? 0 : view.getPaddingTop() + view.getPaddingBottom();
    }
}
