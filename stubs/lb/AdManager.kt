// Stand-in for the ad SDK's manager and its slot names; replaces the ad network SDK.
package lb

import ads.AdPlacement
import ads.AdPosition
import ads.AdSlot

enum class Placement { HOME }

enum class Slot { TOPFIXED, BOTTOM }

class Ads {
    class Banner(placement: String, slot: String) : AdSlot.Banner(placement, slot)
}

/** Hands out the banner slot of a placement and position; which banner fills it is the ad server's answer. */
class AdManager {
    fun getAd(placement: Placement, slot: Slot): Any = Ads.Banner(placement.name, slot.name)

    fun getBanner(placement: AdPlacement, position: AdPosition): Any = getAd(Placement.valueOf(placement.name), Slot.valueOf(position.name))
}
