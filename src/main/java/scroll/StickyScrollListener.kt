package scroll

import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

/** Slides the toolbar and the sticky header up as the list scrolls down, and back as it scrolls up. */
class StickyScrollListener(private val toolbar: Toolbar, private val stickyContainer: FrameLayout) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Example: height 100, translationY -30 and dy 50 give -80; dy 100 clamps to -100; dy -50
        // clamps to 0.
        val shift = (toolbar.translationY - dy).coerceIn(-toolbar.height.toFloat(), 0f)
        toolbar.translationY = shift
        // The header moves by the same amount so it stays right under the toolbar.
        stickyContainer.translationY = shift
    }
}
