package feedlist

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.pressreader.lethbridgeherald.R
import data.Dataset
import feed.FeedSource
import holders.HomeItemHolder
import io.reactivex.subjects.PublishSubject
import listeners.HomeListener
import model.Publication
import sections.HomeSections

/**
 * The home feed's grid: one tile per publication (the first one, the lead, across the row on
 * tablets). A tap is emitted on [clicks]; a long press opens the newspaper's issues through the
 * home listener. With [showFeed] off the grid stays empty.
 */
class HomeFeedAdapter(
    private val isTablet: Boolean,
    val feedSource: FeedSource,
    private val decoration: RecyclerView.ItemDecoration,
    private val homeListener: HomeListener,
    showFeed: Boolean = true
) : RecyclerView.Adapter<HomeItemHolder>(), Dataset {
    /** Gives the tiles their title size. */
    interface Callback {
        fun titleSize(lead: Boolean): Float
    }

    var listener: Callback? = null
    val isFeedEnabled = showFeed
    /** Where the feed starts; the rows above it are not the feed's. */
    val feedStartPosition = 0
    val clicks: PublishSubject<Publication> = PublishSubject.create()
    private var items: List<Publication> = emptyList()

    fun setItems(list: List<Publication>) {
        // With the feed off, any list given is dropped, so the item count stays 0.
        items = if (isFeedEnabled) list else emptyList()
        notifyDataSetChanged()
    }

    /**
     * A publication that is not listed keeps indexOf's -1; any other index is shifted by
     * feedStartPosition into an adapter position. With the start at 0, index 3 gives position 3.
     */
    fun positionOf(publication: Publication) = items.indexOf(publication).let { if (it < 0) it else it + feedStartPosition }

    override fun getItemCount() = items.size

    /**
     * The decoration is added on attach and removed on detach, so attaching again does not stack a
     * second copy.
     */
    override fun onAttachedToRecyclerView(view: RecyclerView) = view.addItemDecoration(decoration)

    override fun onDetachedFromRecyclerView(view: RecyclerView) = view.removeItemDecoration(decoration)

    /**
     * Only the lead tile spans the row, and only on tablets; on phones every tile is one cell.
     */
    override fun isFullRow(position: Int) = isTablet && position == feedStartPosition

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HomeItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_item, parent, false))

    override fun onBindViewHolder(holder: HomeItemHolder, position: Int) {
        // Maps the adapter position back to a list index. A position below feedStartPosition would
        // give a negative index.
        val publication = items[position - feedStartPosition]
        holder.title.text = publication.newspaper.title
        // With no listener, the text size is left as it is.
        listener?.let { holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.titleSize(isFullRow(position))) }
        holder.date.text = NewspaperInfo.formatDate(publication.newspaper.issueDate)
        holder.itemView.setOnClickListener { clicks.onNext(publication) }
        // Returning true consumes the long press, so the tap handler does not also fire.
        holder.itemView.setOnLongClickListener {
            homeListener.openNewspaper(HomeSections.Type.NEWSPAPER, it, null, publication.newspaper.title, publication.newspaper.issueDate)
            true
        }
    }
}
