/*
 * The single-feed home's items and headers call back through this interface. Most parameters are
 * nullable, so an implementation has to cope with null publications, views and infos. Only the
 * parameters noted below are non-null.
 */
package listeners

import android.view.View
import blocks.Banner
import categories.Category
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import items.Item
import items.ItemAction
import model.Publication
import model.PublicationSource
import sections.HomeSections
import java.util.Date

/** What the single-feed home's items and headers ask of the home screen. */
interface HomeListener {
    /**
     * Both the flow view and the publication may be null.
     */
    fun setLastArticleDisplayed(view: FlowBlockListView?, publication: Publication?)
    /**
     * The view is non-null here, while the section type may be null.
     */
    fun onSectionAction(type: HomeSections.Type?, v: View)
    fun onNewspaperClick(publication: Publication?, v: View?)
    /**
     * Here the type and the view are non-null; mappedIssue, s and lastMsd may each be null.
     */
    fun openNewspaper(type: HomeSections.Type, v: View, mappedIssue: String?, s: String?, lastMsd: Date?)
    fun openCatalog()
    /**
     * The source records where the tap came from; LoginSuccessHandler, for one, passes
     * PublicationSource.FEED.
     */
    fun onPublicationClick(publication: Publication?, source: PublicationSource?)
    fun onCloseClick()
    fun onSettingsClick()
    fun onMyLibraryClick()
    fun onSearchClick()
    /**
     * Unlike most callbacks here, the category is never null.
     */
    fun onCategoryClick(category: Category)
    fun onShowMoreClick()
    fun onLoginClick()
    /**
     * listPosition is a nullable String, not an index; the list and the single selected collection
     * may each be null.
     */
    fun onCollectionsSelected(listPosition: String?, selectedCollections: List<Collection>?, selectedCollection: Collection?)
    fun onChannelClick(info: String?)
    fun onTopicClick(info: String?)
    fun onNewspaperInfoClick(titleRss: NewspaperInfo?, isOther: Boolean)
    fun onItemClick(info: Item?, view: View?)
    fun onPublicationDownload(p: Publication?)
    fun onBannerClick(banner: Banner?)
    fun onExpandedChanged(b: Boolean)
    fun onSectionClick(homeFeedSection: HomeFeedSection?)
    fun onPublicationTitleClick(publication: Publication?, title: String?)
    fun onPublicationLongClick(publications: Publication?)
    fun onMastheadClick(publication: Publication?, masthead: View?)
    fun onPublicationAction(publication: Publication?, action: ItemAction?)
}
