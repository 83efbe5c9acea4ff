/*
 * Inflates post_authorization and fills its text with the current user's name. The confirm button
 * closes the screen and then notifies the listener.
 */
package authorization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.ServiceManager
import app.payment.BaseController
import com.pressreader.lethbridgeherald.R

/** Shown after a sign-in that linked a new identity: names the account; OK tells [listener] and closes. */
class PostAuthorizationController(args: Bundle?) : BaseController(args) {
    interface ResultListener {
        fun onDialogConfirmed()
    }

    var listener: ResultListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.post_authorization, container, false)
        // With no current service or no name, an empty string goes into the format.
        view.findViewById<TextView>(R.id.post_authorization_text)!!.text =
            getString(R.string.post_authorization_text).format(ServiceManager.current()?.userName ?: "")
        view.findViewById<View>(R.id.post_authorization_confirm)!!.setOnClickListener {
            // finish() runs first, so the listener is told after the close is requested; with no
            // listener set, the button only closes.
            finish()
            listener?.onDialogConfirmed()
        }
        return view
    }
}
