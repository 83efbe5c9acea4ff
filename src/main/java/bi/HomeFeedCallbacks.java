/*
 * Every member is a void notification that carries the clicked view, item, section, link or query.
 * Callers get no answer back, and any change after an event is up to the implementer. The events
 * cover header actions, section and item clicks, feed paging and refresh, search, and item state.
 */
package bi;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.Date;
import java.util.List;

import categories.Category;
import cg.Update;
import ci.FeedGroup;
import ci.FeedItem;
import vh.SectionTypes;
import xc.HomeItem;
import xc.HomeItemState;

/** What the multi-feed home's header and pages ask of the home screen. */
public interface HomeFeedCallbacks {
    void onHeaderActionClick();
    void onSectionClick(SectionTypes.Kind kind, View view);
    void onRefresh();
    void onCategorySelected(Category category);
    void onItemLongClick(HomeItem item, View view);
    void onLoadMore();
    void onScrollToTop();
    /**
     * Unlike onSectionClick, this also hands over the title, subtitle and date shown for the
     * section.
     */
    void onSectionTitleClick(SectionTypes.Kind kind, View view, String title, String subtitle, Date date);
    void onVisibilityChanged(boolean visible);
    void onFeedItemClick(FeedItem feedItem, View view);
    void onItemAction(HomeItem item, String action);
    void onSearchClick();
    void onOpenNewspaper(NewspaperInfo newspaperInfo, boolean flag);
    void onItemRemoved(HomeItem item);
    void onUpdate(Update update);
    void onItemClick(HomeItem item, View view);
    void onSectionSelected(HomeFeedSection section);
    void onItemShown(HomeItem item);
    void onOpenLink(String link);
    void onOpenSettings();
    void onSearch(String query);
    void onCloseFeed();
    /**
     * Passes the whole collection list together with the one marked selected.
     */
    void onShowCollections(String title, List<Collection> collections, Collection selected);
    void setLastArticleDisplayed(FlowBlockListView flowBlockListView, HomeItem item);
    void onItemStateChanged(HomeItem item, HomeItemState state);
    /**
     * Gives both the containing home item and the feed group that was clicked.
     */
    void onFeedGroupClick(HomeItem item, FeedGroup feedGroup);
}
