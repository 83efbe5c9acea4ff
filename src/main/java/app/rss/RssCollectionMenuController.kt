package app.rss

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.DataResult
import app.home.MultipleRssController
import feed.FeedItems
import com.pressreader.lethbridgeherald.R
import config.ContentTypes

/**
 * Collection menu shown inside a MultipleRssController; it only opens pages and never displays
 * feed content itself.
 */
class RssCollectionMenuController(args: Bundle) : RssBaseController(args) {

    // Feed results are not shown by this controller
    override fun onFeedsLoaded(result: DataResult<FeedItems>?) {
    }

    override fun openPage(v: View?) {
        // Cast assumes this controller is always hosted by MultipleRssController; any other
        // parent throws ClassCastException.
        val ctr = parentController as MultipleRssController
        if (ctr.viewModel.contentType == ContentTypes.ContentType.PublicationsRSSFeed) {
            val bundle = Bundle()
            // When channel CIDs are not loaded yet, the bundle goes out without CHANNEL_CIDS
            // rather than with an empty list.
            ctr.viewModel.channelCids.value?.data?.let {
                bundle.putStringArrayList("CHANNEL_CIDS", ArrayList(it))
            }
            ctr.pageController.openFeedPage(v, ctr.dialogRouter, bundle, 41002)
        } else {

            val bundle = Bundle()

            ctr.pageController.openCollectionPage(
                v,
                ctr.dialogRouter,
                bundle,
                41003
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedViewState)
        // Back arrow is always hidden; the menu button shows in every display mode except
        // MULTIPLE_RSS_ONLY_TABS.
        view.findViewById<View>(R.id.collection_back).visibility = View.GONE
        view.findViewById<View>(R.id.collection_menu).visibility =
            if (ContentTypes.rssDisplayMode != ContentTypes.RssLayout.MULTIPLE_RSS_ONLY_TABS)
                View.VISIBLE
            else View.GONE
        return view
    }
}
