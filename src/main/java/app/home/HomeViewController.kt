/*
 * Runs the home screen: it builds a grid feed in a RecyclerView with a toolbar, a sticky header
 * and ad banners, and turns taps on sections, newspapers and publications into pageController
 * navigation. The feed source is chosen once at construction. The adapter is created on the first
 * onCreateView and kept when the view is rebuilt, while view references are dropped in
 * onDestroyView. onAttach subscribes to repository, click and account streams into disposables,
 * and observeViewModel ties view model LiveData to the view lifecycle. Selectors and onboarding
 * opened with request codes report back through onActivityResult, which applies the choice.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import services.AppServices
import listeners.HomeListener
import events.EventBus
import categories.Category
import items.Item
import items.ItemAction
import blocks.Banner
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.PageContentType
import com.pressreader.lethbridgeherald.R
import common.ServiceRepository
import app.core.spanSizeLookup
import model.Publication
import model.PublicationSource
import app.core.ServiceManager
import service.ServiceUtils
import config.ContentTypes.ContentType
import config.ContentTypes.HeaderMode
import holders.HomeItemHolder
import viewmodel.CountMapper
import viewmodel.ItemsMapper
import feedlist.HomeFeedAdapter
import ads.AdPlacement
import ads.AdPosition
import ads.AdSlot
import events.AccountEvent
import navigation.NavigationScreens
import ma.DeviceUtils
import feed.FeedSource
import feed.LocalFeedSource
import feed.FeedSourceFactory
import banners.BannerViews
import sections.HomeSections
import header.StickyHeader
import scroll.StickyScrollListener
import decoration.CardDecoration
import decoration.FlatDecoration
import login.LoginSuccessHandler
import util.ItemClickHandler
import animation.AnimationType
import menu.HomeMenuPopup
import app.onboarding.OnboardingIntroFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date

/**
 * Request code for the onboarding controller pushed in showOnboarding; onActivityResult matches it
 * to record the answer.
 */
private const val REQUEST_ONBOARDING = 41004

class HomeViewController : BaseHomeController, HomeListener {
    /**
     * Set once onActivityResult sees the onboarding result, whatever the result code; from then on
     * showOnboarding pushes nothing.
     */
    private var onboardingAnswered = false

    /**
     * Held only while a view exists: set in onCreateView and nulled in onDestroyView, so every use
     * goes through a safe call.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Fixed for the controller's life and handed to both the adapter and openPublication, so the
     * feed and opened publications share one source.
     */
    val feedSource: FeedSource
    /**
     * Survives view destruction, so a rebuilt view reattaches the same adapter and its items
     * instead of creating a new one.
     */
    var adapter: HomeFeedAdapter? = null

    /**
     * All three constructors register with the registrar and pick the feed source the same way.
     * They differ only in where the base arguments come from.
     */
    constructor() : super(null) {
        AppServices.get()?.registrar?.register(this)
        // For the other-issues screen the feed is bound to the session's active service, and the
        // `!!` makes construction require that such a service exists. Otherwise the factory
        // supplies the source.
        feedSource = if (isOtherIssues) {
            val service = AppServices.get().session().activeService()
            LocalFeedSource(service!!)
        } else {
            FeedSourceFactory.create()
        }
    }

    constructor(args: Bundle?) : super(args) {
        AppServices.get()?.registrar?.register(this)
        feedSource = if (isOtherIssues) {
            val service = AppServices.get().session().activeService()
            LocalFeedSource(service!!)
        } else {
            FeedSourceFactory.create()
        }
    }

    /**
     * Takes its arguments from the intent's extras; a null intent passes null arguments to the
     * base.
     */
    constructor(intent: Intent?) : super(intent?.extras) {
        AppServices.get()?.registrar?.register(this)
        feedSource = if (isOtherIssues) {
            val service = AppServices.get().session().activeService()
            LocalFeedSource(service!!)
        } else {
            FeedSourceFactory.create()
        }
    }

    /**
     * Ignored here; the home screen does not track the last article shown.
     */
    override fun setLastArticleDisplayed(view: FlowBlockListView?, publication: Publication?) = Unit

