/*
 * Wraps the home's section header view. It wires the action button to the home listener or the
 * feed callbacks, and shows or hides the header.
 */
package header

import android.view.View
import bi.HomeFeedCallbacks
import com.pressreader.lethbridgeherald.R
import listeners.HomeListener
import sections.HomeSections
import vh.SectionTypes

/** The home's section header: its action button asks the home for the section's action. */
class StickyHeader(private val view: View) {
    private val action: View = view.findViewById(R.id.sticky_header_action)
    private var animated = true

    /**
     * Each call replaces the button's click listener, so whichever of this and bind runs last
     * decides the action.
     */
    fun setOnSectionAction(type: HomeSections.Type, listener: HomeListener) =
        action.setOnClickListener { listener.onSectionAction(type, it) }

    fun bind(kind: SectionTypes.Kind, callbacks: HomeFeedCallbacks) = action.setOnClickListener { callbacks.onHeaderActionClick() }

    /** Whether showing the header fades it in. */
    fun setAnimated(animated: Boolean) {
        this.animated = animated
    }

    fun setActive(active: Boolean) = setAnimated(active)

    fun setVisibleState(visible: Boolean) {
        // The fade starts only when the header is animated and was not already visible.
        if (visible && animated && view.visibility != View.VISIBLE) view.animate().alpha(1f).start()
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSticky(sticky: Boolean) = setVisibleState(sticky)
}
