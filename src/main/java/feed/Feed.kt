package feed

import android.app.Activity
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import model.Publication
import network.ApiClient
import services.AppServices

/** What a home feed shows: its newspapers (latest issues) and its channels. */
class FeedItems(@JvmField val newspapers: List<Publication>, @JvmField val channels: List<Collection>)

/** Where a home feed's items come from. */
interface FeedSource {
    fun load(): Single<FeedItems>
}

object FeedSourceFactory {
    /** The app's feed: the picked channel or collection, else every newspaper of the service. */
    @JvmStatic
    fun create(): FeedSource = RemoteFeedSource(null)

    /**
     * paper must hold string cid and title and an int pages, or this throws; the date string is
     * parsed separately.
     */
    internal fun publication(paper: JsonObject, date: String) =
        Publication(NewspaperInfo(paper["cid"].asString, paper["title"].asString, NewspaperInfo.parseDate(date), paper["pages"].asInt))
}

/** The newspapers of [channel] or [collection], or with neither the app's picked channel or collection, or all of them. */
class RemoteFeedSource(private val channel: String?, private val collection: Collection? = null) : FeedSource {
    override fun load(): Single<FeedItems> = Single.fromCallable {
        // Read inside the callable, so each subscription uses the picks current at that moment.
        val feed = AppServices.get().feed
        val request = RestRequest(AppServices.get().session().activeService(), "catalog/v1/feed")
        (channel ?: feed.channel.takeIf { collection == null })?.let { request.uriBuilder.appendQueryParameter("channel", it) }
        // With an explicit channel no cids are sent; each item is cut at its first slash, so
        // "abc/x" sends "abc".
        if (channel == null) (collection ?: feed.collection)?.let { c -> request.uriBuilder.appendQueryParameter("cids", c.items.joinToString(",") { it.substringBefore('/') }) }
        val json = ApiClient.send(request.service, request).asJsonObject
        // Each newspaper uses its own date entry; a channel becomes a Collection with only its
        // name and id.
        FeedItems(json.getAsJsonArray("newspapers").map { FeedSourceFactory.publication(it.asJsonObject, it.asJsonObject["date"].asString) },
            json.getAsJsonArray("channels").map { Collection(-1, it.asJsonObject["name"].asString, it.asJsonObject["id"].asString, emptyList()) })
    }
}

/** Every issue, newest first, of the newspapers in the service's issues filter ("other issues"). */
class LocalFeedSource(private val service: Service) : FeedSource {
    override fun load(): Single<FeedItems> = Single.fromCallable {
        val filter = AppServices.get().feed.filter
        // cid takes precedence over cids; with no filter nothing is requested and the feed is
        // empty.
        val cids = filter?.cid?.let { listOf(it) } ?: filter?.cids ?: emptyList()
        // One request per cid, sent one after another.
        FeedItems(cids.flatMap { cid ->
            val request = RestRequest(service, "catalog/v1/issues").apply { uriBuilder.appendQueryParameter("cid", cid) }
            val paper = ApiClient.send(service, request).asJsonObject
            // reversed() turns round the server's order, so the last issue listed comes first.
            paper.getAsJsonArray("issues").map { FeedSourceFactory.publication(paper, it.asString) }.reversed()
        }, emptyList())
    }
}

/** The newspapers whose other issues are shown: one cid, or several in cids. */
class IssueFilter(@JvmField val service: Service) {
    var cid: String? = null
    var cids: List<String> = emptyList()
}

/** The app's feed settings: the picked RSS channel or collection and the issues filter; emits on each change. */
class FeedService {
    @JvmField var channel: String? = null
    @JvmField var collection: Collection? = null
    @JvmField var filter: IssueFilter? = null
    /** The id of a picked channel or collection, "" for a plain reload. */
    @JvmField val changes: PublishSubject<String> = PublishSubject.create()

    fun select(cid: String) {
        channel = cid
        // Picking a channel drops any picked collection, so only one is active.
        collection = null
        changes.onNext(cid)
    }

    fun selectCollection(c: Collection) {
        collection = c
        // Picking a collection drops any picked channel.
        channel = null
        changes.onNext(c.key())
    }

    /**
     * An empty string tells listeners this is a reload, not a new pick.
     */
    fun reload() = changes.onNext("")

    /** After the activity opened issues: the feed is loaded again. */
    fun refreshFor(activity: Activity) = reload()

    /** The RSS update check: the feed is loaded again. */
    fun check() = reload()

    /**
     * Replaces any earlier filter; the caller then sets cid or cids on the returned one.
     */
    fun filterFor(service: Service) = IssueFilter(service).also { filter = it }
}
