/*
 * Shows a child controller inside a PopupWindow instead of the normal view tree. onCreateView
 * returns a transparent placeholder, inflates the popup content and attaches a child router to its
 * container, either picking up a restored child or making childController its root. onAttach
 * builds the window once and shows it through AnchoredPopupWindow, and onDestroyView dismisses and
 * drops it. The controller listens to the child's router and finishes itself when the child is
 * left with an empty backstack.
 */
package app.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.pressreader.lethbridgeherald.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import ib.NoOpClickListener;
import ma.DeviceUtils;
import rh.DismissListener;

public final class PopupController extends BaseController implements ControllerChangeHandler.ControllerChangeListener {
    /**
     * Both sizes default to 400 dp and take effect only in tablet mode; restored state overwrites
     * them.
     */
    public PopupController(Bundle extras) {
        super(extras);
        this.popupWidth = DeviceUtils.dp(400);
        this.popupHeight = DeviceUtils.dp(400);
    }

    /**
     * Chooses between the sized, anchored tablet popup and the full-screen phone popup, both here
     * and in AnchoredPopupWindow.
     */
    public final boolean isTabletMode() {
        return DeviceUtils.isTablet();
    }

    @Override
    public BaseController getCurrentController() {
        return this.childController;
    }

    /**
     * Activity and permission results go straight to the child; with no child they are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Controller controller = this.childController;
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        Controller controller = this.childController;
        if (controller != null) {
            controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(container, "container");

        // Placeholder for this controller's own view: full size (MATCH_PARENT is -1) and
        // transparent, while the visible content lives in popupContent inside the popup window.
        View layout = new View(container.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundColor(0);
        // Inflated with no parent, because it becomes the popup window's content rather than a
        // child of container.
        View inflatingView = inflater.inflate(R.layout.popup_wrapper_layout, null, false);
        Intrinsics.checkExpressionValueIsNotNull(inflatingView, "inflater.inflate(R.layout.popup_wrapper_layout, null, false)");
        this.popupContent = inflatingView;

        View containerView = inflatingView.findViewById(R.id.popup_viewcontroller_container);
        Intrinsics.checkExpressionValueIsNotNull(containerView, "popupContent.findViewById(R.id.popup_viewcontroller_container)");
        ViewGroup container1 = (ViewGroup) containerView;
        // The no-op listener makes the container clickable, so taps on it stop there.
        container1.setOnClickListener(NoOpClickListener.INSTANCE);
        this.routerContainer = container1;

        ViewGroup currentContainer = this.routerContainer;
        if (currentContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("routerContainer");
            throw null;
        }
        Router router = this.getChildRouter(currentContainer);
        Intrinsics.checkExpressionValueIsNotNull(router, "getChildRouter(routerContainer)");
        this.childRouter = router;
        // A non-empty backstack means the router restored its controllers, so the bottom one
        // (index 0) becomes the child; otherwise a preset childController is made the root, and
        // with neither the popup stays empty.
        if (router.getBackstackSize() > 0) {
            Router currentRouter = this.childRouter;
            if (currentRouter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                throw null;
            }
            // Pick up the controller already restored in the child router
            this.childController = (BaseController) currentRouter.getBackstack().get(0).controller();
        } else {
            BaseController controller = this.childController;
            if (controller != null) {
                Router currentRouter = this.childRouter;
                if (currentRouter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("childRouter");
                    throw null;
                }
                currentRouter.setRoot(RouterTransaction.with(controller));
            }
        }

        Controller child = this.childController;
        if (child != null) {
            Router childControllerRouter = child.getRouter();
            // addChangeListener skips a listener already added, so recreating the view does not
            // register this controller twice.
            if (childControllerRouter != null) {
                childControllerRouter.addChangeListener(this);
            }
        }

        return layout;
    }

    @Override
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        // Stays 0 when the child or its router is missing, which counts as an empty backstack
        // below.
        int backstackSize = 0;
        Controller controller = this.childController;
        if (controller != null) {
            Router router = controller.getRouter();
            if (router != null) {
                backstackSize = router.getBackstackSize();
            }
        }

        // When the change leaves the child and the count read from its router is 0, this
        // controller unregisters and finishes.
        if (Intrinsics.areEqual(from, this.childController) && backstackSize == 0) {
            Controller removingController = this.childController;
            if (removingController != null) {
                Router router = removingController.getRouter();
                if (router != null) {
                    router.removeChangeListener(this);
                }
            }

            this.finish();
        }
    }

    @Override
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(handler, "handler");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // getInt gives 0 for a missing key; in onAttach a height of 0 becomes WRAP_CONTENT, while
        // a width of 0 is used as it is.
        this.popupWidth = savedInstanceState.getInt("popupWidth");
        this.popupHeight = savedInstanceState.getInt("popupHeight");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putInt("popupWidth", this.popupWidth);
        outState.putInt("popupHeight", this.popupHeight);
    }

    @Override
    public void onAttach(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onAttach(view);
        // The window is built once per view and reused across attaches until onDestroyView clears
        // it.
        if (this.popupWindow == null) {
            View content = this.popupContent;
            if (content == null) {
                Intrinsics.throwUninitializedPropertyAccessException("popupContent");
                throw null;
            }

            this.popupWindow = new PopupWindow(content.getContext());
            Context popupContext = content.getContext();
            PopupWindow window = new AnchoredPopupWindow(this, popupContext);
            window.setContentView(content);
            boolean tablet = this.isTabletMode();
            // On a phone both sizes are -1 (MATCH_PARENT); on a tablet they are popupWidth and
            // popupHeight, with a height of 0 turned into -2 (WRAP_CONTENT). For example, 400 dp
            // by 0 gives a 400 dp wide window as tall as its content.
            int height = -1;
            window.setWidth(tablet ? this.popupWidth : -1);
            if (this.isTabletMode()) {
                height = this.popupHeight;
                if (height == 0) {
                    height = -2;
                }
            }

            window.setHeight(height);
            window.setFocusable(true);
            window.setBackgroundDrawable(new ColorDrawable(0));
            this.popupWindow = window;
        }

        PopupWindow popup = this.popupWindow;
        if (popup != null) {
            // Anchors to the weakly held anchorView while it is still alive, and otherwise to this
            // controller's own view.
            View anchor = view;
            WeakReference<View> anchorReference = this.anchorView;
            if (anchorReference != null) {
                View anchored = anchorReference.get();
                if (anchored != null) {
                    anchor = anchored;
                }
            }

            popup.showAsDropDown(anchor);
        }

        PopupWindow shownPopup = this.popupWindow;
        if (shownPopup != null) {
            // Set on each attach after the window is shown; onDestroyView clears it again.
            shownPopup.setOnDismissListener(new DismissListener(this));
        }

    }

    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onDestroyView(view);
        // The dismiss listener is removed before dismissing, so this teardown does not reach it;
        // the window is then nulled so that the next attach builds a new one.
        PopupWindow popup = this.popupWindow;
        if (popup != null) {
            popup.setOnDismissListener(null);
        }

        popup = this.popupWindow;
        if (popup != null) {
            popup.dismiss();
        }

        this.popupWindow = null;
        Controller removingController = this.childController;
        if (removingController != null) {
            Router router = removingController.getRouter();
            // Unregisters from the child's router, so a later change there cannot finish this
            // controller after its view is gone.
            if (router != null) {
                router.removeChangeListener(this);
            }
        }

        this.hideKeyboard(view.getWindowToken());
    }

    /**
     * Inflated in onCreateView and used as the popup window's content; onAttach throws if it is
     * still null.
     */
    public View popupContent;
    public PopupWindow popupWindow;
    public ViewGroup routerContainer;
    public Router childRouter;
    public BaseController childController;
    /**
     * Optional; when it is null or its referent is cleared, onAttach anchors to the controller's
     * own view.
     */
    public WeakReference<View> anchorView;
    /**
     * Saved and restored under the keys popupWidth and popupHeight; used only in tablet mode.
     */
    public int popupWidth;
    public int popupHeight;
}
