package service

import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Router
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AuthService
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import model.Publication

/**
 * JvmStatic lets Java call these as plain static methods.
 */
object ServiceUtils {
    /** Whether the service has a signed-in account (a token). */
    @JvmStatic
    fun isAuthenticated(service: Service) = AuthService.getAuthToken(service) != null

    /**
     * Checks the account's sign-in with the service by asking for its access to the publication,
     * then runs [action] on the main thread and emits the publication; a refused sign-in is the
     * error.
     */
    @JvmStatic
    fun loginThenRun(service: Service, publication: Publication, action: () -> Unit): Single<Publication> {
        val request = RestRequest(service, "billing/Access")
        // cid and issueDate name the issue; the date goes in NewspaperInfo's format.
        request.uriBuilder.appendQueryParameter("cid", publication.newspaper.cid)
            .appendQueryParameter("issueDate", NewspaperInfo.formatDate(publication.newspaper.issueDate))
        // Nothing is sent until subscribed. action runs only on success and on the main thread,
        // because it comes after observeOn; an error skips it.
        return request.get().map { publication }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess { action() }
    }

    /** Closes every screen of the dialog router. */
    @JvmStatic
    fun closeDialogs(router: Router) = router.setBackstack(emptyList(), null)

    /**
     * stopScroll halts a fling in progress so it doesn't keep moving the list.
     */
    @JvmStatic
    fun resetScrollState(list: RecyclerView) = list.stopScroll()
}
