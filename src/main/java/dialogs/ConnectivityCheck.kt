package dialogs

import android.content.Context
import android.widget.Toast
import app.core.Connectivity
import com.pressreader.lethbridgeherald.R

/** Runs [onConnected] when the device is online; otherwise says so and runs [onFailed]. */
class ConnectivityCheck(private val context: Context?) {
    /**
     * Both default to doing nothing, so a check works with either one unset.
     */
    var onConnected: () -> Unit = {}
    var onFailed: () -> Unit = {}

    fun check() {
        if (Connectivity.isOnline) {
            onConnected()
        } else {
            // A null context skips only the toast; onFailed still runs.
            context?.let { Toast.makeText(it, R.string.error_no_connection, Toast.LENGTH_LONG).show() }
            onFailed()
        }
    }
}
