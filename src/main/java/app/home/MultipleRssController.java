/*
 * Builds a home screen that shows publication collections as tabs of a view pager, with a sticky
 * header, a toolbar and optional top and bottom ad banners. Every constructor creates the pager
 * adapter and then asks the service locator's registration, if there is one, to inject
 * dependencies. Once the view exists, observeViewModel attaches three observers to the view model,
 * and onAttach subscribes to repository refreshes. onActivityResult handles two picker results:
 * one opens the chosen publication, the other scrolls the pager to the chosen collection. Apart
 * from the header action, the feed callbacks are empty.
 */
package app.home;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Transformations;
import androidx.viewpager.widget.ViewPager;

import services.AppServices;

import com.bluelinelabs.conductor.Router;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.pressreader.lethbridgeherald.R;


import service.ServiceUtils;

import config.ContentTypes;

import jf.HomeViewModel;
import jf.SwitchMapper;

import common.ServiceRepository;

import ke.RefreshObserver;

import lb.AdManager;
import lb.Ads;
import lb.Placement;
import lb.Slot;

import ma.DeviceUtils;

import navigation.NavigationScreens;

import ff.PublicationsPagerAdapter;

import uh.BannerFactory;

import header.StickyHeader;

import vh.SectionTypes;

import xc.HomeItem;
import xc.HomeItemState;


import bi.HomeFeedCallbacks;

import categories.Category;

import cg.Update;

