package app.rss

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.DataResult
import app.payment.BaseController
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.pressreader.lethbridgeherald.R
import feed.FeedItems
import feed.RemoteFeedSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A page of the multi-feed home for the channel or collection in its args: its name, a menu
 * button ([openPage]) and a back button; the page's feed is loaded when its view is made and
 * handed to [onFeedsLoaded].
 */
abstract class RssBaseController(args: Bundle) : BaseController(args) {
    /**
     * Read from the args on each access. It is null when the key is missing, and then no feed is
     * loaded.
     */
    val collection: Collection? get() = args.getParcelable(KEY_COLLECTION)

    abstract fun onFeedsLoaded(result: DataResult<FeedItems>?)

    abstract fun openPage(v: View?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.rss_page, container, false)
        view.findViewById<TextView>(R.id.collection_title).text = collection?.name
        view.findViewById<View>(R.id.collection_menu).setOnClickListener { openPage(it) }
        // Back goes to the router this page lives in, not to the dialog router.
        view.findViewById<View>(R.id.collection_back).setOnClickListener { router.handleBack() }
        // The subscription is disposed with the controller, not the view.
        collection?.let { c ->
            subscription.add(RemoteFeedSource(c.cid, c).load().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onFeedsLoaded(DataResult.Success(it)) }, { onFeedsLoaded(DataResult.Error(it.message ?: it.toString(), true)) }))
        }
        return view
    }

    companion object {
        const val KEY_COLLECTION = "collection"
    }
}