    /**
     * The newspaper section's action opens the menu popup, the RSS section's action opens the feed
     * or collection selector, and a null type does nothing.
     */
    override fun onSectionAction(type: HomeSections.Type?, v: View) {
        when (type) {
            HomeSections.Type.NEWSPAPER -> {
                showPopupMenu(v)
            }
            HomeSections.Type.RSS -> {
                openRssFeedSelector(v)
            }
            null -> Unit
        }

    }

    /**
     * Only an authenticated active service can open the publication. Otherwise the login dialog is
     * shown, and a null publication with a signed-in service does nothing.
     */
    override fun onNewspaperClick(publication: Publication?, v: View?) {
        val service = ServiceManager.activeService()
        if (service != null && ServiceUtils.isAuthenticated(service)) {
            if (publication != null) {
                // After login the callback refreshes the publication's cell. The result is
                // delivered on the main thread, with LoginSuccessHandler taking success and
                // ItemClickHandler, as RxJava's second consumer, taking errors.
                ServiceUtils.loginThenRun(
                    service,
                    publication,
                    { refreshItem(publication) }
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        LoginSuccessHandler(this, publication),
                        ItemClickHandler(this, publication))
            }
        } else {
            pageController.showLogin(dialogRouter, false, false, null)
        }
    }

    override fun openNewspaper(
        type: HomeSections.Type,
        v: View,
        mappedIssue: String?,
        s: String?,
        lastMsd: Date?
    ) {

        // Only the NEWSPAPER section opens anything; other types are ignored.
        if (type == HomeSections.Type.NEWSPAPER) {

            // A mapped issue skips every list lookup and opens that issue directly.
            if (mappedIssue != null) {
                pageController.openIssue(dialogRouter, mappedIssue, lastMsd)

            } else {

                // The method quietly returns when there is no active service or no newspapers are
                // loaded.
                val service = ServiceManager.activeService() ?: return
                val items = viewModel.publications.value?.data()?.newspapers ?: emptyList()
                if (items.isEmpty()) return

                val filter = viewModel.createFilter(service)
                // One newspaper sets a single cid and an empty cid list. Several clear cid and
                // list all of them: for newspapers A and B, cid is null and cids is [A.cid,
                // B.cid].
                filter.cid = if (items.size > 1) null else items.first().newspaper.cid
                val cids =
                    if (items.size > 1) items.map { it.newspaper.cid } else emptyList()
                filter.cids = cids
                val isUserFavoriteCollection = viewModel.isCollectionFeed()
                // For a collection feed the choice waits on feedEmpty. While it is still null
                // nothing is opened, but the feed refresh below still runs.
                if (isUserFavoriteCollection) {
                    val isEmpty = viewModel.feedEmpty.value
                    if (isEmpty != null) {
                        if (isEmpty) {

                            // This flag reaches the new controller's args, and onCreateView reads
                            // it to build the adapter with showFeed false.
                            val args = bundleOf(
                                "no_feed" to true
                            )
                            pageController.createController(dialogRouter!!, args)
                        } else {
                            // Only the first newspaper's cid and issue date are used, even when
                            // several newspapers are loaded.
                            val item = items.first()
                            val newspaper = item.newspaper
                            val cid = newspaper.cid

                            val issueDate = newspaper.issueDate
                            pageController.openNewspaperIssues(
                                dialogRouter,
                                cid,
                                issueDate,
                                resources?.getString(R.string.other_issues),
                                false
                            )

                        }
                    }
                } else {

                    val item = items.first()
                    val newspaper = item.newspaper
                    val cid = newspaper.cid
                    val issueDate = newspaper.issueDate
                    pageController.openNewspaperIssues(
                        dialogRouter,
                        cid,
                        issueDate,
                        resources?.getString(R.string.newspapers),
                        false
                    )
                }
                // Runs after either branch, while an activity is attached, so the feed is
                // refreshed each time the newspaper list is opened this way.
                activity?.let { AppServices.get().feed.refreshFor(it) }
            }

        }

    }

