/*
 * Asks the user, in a yes/no alert built on the router's activity, whether to send feedback along
 * with logs. Each button gets its own FeedbackDialogClickListener bound to that activity, told
 * apart by the code 0 for yes and 1 for no. The generic invoke unboxes the arguments and forwards
 * them to the typed one, which ignores service, hideToolbar and link.
 */
package app.menu;

import kotlin.jvm.functions.Function4;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.pressreader.lethbridgeherald.R;

import app.settings.FeedbackDialogClickListener;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackAction extends Lambda implements Function4 {
    public static final FeedbackAction INSTANCE = new FeedbackAction();

    @Override
    public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
        this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
        return Unit.INSTANCE;
    }

    public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
        Activity context = router==null?null: router.getActivity();
        // The dialog builder needs a context, so a null router, or a router with no activity
        // attached, makes this check throw before any dialog is built.
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullParameter(context, "context");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.more_send_us_feedback);
        builder.setMessage(R.string.more_send_us_feedback_logs);
        builder.setPositiveButton(R.string.btn_yes, new FeedbackDialogClickListener(context, 0));
        builder.setNegativeButton(R.string.btn_no, new FeedbackDialogClickListener(context, 1));
        builder.show();
    }


    public FeedbackAction() {
        super(4);
    }
}
