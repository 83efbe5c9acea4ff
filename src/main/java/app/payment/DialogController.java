/*
 * Hosts one controller inside a child router placed in a content frame, which the Host layout
 * centres over the page. The child becomes the router's root only when the router has none, and it
 * inherits this dialog's request code and opener id, so its result goes past the dialog. A change
 * listener pops the dialog once the child's back stack is empty. Each layout pass asks the current
 * child for the box size.
 */
package app.payment;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.pressreader.lethbridgeherald.R;

/**
 * Shows {@link #child} in a box centred over the page. A child that is a {@link PointListener}
 * gives the box its size; the box is moved by {@link #touchOffset} and made taller by
 * {@link #touchDelta}. The dialog closes when its child does.
 */
public class DialogController extends BaseController implements ControllerChangeHandler.ControllerChangeListener {
    /**
     * Added to the centred position of the box, in pixels.
     */
    public Point touchOffset = new Point();
    /**
     * Added to the height the child asks for, before it is capped at the host's height.
     */
    public int touchDelta;
    public View dialogContent;
    /** The controller to show, set before this one is pushed. */
    public Controller child;
    private Router childRouter;

    public DialogController() {
    }

    public DialogController(Bundle args) {
        super(args);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        FrameLayout host = new Host(container.getContext());
        dialogContent = new FrameLayout(container.getContext());
        dialogContent.setId(R.id.dialog_controller_content);
        host.addView(dialogContent);
        // Conductor keeps the child router of a container id, so on a recreated view the router
        // still holds the child, and hasRootController skips setting it again.
        childRouter = getChildRouter((ViewGroup) dialogContent);
        if (!childRouter.hasRootController() && child != null) {
            // The child's result goes to the controller that opened this dialog.
            if (getArgs().containsKey(KEY_REQUEST_CODE)) {
                child.getArgs().putInt(KEY_REQUEST_CODE, getArgs().getInt(KEY_REQUEST_CODE));
            }
            child.getArgs().putString(KEY_OPENER, getArgs().getString(KEY_OPENER));
            childRouter.setRoot(RouterTransaction.with(child));
        }
        // Added on every new view and removed in onDestroyView, so a recreated view does not
        // register it twice.
        childRouter.addChangeListener(this);
        return host;
    }

    @Override
    protected void onDestroyView(View view) {
        childRouter.removeChangeListener(this);
        super.onDestroyView(view);
    }

    @Override
    public BaseController getCurrentController() {
        // Before the view exists, or while the child router is empty, this falls back to the
        // dialog itself; it does the same when the top controller is not a BaseController.
        Controller top = childRouter == null || !childRouter.hasRootController() ? null
                : childRouter.getBackstack().get(childRouter.getBackstackSize() - 1).controller();
        return top instanceof BaseController ? (BaseController) top : this;
    }

    @Override
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
    }

    @Override
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
        // An empty back stack means the child was popped, so the dialog leaves too.
        if (childRouter.getBackstackSize() == 0) {
            finish();
        }
    }

    /** Lays the box out, then asks the child for its size and lays out again when it changed. */
    private final class Host extends FrameLayout {
        private final Point size = new Point();

        Host(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            // Without a size from the child, the box fills the host; with one, it is capped. A
            // host of 1080 by 1800, a size of 600 by 400 and a touchDelta of 50 give a 600 by 450
            // box.
            dialogContent.measure(MeasureSpec.makeMeasureSpec(size.x > 0 ? Math.min(size.x, width) : width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size.y > 0 ? Math.min(size.y + touchDelta, height) : height, MeasureSpec.EXACTLY));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // With that box, x is (1080 - 600) / 2 = 240 plus touchOffset.x.
            int x = (getWidth() - dialogContent.getMeasuredWidth()) / 2 + touchOffset.x;
            int y = (getHeight() - dialogContent.getMeasuredHeight()) / 2 + touchOffset.y;
            dialogContent.layout(x, y, x + dialogContent.getMeasuredWidth(), y + dialogContent.getMeasuredHeight());
            BaseController current = getCurrentController();
            if (current instanceof PointListener) {
                Point wanted = new Point(size);
                ((PointListener) current).onPointChanged(0, wanted);
                // Only a changed size is stored and laid out again, posted so it runs after this
                // layout pass; a child that returns the same size ends the loop.
                if (!wanted.equals(size)) {
                    size.set(wanted.x, wanted.y);
                    post(this::requestLayout);
                }
            }
        }
    }
}
