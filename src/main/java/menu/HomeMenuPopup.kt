/*
 * A focusable popup whose content is a vertical column of text rows. bind fills the column with
 * one row per publication, titled by its newspaper. Tapping a row dismisses the popup and opens
 * that issue through Navigator on the router given at construction.
 */
package menu

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.bluelinelabs.conductor.Router
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import listeners.HomeListener
import model.Publication
import navigation.Navigator

/** The newspaper section's menu: one row per newspaper of the feed; a row opens that issue. */
class HomeMenuPopup(private val context: Context, private val router: Router, private val listener: HomeListener?) :
    PopupWindow(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    fun bind(newspapers: List<Publication>) {
        val rows = contentView as LinearLayout
        // Clearing first lets bind be called again without old rows piling up under the new ones.
        rows.removeAllViews()
        for (p in newspapers) rows.addView(TextView(context).apply {
            text = p.newspaper.title
            setOnClickListener {
                dismiss()
                Navigator.getInstance().openIssue(router, p.newspaper.cid, p.newspaper.issueDate)
            }
        })
    }
}
