// Stand-in for the ad SDK's banner views and the onboarding banner host; replaces the ad network SDK.
package banners

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import ads.AdSlot
import androidx.core.view.doOnLayout
import com.evsanor.pressreader.android.core.net.ServiceRequest
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.URL
import ma.DeviceUtils

object BannerViews {
    private val BANNER = Regex("<banner ([^>]*)/>")
    private val ATTR = Regex("(\\w+)=\"([^\"]*)\"")

    /**
     * A view that shows the ad server's banner for the slot: the first one of its placement and
     * position; once its image is in and laid out, [onBannerReceived] gets its size in dp. With no banner the
     * view stays empty. The load belongs to [scope].
     */
    @JvmStatic
    fun create(scope: CompositeDisposable, context: Context, slot: AdSlot.Banner, onBannerReceived: (Int, Int) -> Unit): View {
        val view = ImageView(context)
        scope.add(Single.fromCallable {
            val request = ServiceRequest("get-google-ads-banners", true, true)
            request.body = "<os>android</os>"
            val reply = request.execute(30000, 30000)
            val banner = BANNER.findAll(reply).map { m -> ATTR.findAll(m.groupValues[1]).associate { it.groupValues[1] to it.groupValues[2] } }
                .first { it["placement"] == slot.placement && it["slot"] == slot.position }
            val image: Bitmap = URL(banner["image"]).openStream().use { BitmapFactory.decodeStream(it) }
            Triple(banner.getValue("width").toInt(), banner.getValue("height").toInt(), image)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ (w, h, image) ->
            // The image (w x h pixels) is drawn at w x h dp; the size is reported once the banner is laid out in the window, as an ad view's is.
            image.density = DisplayMetrics.DENSITY_DEFAULT
            view.setImageBitmap(image)
            view.doOnLayout { onBannerReceived(w, h) }
        }, { view.visibility = View.GONE }))
        return view
    }
}

/** Shows a banner at the bottom of an activity's screen, once per activity, the screen kept clear above it, until [hide]. */
class BannerHost {
    private val scope = CompositeDisposable()

    fun show(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        if (content.findViewWithTag<View>(this) != null) return
        val screen = content.getChildAt(0)
        val banner = BannerViews.create(scope, activity, AdSlot.Banner("HOME", "BOTTOM")) { _, h -> screen.setPadding(0, 0, 0, DeviceUtils.dp(h)) }
        banner.tag = this
        content.addView(banner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun hide(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.removeView(content.findViewWithTag(this) ?: return)
        content.getChildAt(0).setPadding(0, 0, 0, 0)
    }
}
