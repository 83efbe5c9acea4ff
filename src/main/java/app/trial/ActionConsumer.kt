package app.trial

import androidx.appcompat.app.AlertDialog
import app.registration.UpdatePaymentListener
import services.AppServices
import com.evsanor.pressreader.android.core.Service
import com.pressreader.lethbridgeherald.R
import io.reactivex.functions.Consumer
import app.registration.SubscriptionsController

/**
 * Action 0 asks for payment update, 1 toggles progress, any other value shows an error.
 */
class ActionConsumer(
    val owner: SubscriptionsController,
    val action: Int
) : Consumer<Any?> {

    override fun accept(data: Any?) {
        when (action) {
            // Ask the user to update the payment details of the subscription
            0 -> {
                // Each action expects its own payload type; a mismatched payload throws
                // ClassCastException.
                val service = data as Service
                // Without an attached activity the payment prompt is silently skipped.
                owner.activity?.let { activity ->
                    val dialogRouter = owner.dialogRouter
                    val builder = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    builder.setTitle(R.string.update_payment_details)
                    builder.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details)
                    builder.setPositiveButton(R.string.update_payment_details, UpdatePaymentListener(dialogRouter, service))
                    builder.setNegativeButton(R.string.dismiss) { dialog, _ -> dialog.dismiss() }
                    builder.show()
                }
            }
            // Show or hide the progress dialog
            1 -> if (data as Boolean) owner.showProgressDialog(null) else owner.hideProgressDialog()
            // Show an error message
            else -> {
                // A null message is passed through.
                val message = data as String?
                // Without an attached activity, as in action 0, nothing is shown.
                owner.activity ?: return
                AppServices.get().dialogFactory.createErrorDialog(owner.activity,
                        owner.activity!!.getString(R.string.error_dialog_title),
                        message).show()
            }
        }
    }
}
