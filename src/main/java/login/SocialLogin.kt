package login

import android.app.Activity
import com.pressreader.lethbridgeherald.R
import services.AppServices

/**
 * Turns a provider's auth key into an account: auth/SocialSignIn through the account manager. A
 * refusal is shown on [activity] before [errorHandler] runs.
 */
class SocialLogin(private val activity: Activity) {
    interface ProgressListener {
        fun showProgress()
        fun hideProgress()
    }

    var progressListener: ProgressListener? = null
    var successHandler: () -> Unit = {}
    var errorHandler: () -> Unit = {}

    fun login(authKey: String, clientName: String?, providerId: String) {
        // Shown before the request; both outcomes hide it, so it is not left on.
        progressListener?.showProgress()
        AppServices.instance().accountManager.socialSignIn(providerId, authKey, clientName).subscribe(
            { progressListener?.hideProgress(); successHandler() },
            { e ->
                progressListener?.hideProgress()
                // No dialog over a finishing activity; errorHandler runs either way.
                if (!activity.isFinishing) AppServices.instance().dialogFactory.createErrorDialog(activity, activity.getString(R.string.error_dialog_title), e.message).show()
                errorHandler()
            })
    }
}
