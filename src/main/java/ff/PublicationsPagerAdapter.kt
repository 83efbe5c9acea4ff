package ff

import android.os.Bundle
import app.rss.RssBaseController
import app.rss.RssFeedController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/** The multi-feed home's pages: one per channel or collection, titled with its name, listing its feed. */
class PublicationsPagerAdapter(host: Controller) : RouterPagerAdapter(host) {
    @JvmField var collections: List<Collection> = emptyList()

    /** A reload of the same channels or collections keeps the pages (and their lists) as they are. */
    fun setPages(pages: List<Collection>) {
        // Pages are compared by key and item list only. An equal list returns before
        // notifyDataSetChanged, so the pages are not rebuilt.
        if (pages.map { it.key() to it.items } == collections.map { it.key() to it.items }) return
        collections = pages
        notifyDataSetChanged()
    }

    override fun configureRouter(router: Router, position: Int) {
        // A router that already has a root keeps it. Only a new router gets a feed controller for
        // the collection at this position.
        if (!router.hasRootController()) router.setRoot(RouterTransaction.with(
            RssFeedController(Bundle().apply { putParcelable(RssBaseController.KEY_COLLECTION, collections[position]) })))
    }

    override fun getCount() = collections.size

    /** Each page's router is the one of its collection, so a changed list does not show old pages. */
    override fun getItemId(position: Int) = collections[position].key().hashCode().toLong()

    /**
     * On every data change each page counts as moved, so the pager lays the pages out again from
     * the current list.
     */
    override fun getItemPosition(page: Any) = POSITION_NONE

    override fun getPageTitle(position: Int) = collections[position].name
}