    /**
     * Also used by onActivityResult after a positive onboarding answer and by the loading-status
     * button.
     */
    override fun openCatalog() {
        pageController.openCatalog(dialogRouter)
    }

    /**
     * Each source is observed with viewLifecycleOwner, so updates stop when the view is destroyed
     * and resume with a new view. The publications stream is mapped twice, once by ItemsMapper and
     * once by CountMapper, and each mapping gets its own observer.
     */
    override fun observeViewModel() {
        Transformations.map(viewModel.publications, ItemsMapper(viewModel)).observe(viewLifecycleOwner,
            HomeObserver(this, 0))


        Transformations.map(viewModel.publications, CountMapper(viewModel)).observe(viewLifecycleOwner, HomeObserver(this, 1))
        viewModel.status.observe(
            viewLifecycleOwner,
            HomeObserver(this, 2)
        )
        viewModel.profileCount.observe(
            viewLifecycleOwner,
            HomeObserver(this, 4)
        )
        viewModel.feedEmpty.observe(viewLifecycleOwner, HomeObserver(this, 5))
    }

    /**
     * The popup shows even when the view model has no menu state; it is bound only when that state
     * exists.
     */
    fun showPopupMenu(view: View) {
        val menu = HomeMenuPopup(view.context, router, null)
        menu.showAsDropDown(view)
        val vm = viewModel.menuState
        if (vm != null) {
            menu.bind(vm)
        }
    }

    /**
     * Request codes 41002 and 41003 used here are the ones onActivityResult matches to apply the
     * chosen RSS channel or collection.
     */
    fun openRssFeedSelector(view: View) {
        val arguments = Bundle()
        if (viewModel.contentType() == ContentType.PublicationsRSSFeed) {
            (viewModel.rssChannelCids.value?.data())?.let { ArrayList(it) }?.let {
                arguments.putStringArrayList(
                    "CHANNEL_CIDS", it
                )
            }
            pageController.openRssSelector(view, dialogRouter, arguments, 41002)
        } else {

            pageController.openCollectionSelector(view, dialogRouter, arguments, 41003)

        }
    }

