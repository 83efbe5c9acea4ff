/*
 * An Rx consumer that ignores the value it receives and opens the publication it was built with,
 * as a tap from the feed.
 */
package login

import app.home.HomeViewController
import io.reactivex.functions.Consumer
import model.Publication
import model.PublicationSource

/** The sign-in was accepted: the publication opens. */
class LoginSuccessHandler(private val controller: HomeViewController, private val publication: Publication) : Consumer<Any> {
    override fun accept(t: Any) = controller.onPublicationClick(publication, PublicationSource.FEED)
}
