package app.home

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.core.DataResult
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.google.android.material.appbar.AppBarLayout
import com.pressreader.lethbridgeherald.R
import config.ContentTypes.HeaderMode
import feed.FeedItems
import feedlist.HomeFeedAdapter
import header.StickyHeader
import io.reactivex.functions.Consumer
import model.Publication

/** Shows a feed's status: a spinner while loading, the error, or for an empty feed a message with the catalog button. */
internal fun LoadingStatusView.render(result: DataResult<*>?) {
    // The data must be FeedItems or null; any other type fails this cast.
    val items = result?.data as FeedItems?
    when {
        result is DataResult.Loading<*> -> showLoading(null)
        result is DataResult.Error<*> -> showError(result.message, false)
        // Only an empty newspaper list counts as empty; a null result, or a result with no data,
        // hides the view.
        items != null && items.newspapers.isEmpty() -> {
            showError(context.getString(R.string.feed_empty), true)
            button.setText(R.string.loading_status_button)
        }
        else -> hide()
    }
}

/** The single-feed home's view model streams: 0 items, 1 item count, 2 status, 4 section count, 5 feed empty. */
class HomeObserver(private val home: HomeViewController, private val kind: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (value as List<Publication>?)?.let { home.adapter?.setItems(it) }
            // A count of 0 or less makes the list INVISIBLE, so it keeps its layout space; a null
            // count leaves the visibility as it was.
            1 -> (value as Int?)?.let { home.recyclerView?.visibility = if (it > 0) View.VISIBLE else View.INVISIBLE }
            2 -> home.loadingStatusView?.render(value as DataResult<*>?)
            4 -> home.view?.findViewById<View>(R.id.sticky_header)?.let {
                // A null section count counts as 0, so the state is true for at most one section,
                // or whenever the header mode is not Sticky.
                StickyHeader(it).setVisibleState((value as Int? ?: 0) <= 1 || home.appSettings.navigation.headerMode != HeaderMode.Sticky)
            }
            5 -> if (value == true) home.showOnboarding()
        }
    }
}

/** 0: the service changed, the feed is loaded again; 1: the account changed, the feed's tiles are redrawn. */
class HomeEventConsumer(private val home: HomeViewController, private val kind: Int) : Consumer<Any> {
    /**
     * Any kind other than 0 redraws the tiles; the event's value is ignored.
     */
    override fun accept(t: Any) = if (kind == 0) home.viewModel.load() else home.refreshItem(null)
}

/** The feed's tiles take the home's title sizes: large for the lead tile. */
class HomeAdapterCallback(private val home: HomeViewController) : HomeFeedAdapter.Callback {
    override fun titleSize(lead: Boolean) = if (lead) home.titleLargeFont else home.titleSmallFont
}

/** 2: the edit button picks the feed's channel or collection; 3: the back arrow leaves the screen. */
class HomeClickListener(private val home: HomeViewController, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than 2 pops the screen.
        if (kind == 2) home.openRssFeedSelector(v) else home.router.popController(home)
    }
}

/** As the app bar collapses, the title moves up by [offset] and shrinks from the large to the small title size. */
class ToolbarOffsetListener(private val home: BaseHomeController, private val offset: Float) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
        // 0 when expanded, 1 when fully collapsed: an offset of -150 over a range of 300 gives
        // 0.5. A range of 0 counts as expanded and avoids dividing by zero.
        val collapsed = if (appBar.totalScrollRange == 0) 0f else Math.abs(verticalOffset.toFloat() / appBar.totalScrollRange)
        val title = appBar.findViewById<TextView>(R.id.toolbar_title)
        // The app bar must contain toolbar_title; it is used without a null check.
        title.translationY = offset * (1 - collapsed)
        // Sizes 20 and 30 px at 0.5 give 25 px. The text size is left alone while the large size
        // is not above 0.
        if (home.titleLargeFont > 0) title.setTextSize(TypedValue.COMPLEX_UNIT_PX, home.titleSmallFont + (home.titleLargeFont - home.titleSmallFont) * (1 - collapsed))
    }
}

/** The multi-feed home's view model streams: 0 loading state, 1 pages, 2 a picked channel or collection. */
class ControllerObserver(private val home: MultipleRssController, private val kind: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> home.loadingStatusView?.render(value as DataResult<*>?)
            // A null page list is passed on as an empty one.
            1 -> home.pagerAdapter.setPages(value as List<Collection>? ?: emptyList())
            // A key with no matching page gives -1, which is raised to the first page.
            2 -> home.view?.findViewById<ViewPager>(R.id.pager)?.currentItem = home.pagerAdapter.collections.indexOfFirst { it.key() == value }.coerceAtLeast(0)
        }
    }
}

/** 0: the loading-status button opens the catalog; 1: the back arrow leaves the screen. */
class ControllerClickListener(private val home: MultipleRssController, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) home.pageController.openCatalog(home.dialogRouter) else home.router.popController(home)
    }
}
