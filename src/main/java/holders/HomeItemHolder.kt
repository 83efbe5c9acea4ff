package holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pressreader.lethbridgeherald.R

/** A publication tile of the home feed: title and issue date. */
class HomeItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once when the holder is made, then reused at every bind.
     */
    val title: TextView = view.findViewById(R.id.home_item_title)
    val date: TextView = view.findViewById(R.id.home_item_date)
}