import ci.FeedGroup;
import ci.FeedItem;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MultipleRssController
  extends BaseHomeController
  implements HomeFeedCallbacks
{
  /**
   * Created in every constructor before injection. It is bound to the pager in onCreateView, and
   * its collections list is searched in onActivityResult to find the page of a picked collection.
   */
  public final PublicationsPagerAdapter pagerAdapter;
  
  public MultipleRssController()
  {
    // Passes no arguments to the base class. Injection is skipped quietly when there is no service
    // locator instance or it has no registration.
    super(null);
    AppServices registration = null;
    pagerAdapter = new PublicationsPagerAdapter(this);
    AppServices serviceLocator = AppServices.getInstance();
    if (serviceLocator != null) {
      registration = serviceLocator.registration;
    }
    if (registration != null) {
      registration.inject(this);
    }
  }
  
  @Override
  public void onHeaderActionClick()
  {
    // The header action opens the dialog page on the dialog router.
    getPageController().openDialogPage(getDialogRouter());
  }
  
  @Override
  public void observeViewModel()
  {
    // Each of the three observers gets its own index (0, 1, 2), which separates loading status,
    // the switch-mapped source and one-off events. All three are bound to the view lifecycle, so
    // they stop with the view.
    getViewModel().loadingState.status.observe(getViewLifecycleOwner(), new ControllerObserver(this, 0));
    HomeViewModel viewModel = getViewModel();
    // switchMap swaps to the LiveData that SwitchMapper returns each time viewModel.source emits,
    // so observer 1 only sees the latest inner stream.
    Transformations.switchMap(viewModel.source, new SwitchMapper<>(viewModel)).observe(getViewLifecycleOwner(), new ControllerObserver(this, 1));
    getViewModel().events.observe(getViewLifecycleOwner(), new ControllerObserver(this, 2));
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
    // Stays null unless a publication pick returns an intent that carries the SELECTED_CID extra.
    // Then nothing is opened.
    String cid = null;
    // A publication was picked
    if (requestCode == 41002)
    {
      if (intent != null) {
        cid = intent.getStringExtra("SELECTED_CID");
      }
      if (cid != null)
      {
        Router dialogRouter = getDialogRouter();
        // Open dialogs are closed before the publication is opened on the dialog router.
        if (dialogRouter != null) {
          ServiceUtils.closeDialogs(dialogRouter);
        }
        getPageController().openPublication(getDialogRouter(), cid);
      }
    }
    // A collection was picked: show its page
    else if (requestCode == 41003)
    {
      Collection collection;
      if (intent == null) {
        collection = null;
      } else {
        // The picked collection may be null when there is no intent. Its id is then compared as
        // null below.
        collection = (Collection)intent.getParcelableExtra("SELECTED_COLLECTION");
      }
      View view = getView();
      if (view != null)
      {
        ViewPager pager = (ViewPager)view.findViewById(R.id.pager);
        if (pager != null)
        {
          List collections = pagerAdapter.collections;
          // Linear search by collection id. It gives the position of the first match, or -1 when
          // nothing matches, and stays 0 when the adapter has no list. Example: collections with
          // ids a, b, c and a pick of b give 1.
          int index = 0;
          if (collections != null)
          {
            Iterator iterator = collections.iterator();
            while (true)
            {
              if (!iterator.hasNext())
              {
                index = -1;
                break;
              }
              if (Objects.equals(((Collection)iterator.next()).id, collection == null ? null : collection.id)) {
                break;
              }
              index++;
            }
          }
          // Animates the pager to the found page.
          pager.setCurrentItem(index, true);
        }
      }
    }
  }
  
  @Override
  public void onAttach(View view)
  {
    // Marks this controller as the current HOME screen for navigation.
    getNavController().setCurrentScreen(this, NavigationScreens.ScreenType.HOME);
    // The RSS update check runs only when the app's content type is PublicationsRSSFeed.
    if (AppServices.get().getAppSettings().settings.contentType == ContentTypes.ContentType.PublicationsRSSFeed) {
      AppServices.get().rssUpdateCheck.check();
    }
    // Each attach adds a subscription; the base class disposes it on detach, so attach/detach
    // cycles never leave several refresh observers alive.
    disposables.add(ServiceRepository.observe().subscribe(new RefreshObserver(this)));
    // The base onAttach runs after the refresh subscription is added.
    super.onAttach(view);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState)
  {
    // Both title font sizes and the tablet flag are read from resources before the layout is
    // inflated.
    smallTitleFontSize = requireActivity().getResources().getDimension(R.dimen.publications_title_small_font);
    largeTitleFontSize = requireActivity().getResources().getDimension(R.dimen.publications_title_large_font);
    isTablet = DeviceUtils.isTablet();
    View view = inflater.inflate(R.layout.viewcontroller_multiple_rss_home, container, false);
    initViews();
    onboardingContainer = ((ViewGroup)view.findViewById(R.id.home_open_onboarding_container));
    loadingStatusView = ((LoadingStatusView)view.findViewById(R.id.home_loading_status_view));
    View stickyHeaderView = view.findViewById(R.id.sticky_header);
    StickyHeader stickyHeader = new StickyHeader(stickyHeaderView);
    stickyHeader.bind(SectionTypes.Kind.RSS, this);
    stickyHeader.setActive(false);
    // A section count that has not been set yet is treated as 0.
    Integer sectionCount = (Integer)getViewModel().sectionCount.getValue();
    if (sectionCount == null) {
      sectionCount = Integer.valueOf(0);
    }
    // The header is passed true when there is at most one section or sticky mode is not Sticky.
    // For example, 3 sections in Sticky mode pass false.
    stickyHeader.setSticky(sectionCount.intValue() <= 1 || appSettings.settings.stickyMode != ContentTypes.StickyMode.Sticky);
    Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
    AppBarLayout appBarLayout = (AppBarLayout)view.findViewById(R.id.appbar);
    TextView titleView = (TextView)appBarLayout.findViewById(R.id.toolbar_title);
    ImageView logoView = (ImageView)appBarLayout.findViewById(R.id.toolbar_logo);
    // In other-issues mode a text title replaces the toolbar logo.
    if (showOtherIssues)
    {
      // The title reads "other issues" in place of the logo.
      logoView.setVisibility(View.GONE);
      titleView.setText(R.string.other_issues);
      titleView.setVisibility(View.VISIBLE);
    }
    else
    {
      logoView.setVisibility(View.VISIBLE);
      titleView.setVisibility(View.GONE);
    }
    Resources resources = getResources();
    float toolbarOffset;
    // Without resources the offset falls back to 0, so the listener gets no extra toolbar offset.
    if (resources == null) {
      toolbarOffset = 0.0F;
    } else {
      toolbarOffset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset);
    }
    appBarLayout.addOnOffsetChangedListener(new ToolbarOffsetListener(this, toolbarOffset));
    // Only other-issues mode gets a back arrow. Its click listener uses index 1.
    if (showOtherIssues)
    {
      Resources navigationResources = getResources();
      toolbar.setNavigationIcon(navigationResources == null ? null : navigationResources.getDrawable(R.drawable.ic_arrow_back_white_24dp));
      toolbar.setNavigationOnClickListener(new ControllerClickListener(this, 1));
    }
    LoadingStatusView statusView = loadingStatusView;
    if (statusView != null)
    {
      View button = statusView.getButton();
      if (button != null) {
        // The retry button of the loading status view uses click index 0. It is wired only when
        // the status view and its button exist.
        button.setOnClickListener(new ControllerClickListener(this, 0));
      }
    }
    TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
    ViewPager pager = (ViewPager)view.findViewById(R.id.pager);
    // The adapter must be set before setupWithViewPager so the tabs take their titles and count
    // from it.
    pager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(pager);
    // Keeps up to 6 pages on each side of the current one alive instead of rebuilding them.
    pager.setOffscreenPageLimit(6);
    // In hamburger-only mode the tabs are hidden, but the pager still pages.
    if (appSettings.settings.layoutMode == ContentTypes.HamburgerMode.MULTIPLE_RSS_ONLY_HAMBURGER) {
      tabLayout.setVisibility(View.GONE);
    }
    AdManager adManager = AppServices.get().adManager;
    Placement placement = Placement.HOME;
    // A top banner is added only if the ad manager has one for the HOME placement's fixed top
    // slot. On tablets its holder gets 16 dp of top padding, and its size callback pads the list
    // top.
    Ads.Banner topBanner = (Ads.Banner)adManager.getAd(placement, Slot.TOPFIXED);
    if (topBanner != null)
    {
      FrameLayout bannerHolder = (FrameLayout)view.findViewById(R.id.banner_holder);
      if (DeviceUtils.isTablet()) {
        bannerHolder.setPadding(0, DeviceUtils.dp(16), 0, 0);
      }
      bannerHolder.addView(BannerFactory.Banner.create(getAdContext(), requireActivity(), topBanner, new RecyclerTopPaddingUpdater(view)));
    }
    // The bottom banner follows the same rule for the BOTTOM slot. Its size callback pads the list
    // bottom.
    Ads.Banner bottomBanner = (Ads.Banner)AppServices.get().adManager.getAd(placement, Slot.BOTTOM);
    if (bottomBanner != null) {
      ((FrameLayout)view.findViewById(R.id.banner_holder_bottom)).addView(BannerFactory.Banner.create(getAdContext(), requireActivity(), bottomBanner, new RecyclerBottomPaddingUpdater(view)));
    }
    return view;
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Disposes whatever is left of the subscriptions added in onAttach (each detach clears them).
    disposables.clear();
  }
  
  @Override
  public void onDestroyView(View view)
  {
    super.onDestroyView(view);
    // These view references are dropped so they do not outlive the destroyed view. They are
    // reassigned in the next onCreateView.
    loadingStatusView = null;
    onboardingContainer = null;
  }
  
  @Override
  public void onNavigateUp()
  {
    View view = getView();
    if (view != null)
    {
      ViewPager pager = (ViewPager)view.findViewById(R.id.pager);
      if (pager != null) {
        // Navigating up returns the pager to its first page with animation instead of leaving the
        // screen.
        pager.setCurrentItem(0, true);
      }
    }
  }
  
  /**
   * Passes the given bundle to the base class and then injects just like the no-argument
   * constructor.
   */
  public MultipleRssController(Bundle bundle)
  {
    super(bundle);
    pagerAdapter = new PublicationsPagerAdapter(this);
    AppServices serviceLocator = AppServices.getInstance();
    AppServices registration;
    if (serviceLocator == null) {
      registration = null;
    } else {
      registration = serviceLocator.registration;
    }
    if (registration != null) {
      registration.inject(this);
    }
  }
  
  public MultipleRssController(Intent intent)
  {
    // A null intent gives a null bundle to the base class. Otherwise the intent's extras are
    // passed.
    super(intent == null ? null : intent.getExtras());
    AppServices registration = null;
    pagerAdapter = new PublicationsPagerAdapter(this);
    AppServices serviceLocator = AppServices.getInstance();
    if (serviceLocator != null) {
      registration = serviceLocator.registration;
    }
    if (registration != null) {
      registration.inject(this);
    }
  }
  
  /**
   * The feed callbacks from here to the end do nothing in this controller.
   */
  @Override
  public void onSectionClick(SectionTypes.Kind kind, View view) {}
  
  @Override
  public void onRefresh() {}
  
  @Override
  public void onCategorySelected(Category category) {}
  
  @Override
  public void onItemLongClick(HomeItem item, View view) {}
  
  @Override
  public void onLoadMore() {}
  
  @Override
  public void onScrollToTop() {}
  
  @Override
  public void onSectionTitleClick(SectionTypes.Kind kind, View view, String title, String subtitle, Date date) {}
  
  @Override
  public void onVisibilityChanged(boolean visible) {}
  
  @Override
  public void onFeedItemClick(FeedItem feedItem, View view) {}
  
  @Override
  public void onItemAction(HomeItem item, String action) {}
  
  @Override
  public void onSearchClick() {}
  
  @Override
  public void onOpenNewspaper(NewspaperInfo newspaperInfo, boolean flag) {}
  
  @Override
  public void onItemRemoved(HomeItem item) {}
  
  @Override
  public void onUpdate(Update update) {}
  
  @Override
  public void onItemClick(HomeItem item, View view) {}
  
  @Override
  public void onSectionSelected(HomeFeedSection section) {}
  
  @Override
  public void onItemShown(HomeItem item) {}
  
  @Override
  public void onOpenLink(String link) {}
  
  @Override
  public void onOpenSettings() {}
  
  @Override
  public void onSearch(String query) {}
  
  @Override
  public void onCloseFeed() {}
  
  @Override
  public void onShowCollections(String title, List<Collection> collections, Collection selected) {}
  
  @Override
  public void setLastArticleDisplayed(FlowBlockListView flowBlockListView, HomeItem item) {}
  
  @Override
  public void onItemStateChanged(HomeItem item, HomeItemState state) {}
  
  @Override
  public void onFeedGroupClick(HomeItem item, FeedGroup feedGroup) {}
}
