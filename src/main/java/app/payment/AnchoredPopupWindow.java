/*
 * Positions a PopupController's popup window when it is asked to show as a drop-down. On a tablet
 * it places the window at the anchor's on-screen position, lines up its right edge with the
 * anchor's and moves it up to stay on screen; otherwise it shows the window from the top-left
 * corner of the root view. PopupController.onAttach stores this window in popupWindow before
 * calling showAsDropDown, so the window placed here is this one.
 */
package app.payment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import kotlin.jvm.internal.Intrinsics;
import ma.DeviceUtils;

public final class AnchoredPopupWindow extends PopupWindow {
    public AnchoredPopupWindow(PopupController argPopupController, Context context) {
        super(context);
        this.popupController = argPopupController;
    }

    @Override
    public void showAsDropDown(View anchor) {
        PopupController controller = this.popupController;
        // A null anchor falls back to the controller's view; if that is also null, nothing is
        // shown.
        if (anchor == null) {
            anchor = controller.getView();
        }

        if (anchor != null) {
            if (controller.isTabletMode()) {
                PopupWindow popup = controller.popupWindow;
                if (popup != null) {
                    View rootView = anchor.getRootView();
                    Intrinsics.checkExpressionValueIsNotNull(rootView, "anchor.getRootView()");
                    Rect rect = new Rect();
                    anchor.getGlobalVisibleRect(rect);
                    int screenHeight = DeviceUtils.getScreenSize(anchor.getContext()).y;
                    // Shift the popup up when it would run past the bottom of the screen
                    int offsetY = rect.top + popupHeight(popup);
                    // Example: anchor top 900, popup height 400 and screen height 1200 give 1300,
                    // so the popup moves up by 100 to y 800; when it fits, it stays at the
                    // anchor's top.
                    if (offsetY > screenHeight) {
                        offsetY = -(offsetY - screenHeight);
                    } else {
                        offsetY = 0;
                    }

                    // Popup width 400, anchor width 100 and anchor left 500 give x 200; with
                    // anchor left 200 the sum would be -100, so the popup starts at the anchor's
                    // left instead.
                    int horizontalOffset = -popup.getWidth() + anchor.getWidth();
                    if (rect.left + horizontalOffset < 0) {
                        horizontalOffset = 0;
                    }

                    popup.showAtLocation(rootView, 0, horizontalOffset + rect.left, offsetY + rect.top);
                }
            } else {
                PopupWindow popup = controller.popupWindow;
                if (popup != null) {
                    // Gravity 0 at (0, 0); on phones the controller sizes this window to
                    // MATCH_PARENT both ways.
                    popup.showAtLocation(anchor.getRootView(), 0, 0, 0);
                }
            }
        }

    }

    public final PopupController popupController;

    // The popup's height on screen: its set size or, for WRAP_CONTENT (-2), its content's measured
    // height at the popup's width.
    private static int popupHeight(PopupWindow popup) {
        View content = popup.getContentView();
        if (popup.getHeight() >= 0 || content == null) {
            return popup.getHeight();
        }
        // Any negative height takes this path, MATCH_PARENT (-1) as well as -2; a negative width
        // is clamped to 0 for the measure, and the height is left unbounded.
        content.measure(View.MeasureSpec.makeMeasureSpec(Math.max(popup.getWidth(), 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return content.getMeasuredHeight();
    }
}
