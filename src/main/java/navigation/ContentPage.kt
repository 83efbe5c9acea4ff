/*
 * Builds one page whose kind, read from its args, decides what load fetches: the catalog's
 * newspapers, an issue's details and sections, or RSS channels or collections to pick from.
 * onCreateView lays out a title over an empty column, runs load off the main thread and turns each
 * returned Row into a label or a section list. A tap either opens another screen through
 * Navigator, finishes the page with an Intent, starts the purchase through buy or starts reading
 * through read.
 */
package navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payment.ArticlesHostController
import app.payment.BaseController
import app.payment.PaymentConfirmationFragment
import app.toc.TocAdapter
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.pressreader.lethbridgeherald.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.ApiClient
import services.AppServices
import xc.Article
import xc.TocSection

/**
 * The plain form of the screens opened from the home: the catalog, an issue, the RSS channel
 * selector and the collection selector. It shows a title and rows from the service; a selector's
 * row hands its pick back as the screen's result. An issue's rows offer its purchase and its table
 * of contents, whose sections open its articles.
 */
class ContentPage(args: Bundle) : BaseController(args) {
    /**
     * load sets at most one of result, open or toc on each row; a row with none of them, such as
     * the date or the page count, is a plain label.
     */
    private class Row(val label: String, val result: Intent? = null, val open: (() -> Unit)? = null, val toc: Map<TocSection, List<Article>>? = null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; id = R.id.content_page_rows }
        val title = TextView(context).apply { id = R.id.content_page_title }
        rows.addView(title)
        /**
         * load makes network calls, so it runs on the io scheduler and only the view updates
         * return to the main thread; any failure shows its message in the title in place of rows.
         */
        subscription.add(Single.fromCallable { load() }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ (heading, list) ->
            title.text = heading
            for (row in list) rows.addView(row.toc?.let { toc -> RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                // The adapter reports the tapped section; reading gets every article of the issue,
                // section after section, and starts at the first article of that section.
                adapter = TocAdapter { read(toc.values.flatten(), toc.getValue(it).first()) }.apply { sections = toc.keys.toList() }
            } } ?: TextView(context).apply {
                text = row.label
                // RESULT_OK with the row's Intent, so the extras reach the screen that opened this
                // one.
                row.result?.let { r -> setOnClickListener { finish(Activity.RESULT_OK, r) } }
                row.open?.let { o -> setOnClickListener { o() } }
            })
        }, { title.text = it.message }))
        // Opaque, so a page opened over another (in the dialog router) hides it.
        return ScrollView(context).apply { setBackgroundColor(0xFFFFFFFF.toInt()); addView(rows) }
    }

    private fun get(path: String, vararg query: String?): JsonElement {
        val service = AppServices.get().session().activeService()
        val request = RestRequest(service, path)
        // Query strings come in name, value pairs, and a pair whose value is null is left out:
        // get(path, "cid", null) sends no cid parameter.
        for (i in query.indices step 2) query[i + 1]?.let { request.uriBuilder.appendQueryParameter(query[i], it) }
        return ApiClient.send(service, request)
    }

    /**
     * ISSUE has no branch of its own, so it falls into else along with any kind not listed.
     */
    private fun load(): Pair<String, List<Row>> = when (args.getString(KIND)) {
        CATALOG -> getString(R.string.catalog) to get("catalog/v1/feed").asJsonObject.getAsJsonArray("newspapers").map { e ->
            val p = e.asJsonObject
            Row(p["title"].asString, open = { Navigator.getInstance().openIssue(router, p["cid"].asString, NewspaperInfo.parseDate(p["date"].asString)) })
        }
        RSS -> {
            // With no CHANNEL_CIDS in the args, every channel of the feed is listed.
            val cids = args.getStringArrayList("CHANNEL_CIDS")
            getString(R.string.rss_feeds) to get("catalog/v1/feed").asJsonObject.getAsJsonArray("channels").map { it.asJsonObject }
                .filter { cids == null || it["id"].asString in cids }
                .map { Row(it["name"].asString, Intent().putExtra("SELECTED_CID", it["id"].asString)) }
        }
        COLLECTIONS -> getString(R.string.collections) to get("collections").asJsonArray.map { e ->
            val c = e.asJsonObject
            val items = c.getAsJsonArray("items").map { it.asString }
            // COLLECTIONS_CID is the first item up to its first '/': for items ["x/1", "y/2"] it
            // is "x"; with no items it is null.
            Row(c["name"].asString, Intent().putExtra("SELECTED_COLLECTION", Collection(c["id"].asInt, c["name"].asString, null, items))
                .putExtra("COLLECTIONS_CID", items.firstOrNull()?.substringBefore('/')).putExtra("SELECTED_COLLECTION_PROFILE_ID", c["owner"].asString))
        }
        else -> {
            val cid = args.getString("cid")
            // With no date in the args, the last issue the service lists is used; an empty list
            // throws, and the title then shows the error.
            val date = args.getString("date") ?: get("catalog/v1/issues", "cid", cid).asJsonObject.getAsJsonArray("issues").last().asString
            val issue = get("catalog/v1/issue", "cid", cid, "date", date).asJsonObject
            // Only the first issue product counts; when there is none, listOfNotNull drops the
            // purchase row.
            val offer = get("billing/Products", "kind", "issue").asJsonArray.firstOrNull()?.asJsonObject
            issue["title"].asString to listOfNotNull(Row(date), Row(resources!!.getQuantityString(R.plurals.page_count, issue["pages"].asInt, issue["pages"].asInt)),
                offer?.let { o -> Row(resources!!.getString(R.string.buy_issue, o["currency"].asString, o["price"].asDouble), open = { buy(GetIssuesResponse(cid, issue["title"].asString, NewspaperInfo.parseDate(date), o["price"].asDouble, AppServices.get().session().activeService())
                    .apply { attributes["price-currency"] = o["currency"].asString }) }) }) +
                Row("", toc = Gson().fromJson(get("catalog/v1/articles", "cid", cid, "date", date), Array<Article>::class.java).groupBy { it.section }.values
                    .associateBy { list ->
                        val first = list.minOf { it.page }
                        val last = list.maxOf { it.page }
                        // Each section spans its lowest to its highest article page: pages 3, 5
                        // and 4 give 3 to 5, labelled with the sectionTitle of the group's first
                        // article; sections keep the order in which they first appear in the
                        // reply.
                        TocSection(TocSection.Page(first, "$first", list[0].sectionTitle), TocSection.Page(last, "$last", null))
                    })
        }
    }

    /** The issue's articles read one at a time, from the given one. */
    private fun read(articles: List<Article>, first: Article) {
        Navigator.getInstance().push(router, ArticlesHostController().also { it.articles = ArrayList(articles); it.article = first })
    }

    /** The single-issue purchase: the payment dialog for the issue, on the current service. */
    private fun buy(issue: GetIssuesResponse) {
        // The payment dialog goes on the dialog router under request code 0.
        Navigator.getInstance().openPaymentConfirmation(dialogRouter, Bundle().apply {
            putParcelable(PaymentConfirmationFragment.EXTRA_SERVICE, issue.service)
            putParcelable("get_issues_response", issue)
        }, 0)
    }

    companion object {
        const val KIND = "kind"
        const val CATALOG = "catalog"
        const val ISSUE = "issue"
        const val RSS = "rss"
        const val COLLECTIONS = "collections"

        @JvmStatic
        fun args(kind: String, cid: String? = null, date: java.util.Date? = null) = Bundle().apply {
            putString(KIND, kind)
            putString("cid", cid)
            // Stored in NewspaperInfo's format, so load can send it as the date query and buy can
            // read it back with parseDate.
            if (date != null) putString("date", NewspaperInfo.formatDate(date))
        }
    }
}
