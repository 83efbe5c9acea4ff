/*
 * Builds an onboarding intro screen from a vertical stack of image, title, body text and two
 * buttons, and ends it with a result code. The two buttons, the back key and an OK result from
 * another controller all go through finishWithCode. That method hands the code to the target
 * controller, notifies the listener and, on OK with no target taking it, opens the catalog. The
 * "MODE_KEY" argument picks the title, and in intro mode the banner host is shown when the view is
 * built and hidden when it is destroyed.
 */
package app.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.payment.BackHandler
import app.payment.BaseController
import services.AppServices
import ma.DeviceUtils
import app.view.LayoutBuilder
import com.pressreader.lethbridgeherald.R

class OnboardingIntroFragment(args: Bundle?) : BaseController(args), BackHandler {

    interface OnboardingListener {
        fun onFinished()
    }

    /**
     * Called on every finishWithCode, whatever the code and whether or not a target controller
     * took the result.
     */
    var listener: OnboardingListener? = null

    override fun onResult(
        from: BaseController,
        result: Int,
        data: Intent?
    ): Boolean {
        // Only RESULT_OK is handled, and any other result returns false so it stays unhandled
        // here.
        when (result) {
            Activity.RESULT_OK -> {
                // Make the view invisible before popping
                view?.alpha = 0f
                return finishWithCode(result)
            }
        }
        return false
    }

    /**
     * Returns what finishWithTargetController returned, and the listener runs before the catalog
     * step. For example, OK with no target gives false, notifies the listener, opens the catalog
     * and returns false, while CANCELED with no target opens nothing.
     */
    fun finishWithCode(code: Int): Boolean {
        val result = finishWithTargetController(code)
        listener?.onFinished()
        // With no screen to take the answer (the intro of the app's first start), Choose newspapers opens the catalog itself.
        if (!result && code == Activity.RESULT_OK) pageController.openCatalog(dialogRouter)
        if (code == Activity.RESULT_CANCELED) {
            activityAsBase
        }
        return result
    }

    /** The banner host's banner goes with the intro. */
    override fun onDestroyView(view: View) {
        // Runs in both modes, although the banner is only shown in intro mode, and is skipped when
        // there is no activity.
        activity?.let { AppServices.get().bannerHost.hide(it) }
        super.onDestroyView(view)
    }

    /**
     * Back is always consumed and counts as a cancel, so it never opens the catalog.
     */
    override fun handleBack(): Boolean {
        finishWithCode(Activity.RESULT_CANCELED)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val context = container.context

        // A missing key defaults to intro mode, and only the exact value "MODE_UPGRADE" selects
        // upgrade mode.
        val isUpgrade = args.getString("MODE_KEY", "MODE_INTRO") == "MODE_UPGRADE"
        
        val titleText = if (isUpgrade) {
            context.resources.getString(R.string.onboarding_open_banner_title)
        } else {
            context.resources.getString(R.string.onboarding_intro_title)
        }
        
        // The intro text resource is a format string whose first argument is the app name.
        val introBody = String.format(
            context.resources.getString(R.string.onboarding_intro_text),
            context.resources.getString(R.string.app_name)
        )

        val layoutBuilder = LayoutBuilder(context)
        layoutBuilder.image(
            R.drawable.onboarding_intro_image,
            0,
            marginTop = DeviceUtils.dpToPx(20)
        )
        layoutBuilder.title(
            titleText,
            0,
            marginTop = DeviceUtils.dpToPx(12)
        )
        layoutBuilder.text(
            introBody,
            0,
            marginTop = DeviceUtils.dpToPx(18)
        )
        layoutBuilder.button(
            R.string.onboarding_intro_choose,
            0,
            heightDp = DeviceUtils.dpToPx(2),
            onClick = object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Finishing with OK here is what opens the catalog when no target controller
                    // takes the result.
                    finishWithCode(Activity.RESULT_OK)
                }
            },
            buttonId = R.id.btn_onboarding_intro_choose
        )
        layoutBuilder.secondaryButton(
            R.string.maybe_later,
            0,
            marginTop = 0,
            onClick = object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Finishing with CANCELED leaves the catalog closed.
                    finishWithCode(Activity.RESULT_CANCELED)
                }
            },
            buttonId = R.id.btn_maybe_later
        )

        val layout = layoutBuilder.layout
        // Center the content vertically
        layout.gravity = 16
        layout.background = ContextCompat.getDrawable(context, R.drawable.banner_bg)
        
        // Shown only in intro mode, while onDestroyView hides the banner in either mode.
        if (!isUpgrade) {
            activity?.let { AppServices.get().bannerHost.show(it) }
        }
        // -1 is MATCH_PARENT, so the layout fills its container in both width and height.
        layout.layoutParams = FrameLayout.LayoutParams(-1, -1)
        return layout
    }
}