    /**
     * Used as the callback after login in onNewspaperClick. With no adapter yet it does nothing.
     */
    fun refreshItem(publication: Publication?) {
        val adapter = adapter ?: return
        if (publication != null) {
            val i = adapter.positionOf(publication)
            // A position at or past itemCount is ignored, and a lookup miss (negative index) does
            // nothing.
            if (i >= 0 && i < adapter.itemCount) {
                // A cell that is on screen is rebound at once through the adapter; an off-screen
                // or unknown holder is marked changed and rebinds when it is next laid out.
                val holder = recyclerView?.findViewHolderForAdapterPosition(i)
                if (holder is HomeItemHolder) {
                    adapter.onBindViewHolder(holder, i)
                } else {
                    adapter.notifyItemChanged(i)
                }
            }
        } else {
            // A null publication refreshes the whole feed part, leaving rows before
            // feedStartPosition alone. With 12 items and a start of 3, positions 3 to 11 (9 items)
            // are marked changed; with 3 or fewer items nothing happens.
            if (adapter.itemCount > adapter.feedStartPosition) {
                adapter.notifyItemRangeChanged(adapter.feedStartPosition, adapter.itemCount - adapter.feedStartPosition)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // The RSS selector's answer applies only when SELECTED_CID is present. Open dialogs
            // are closed first, then the channel is selected.
            41002 -> {
                val cid = data?.getStringExtra("SELECTED_CID")
                if (cid != null) {
                    dialogRouter?.let { ServiceUtils.closeDialogs(it) }
                    pageController.selectRss(dialogRouter!!, cid)
                }
            }
            // Any result marks onboarding answered, but only RESULT_OK goes on to the catalog.
            REQUEST_ONBOARDING -> {
                onboardingAnswered = true
                if (resultCode == android.app.Activity.RESULT_OK) openCatalog()
            }
            41003 -> {
                val collectionCid = data?.getStringExtra("COLLECTIONS_CID")
                val selectedCollection = data?.getParcelableExtra<Collection>(
                    "SELECTED_COLLECTION"
                )
                val profileId = data?.getStringExtra("SELECTED_COLLECTION_PROFILE_ID")

                // Both the collection and its profile id must be present; the collection cid may
                // still be null when passed on.
                if (selectedCollection != null && profileId != null) {
                    dialogRouter?.let { ServiceUtils.closeDialogs(it) }

                    pageController.selectCollection(
                        dialogRouter!!,
                        collectionCid,
                        selectedCollection,
                        profileId
                    )
                }
            }
        }
    }

    /** The onboarding banner (its upgrade form), over a home whose feed is empty, until the reader answers it. */
    fun showOnboarding() {
        // Returns when the container view is gone, which is the case before onCreateView and after
        // onDestroyView. Pushing only onto an empty router keeps repeated calls from stacking
        // controllers.
        val router = getChildRouter(onboardingContainer ?: return).setPopsLastView(true)
        if (!onboardingAnswered && !router.hasRootController()) pageController.push(router, OnboardingIntroFragment(bundleOf("MODE_KEY" to "MODE_UPGRADE")), REQUEST_ONBOARDING, this)
    }

    override fun onAttach(view: View) {
        // Reports the home screen to navigation before any subscriptions are made.
        navController.navigate(this, NavigationScreens.ScreenType.HOME)

        val settings = AppServices.get().settings()
        if (settings.navigation.type == ContentType.PublicationsRSSFeed) {
            // Only the RSS feed navigation type reloads the feed on each attach.
            AppServices.get().feed.reload()
        }

        // Each subscription goes into disposables, which onDestroy clears. Clicks are wired only
        // if the adapter already exists.
        disposables.add(
            ServiceRepository.observe().subscribe(HomeEventConsumer(this, 0))
        )

        adapter?.let {
            disposables.add(it.clicks.subscribe(ItemClickHandler(this, it)))
        }

        // Account events are moved to the main thread before the consumer runs, since it may touch
        // views.
        disposables.add(
            EventBus.listen(AccountEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HomeEventConsumer(this, 1))
        )

        // With the app bar enabled, the home web content loads into the app bar's web view and the
        // collapsing toolbar is shown, while the expanded-toolbar margin view is hidden.
        if (settings.layout.showAppBar) {
            val appBarLayout = view.findViewById<AppBarLayout>(R.id.appbar)
            val webView = view.findViewById<KyMWebViewerLayout>(R.id.webView)
            webView.loadPageContent(PageContentType.HOME)


            val collapsingToolbarLayout =
                appBarLayout.findViewById<View>(R.id.collapsing_toolbar_layout)
            collapsingToolbarLayout.visibility = View.VISIBLE

            val v_expanded_toolbar_margin =
                appBarLayout.findViewById<View>(R.id.v_expanded_toolbar_margin)
            v_expanded_toolbar_margin.visibility = View.GONE
            val myLibraryWebView =
                appBarLayout.findViewById<View>(R.id.my_library_webView)
            // remove the My Library web view
            if (myLibraryWebView != null)
                appBarLayout.removeView(myLibraryWebView)

        }

        // The base attach runs last, after this controller's subscriptions and view changes.
        super.onAttach(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // The title font sizes and the tablet flag are set before the adapter and span lookup are
        // built, since both read isTablet.
        titleSmallFont =
            requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        titleLargeFont =
            requireActivity().resources.getDimension(R.dimen.publications_title_large_font)
        isTablet = DeviceUtils.isTablet()
        val view = inflater.inflate(R.layout.viewcontroller_home, container, false)

        bindViews()
        onboardingContainer = view.findViewById(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)

        recyclerView = view.findViewById(R.id.recycler_view)
        val context = requireNotNull(recyclerView?.context)
        // The adapter is built only once. Feed rows are off when the args carry no_feed true, and
        // the decoration depends on whether cards are used.
        if (adapter == null) {
            adapter = HomeFeedAdapter(
                isTablet,
                feedSource,
                if (appSettings.navigation.useCards) CardDecoration(context, 0, 0) else FlatDecoration(context, 0, 0),
                this,
                showFeed = !args.getBoolean("no_feed", false)
            ).apply {
                listener = HomeAdapterCallback(this@HomeViewController)
            }
        }
        // set up grid span
        val typedValue = TypedValue()
        // The column count comes from an integer resource and its raw data is used as the span
        // count. With 2, the grid has two columns and spanSizeLookup decides how wide each row is.
        context.resources.getValue(R.integer.rss_column_count, typedValue, true)
        // Scroll state is reset only when the adapter shows the feed.
        if (adapter?.isFeedEnabled == true) {
            recyclerView?.let { ServiceUtils.resetScrollState(it) }
        }
        recyclerView?.apply {
            layoutManager = GridLayoutManager(
                context,
                typedValue.data
            ).apply {
                spanSizeLookup =
                    spanSizeLookup(
                        isTablet,
                        requireNotNull(this@HomeViewController.adapter), typedValue.data
                    )
            }
            adapter = this@HomeViewController.adapter
        }
        val stickyHeader = StickyHeader(view.findViewById(R.id.sticky_header))
        stickyHeader.setOnSectionAction(HomeSections.Type.RSS, this)
        stickyHeader.setAnimated(false)

        val isCollectionDefaultFeed = viewModel.isCollectionFeed()

        val profileCount = viewModel.profileCount.value ?: 0
        // The sticky header is shown when there is at most one profile or the header mode is not
        // Sticky. Before the count loads it counts as 0, so the header starts visible.
        stickyHeader.setVisibleState(
            profileCount <= 1 || appSettings.navigation.headerMode != HeaderMode.Sticky
        )

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        val appBar = view.findViewById<AppBarLayout>(R.id.appbar)
        val isEditEnabled = AppServices.get().personalization().isEnabled()
        val title = appBar.findViewById<TextView>(R.id.toolbar_title)
        val logo = appBar.findViewById<ImageView>(R.id.toolbar_logo)
        // On the other-issues screen the logo gives way to a text title, and a back arrow is set
        // below.
        if (isOtherIssues) {
            logo.visibility = View.GONE
            title.setText(R.string.other_issues)
            title.visibility = View.VISIBLE
        } else {
            logo.visibility = View.VISIBLE
            title.visibility = View.GONE
        }
        val editButton = toolbar.findViewById<TextView>(R.id.edit_button)
        // Editing is offered only on a non-collection feed with personalization enabled.
        editButton.visibility =
            if (!isCollectionDefaultFeed && isEditEnabled) View.VISIBLE else View.GONE
        editButton.setOnClickListener(HomeClickListener(this, 2))
        val toolbarOffset =
            resources?.getDimension(R.dimen.publication_details_masthead_toolbar_offset) ?: 0f
        appBar.addOnOffsetChangedListener(ToolbarOffsetListener(this, toolbarOffset))
        if (isOtherIssues) {
            toolbar.navigationIcon = resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener(HomeClickListener(this, 3))
        }

        // Header behaviour applies only with the feed enabled. Sticky mode moves the header while
        // scrolling, and Fixed mode shows a toolbar menu button that opens the same popup as the
        // newspaper section.
        if (adapter?.isFeedEnabled == true) {
            val headerMode = appSettings.navigation.headerMode
            if (headerMode == HeaderMode.Sticky) {
                val stickyContainer = view.findViewById<FrameLayout>(R.id.sticky_container)

                recyclerView?.addOnScrollListener(
                    StickyScrollListener(
                        toolbar, stickyContainer
                    )
                )

            } else if (headerMode == HeaderMode.Fixed) {
                view.findViewById<ImageView>(R.id.toolbar_menu).apply {
                    visibility = View.VISIBLE
                    setOnClickListener { showPopupMenu(it) }
                }
            }
        }
        loadingStatusView?.button?.setOnClickListener { openCatalog() }
        // A top banner exists only when the ad service returns one for this placement, and tablets
        // get 16dp of space above it.
        val topBannerSlot =
            AppServices.get().ads.getBanner(AdPlacement.HOME, AdPosition.TOPFIXED) as AdSlot.Banner?

        topBannerSlot?.let {
            view.findViewById<FrameLayout>(R.id.banner_holder)
                .apply {
                    if (DeviceUtils.isTablet()) {
                        setPadding(0, DeviceUtils.dpToPx(16), 0, 0)
                    }
                }
                .addView(

                    BannerViews.create(
                        scope = adScope,
                        context = requireActivity(),
                        slot = it,
                        onBannerReceived = { _: Int, height: Int ->
                            val list = view.findViewById<RecyclerView>(R.id.recycler_view)
                            list.setPadding(
                                list.paddingStart,
                                DeviceUtils.dpToPx(height),
                                list.paddingEnd,
                                list.paddingBottom
                            )
                        }
                    )


                )
        }
        // Same as the top banner, but the height becomes the list's bottom padding.
        val bottomBannerSlot =
            AppServices.get().ads.getBanner(AdPlacement.HOME, AdPosition.BOTTOM) as AdSlot.Banner?
        bottomBannerSlot?.let {
            view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
                .addView(

                    BannerViews.create(
                        scope = adScope,
                        context = requireActivity(),
                        slot = it,
                        onBannerReceived = { _: Int, height: Int ->
                            val list = view.findViewById<RecyclerView>(R.id.recycler_view)
                            list.setPadding(
                                list.paddingStart,
                                list.paddingTop,
                                list.paddingEnd,
                                DeviceUtils.dpToPx(height)
                            )
                        }
                    )

                )
        }



        return view
    }

    /**
     * Clears every subscription added in onAttach, so nothing delivers events to a destroyed
     * controller.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The base class also clears the subscriptions on each detach, so an attach never adds to
        // old ones.
        disposables.clear()
    }

    /**
     * Drops the view references so a destroyed view is not kept alive. The adapter is kept on
     * purpose for the next onCreateView.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        recyclerView = null
        loadingStatusView = null
        onboardingContainer = null
    }

    /**
     * Far scrolls jump back and near ones animate. With a height of 800px, an offset of 4500 is
     * over 4000 and jumps to the top, while 3000 scrolls smoothly.
     */
    override fun onNavigateUp() {
        recyclerView?.run {
            if (computeVerticalScrollOffset() > height * 5) {
                scrollToPosition(0)
            } else {
                smoothScrollToPosition(0)
            }
        }

    }

    /**
     * The `!!` requires the host activity to be the main activity, whose router opens the
     * publication with this controller's feed source.
     */
    override fun onPublicationClick(publication: Publication?, source: PublicationSource?) {
        pageController.openPublication(
            activityAsMain!!.getMainRouter(),
            publication, source,
            feedSource,
            null,
            null,
            null,
            AnimationType.DEFAULT
        )
    }

    /**
     * The HomeListener callbacks from here to the end have no effect on the home screen.
     */
    override fun onCloseClick() {}
    override fun onSettingsClick() {}
    override fun onMyLibraryClick() {}
    override fun onSearchClick() {}
    override fun onCategoryClick(category: Category) {}
    override fun onShowMoreClick() {}
    override fun onLoginClick() {}
    override fun onCollectionsSelected(listPosition: String?, selectedCollections: List<Collection>?, selectedCollection: Collection?) = Unit
    override fun onChannelClick(info: String?) = Unit
    override fun onTopicClick(info: String?) = Unit
    override fun onNewspaperInfoClick(titleRss: NewspaperInfo?, isOther: Boolean) = Unit
    override fun onItemClick(info: Item?, view: View?) = Unit
    override fun onPublicationDownload(p: Publication?) = Unit
    override fun onBannerClick(banner: Banner?) = Unit
    override fun onExpandedChanged(b: Boolean) = Unit
    override fun onSectionClick(homeFeedSection: HomeFeedSection?) = Unit
    override fun onPublicationTitleClick(publication: Publication?, title: String?) = Unit

    override fun onPublicationLongClick(publications: Publication?) = Unit
    override fun onMastheadClick(publication: Publication?, masthead: View?) = Unit
    override fun onPublicationAction(publication: Publication?, action: ItemAction?) = Unit
}
