package ke

import app.home.MultipleGalviBexController
import io.reactivex.functions.Consumer

/** The service changed: the home's feed is loaded again. */
class RefreshObserver(private val controller: MultipleGalviBexController) : Consumer<Any> {
    override fun accept(t: Any) = controller.viewModel.load()
}
