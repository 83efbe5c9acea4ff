/*
 * Fills the base page with newspapers. The base loads the feed and calls onFeedsLoaded, which puts
 * the feed's newspapers into the Rows adapter. onCreateView adds the list, hides the back button,
 * and hides the menu button in tabs-only mode. openPage needs a MultipleRssController parent and
 * opens the feed page or the collection page, depending on the home's content type.
 */
package app.rss

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.DataResult
import app.home.MultipleRssController
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.pressreader.lethbridgeherald.R
import config.ContentTypes
import feed.FeedItems
import holders.HomeItemHolder
import model.Publication

/**
 * A page of the multi-feed home: the newspapers of its channel or collection, in the home's rows,
 * each opening its issue page; its menu button opens the selector, as the collection menu's does.
 */
class RssFeedController(args: Bundle) : RssBaseController(args) {
    private val rows = Rows()

    override fun onFeedsLoaded(result: DataResult<FeedItems>?) {
        // A null result, or one with no data or no newspapers, empties the list rather than
        // keeping the old rows.
        rows.items = result?.data?.newspapers ?: emptyList()
        rows.notifyDataSetChanged()
    }

    override fun openPage(v: View?) {
        // The cast throws ClassCastException if this page is hosted by anything other than
        // MultipleRssController.
        val home = parentController as MultipleRssController
        val bundle = Bundle()
        if (home.viewModel.contentType == ContentTypes.ContentType.PublicationsRSSFeed) {
            // Channel cids are added only once they have loaded; otherwise the feed page opens
            // with an empty bundle.
            home.viewModel.channelCids.value?.data?.let { bundle.putStringArrayList("CHANNEL_CIDS", ArrayList(it)) }
            // The request codes are 41002 for the feed page and 41003 for the collection page, so
            // results from the two selectors can be told apart.
            home.pageController.openFeedPage(v, home.dialogRouter, bundle, 41002)
        } else {
            home.pageController.openCollectionPage(v, home.dialogRouter, bundle, 41003)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // super inflates the page and starts the feed load; the adapter is attached afterwards,
        // but it is the same rows object that onFeedsLoaded notifies.
        val view = super.onCreateView(inflater, container, savedViewState)
        view.findViewById<RecyclerView>(R.id.recycler_view).apply { layoutManager = LinearLayoutManager(context); adapter = rows }
        view.findViewById<View>(R.id.collection_back).visibility = View.GONE
        view.findViewById<View>(R.id.collection_menu).visibility =
            if (ContentTypes.rssDisplayMode != ContentTypes.RssLayout.MULTIPLE_RSS_ONLY_TABS) View.VISIBLE else View.GONE
        return view
    }

    /**
     * Rows is an inner class so row clicks can reach the controller's pageController and
     * activityAsBase.
     */
    private inner class Rows : RecyclerView.Adapter<HomeItemHolder>() {
        var items: List<Publication> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            HomeItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_item, parent, false))

        override fun onBindViewHolder(holder: HomeItemHolder, position: Int) {
            val paper = items[position].newspaper
            holder.title.text = paper.title
            holder.date.text = NewspaperInfo.formatDate(paper.issueDate)
            // mainRouter is passed as is, so it is null when the activity is not a base activity.
            holder.itemView.setOnClickListener { pageController.openIssue(activityAsBase?.mainRouter, paper.cid, paper.issueDate) }
        }
    }
}
