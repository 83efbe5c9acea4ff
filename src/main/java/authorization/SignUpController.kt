/*
 * Each tap of the sign-up button sends the entered email and password, with the client name, to
 * the account manager's signUp. Success closes the screen with RESULT_OK, and failure shows the
 * error's message in an alert.
 */
package authorization

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.payment.BaseController
import com.pressreader.lethbridgeherald.R
import services.AppServices

/** Sign-up: email and password make a new account (auth/SignUp), signed in at once; finishes with RESULT_OK. */
class SignUpController(args: Bundle?) : BaseController(args) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.sign_up, container, false)
        view.findViewById<View>(R.id.sign_up_button)!!.setOnClickListener {
            // The email is trimmed, but the password is taken as typed, so its spaces count.
            val email = view.findViewById<EditText>(R.id.sign_up_email)!!.text.toString().trim()
            val password = view.findViewById<EditText>(R.id.sign_up_password)!!.text.toString()
            val services = AppServices.instance()
            // No schedulers are set here, so both callbacks run on whatever thread signUp emits
            // on.
            subscription.add(services.accountManager.signUp(email, password, services.userSettings.clientName)
                .subscribe({ finish(Activity.RESULT_OK, null) }, { showErrorAlertDialog(it.message) }))
        }
        return view
    }
}
