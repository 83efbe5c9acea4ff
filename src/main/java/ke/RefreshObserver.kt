package ke

import app.home.MultipleRssController
import io.reactivex.functions.Consumer

/** The service changed: the home's feed is loaded again. */
class RefreshObserver(private val controller: MultipleRssController) : Consumer<Any> {
    /**
     * The event's payload is ignored; any change reloads the whole feed.
     */
    override fun accept(t: Any) = controller.viewModel.load()
}
