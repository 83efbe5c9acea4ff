package te

import app.core.ServiceManager
import com.evsanor.pressreader.android.core.net.AuthService

/** The tokens the app hands to pages and partners that act for the signed-in reader. */
class AppToken(private val serviceManager: ServiceManager) {
    /**
     * WEBVIEW is the only type; getToken returns the same token whatever type it gets.
     */
    enum class TokenType { WEBVIEW }

    /** The current service's token for this use; empty with no activated service. */
    fun getToken(type: TokenType): String = AuthService.getAuthToken(serviceManager.currentService()) ?: ""
}
