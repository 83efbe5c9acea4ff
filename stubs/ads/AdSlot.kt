// Stand-in for the ad SDK's slot types (position, banner slot); replaces the ad network SDK.
package ads

enum class AdPosition { TOPFIXED, BOTTOM }

/** An ad slot of the app. */
open class AdSlot {
    /** A banner slot: its placement and position, as the ad server names them. */
    open class Banner(@JvmField val placement: String, @JvmField val position: String) : AdSlot()
}
