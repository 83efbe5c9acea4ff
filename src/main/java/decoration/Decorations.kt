package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ma.DeviceUtils

/** Card tiles: 8 dp around each (plus [horizontal]/[vertical] px). */
class CardDecoration(context: Context, private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val margin = DeviceUtils.dp(8)
        // Same on every side: with a 16 px margin and horizontal 4, left and right get 20 px, so
        // the gap between two tiles is 40 px.
        outRect.set(margin + horizontal, margin + vertical, margin + horizontal, margin + vertical)
    }
}

/** Flat tiles: side by side, a 1 px line under each (plus [horizontal]/[vertical] px). */
class FlatDecoration(context: Context, private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        outRect.set(horizontal, vertical, horizontal, 1 + vertical)
}
