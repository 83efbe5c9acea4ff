package jf

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.DataResult
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import config.ContentTypes
import feed.FeedItems
import feed.FeedSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import model.Publication
import network.ApiClient
import services.AppServices

/**
 * A home screen's feed: loads it from [source] (again whenever the app's feed changes) and gives
 * its publications, status, section count, channels and pages to the screen.
 */
class HomeViewModel(private val feedSource: FeedSource) : ViewModel() {
    private val disposables = CompositeDisposable()

    @JvmField val publications = MutableLiveData<DataResult<FeedItems>>()
    /**
     * status and source are publications itself, so one value feeds all three.
     */
    @JvmField val status: LiveData<DataResult<FeedItems>> = publications
    /** The loading state, as the multi-feed home reads it. */
    @JvmField val loadingState = this
    /** The feed the pages are made from. */
    @JvmField val source: LiveData<DataResult<FeedItems>> = publications
    /** The number of sections (channels) in the feed. */
    @JvmField val profileCount = MutableLiveData<Int>()
    /**
     * The same LiveData as profileCount.
     */
    @JvmField val sectionCount: LiveData<Int> = profileCount
    @JvmField val feedEmpty = MutableLiveData<Boolean>()
    @JvmField val channelCids = MutableLiveData<DataResult<List<String>>>()
    val rssChannelCids get() = channelCids
    /** The id of a channel or collection picked for the home. */
    @JvmField val events = MutableLiveData<String>()

    val contentType: ContentTypes.ContentType? get() = AppServices.get().config.settings.contentType
    fun contentType() = contentType
    fun isCollectionFeed() = AppServices.get().config.settings.collectionFeed
    /** The feed's newspapers, listed by the section menu. */
    val menuState: List<Publication>? get() = publications.value?.data?.newspapers

    init {
        // A non-empty id is posted to events before the reload; an empty id only reloads. The
        // subscription lasts until onCleared.
        disposables.add(AppServices.get().feed.changes.subscribe { id ->
            if (id.isNotEmpty()) events.value = id
            load()
        })
    }

    /** An issues filter of [service], used by the screens of other issues. */
    fun createFilter(service: Service) = AppServices.get().feed.filterFor(service)

    /**
     * Loads the feed. A collection feed is empty when the signed-in user saved nothing in any
     * collection (unknown while no one is signed in); any other feed when it has no newspapers.
     */
    fun load() {
        // Keeps the last data while loading, so the screen can go on showing it.
        publications.value = DataResult.Loading(publications.value?.data)
        disposables.add(feedSource.load().map { items ->
            if (AppServices.get().config.settings.multipleFeeds && contentType != ContentTypes.ContentType.PublicationsRSSFeed) {
                // Fetched only in multi-feed mode and outside RSS. A failed fetch leaves an empty
                // list instead of failing the load.
                userCollections = runCatching { collections() }.getOrDefault(emptyList())
            }
            // For a collection feed: true when every collection is empty, including when there are
            // none, and null when the fetch fails. For any other feed: true when there are no
            // newspapers.
            items to if (isCollectionFeed()) runCatching { collections().all { it.items.isEmpty() } }.getOrNull() else items.newspapers.isEmpty()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ (items, empty) ->
            profileCount.value = items.channels.size
            // May be null when the collection fetch failed.
            feedEmpty.value = empty
            channelCids.value = DataResult.Success(items.channels.map { it.key() })
            publications.value = DataResult.Success(items)
        }, { e -> publications.value = DataResult.Error(e.message ?: e.toString(), true) }))
    }

    /** The signed-in user's collections as of the last load (none when no one is signed in). */
    private var userCollections: List<Collection> = emptyList()

    /** The signed-in user's collections. */
    private fun collections(): List<Collection> {
        val service = AppServices.get().session().activeService()
        // Expects a JSON array of objects with id, name and items. A missing key throws, and load
        // turns that into its fallback.
        return ApiClient.send(service, RestRequest(service, "collections")).asJsonArray.map { e ->
            val c = e.asJsonObject
            Collection(c["id"].asInt, c["name"].asString, null, c.getAsJsonArray("items").map { it.asString })
        }
    }

    /**
     * The pages of the multi-feed home: the feed's channels in RSS mode, else the signed-in user's
     * collections, loaded with the feed so that the pages come with it.
     */
    fun pages(result: DataResult<FeedItems>?): LiveData<List<Collection>> {
        val pages = MutableLiveData<List<Collection>>()
        // With no result or no data, the LiveData is returned with no value set.
        val items = result?.data ?: return pages
        // Outside RSS mode these are the collections as of the last load, and they stay empty
        // until one completes.
        pages.value = if (contentType == ContentTypes.ContentType.PublicationsRSSFeed) items.channels else userCollections
        return pages
    }

    /**
     * Disposes the feed-change subscription and any load still running.
     */
    override fun onCleared() = disposables.dispose()
}
