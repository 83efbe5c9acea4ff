package util

import app.home.HomeViewController
import com.evsanor.pressreader.android.core.net.ServiceException
import io.reactivex.functions.Consumer
import model.Publication

/**
 * Made with the feed's adapter: a tile tapped in it goes to the home's newspaper tap. Made with a
 * publication: the error of its sign-in check; a refused sign-in shows the login, any other
 * error its message.
 */
class ItemClickHandler(private val controller: HomeViewController, private val target: Any) : Consumer<Any> {
    override fun accept(t: Any) {
        // Order matters: a ServiceException is also a Throwable, so its case comes first; any
        // other value is ignored.
        when {
            t is Publication -> controller.onNewspaperClick(t, null)
            // Code 3 is the refused sign-in; the login gets target to return to.
            t is ServiceException && t.code == 3 -> controller.pageController.showLogin(controller.dialogRouter, false, false, target)
            t is Throwable -> controller.showErrorAlertDialog(t.message ?: t.toString())
        }
    }
}
