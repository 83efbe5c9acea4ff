/*
 * Builds a full-screen free-trial screen whose content depends on the IS_FREE_TRIAL_EXPIRED
 * argument. When the trial has expired, the screen offers a subscribe button and a "maybe later"
 * button, and attaching it asks the trial manager to show its expired state. Otherwise it offers
 * one continue button, fills the title and caption with the days left, and attaching it hides that
 * state. Both buttons use TrialClickListener with this controller and an index. Back notifies the
 * optional listener and then finishes.
 */
package app.trial

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.payment.BaseController
import app.view.LayoutBuilder
import services.AppServices
import com.pressreader.lethbridgeherald.R
import androidx.core.content.ContextCompat
import ma.DeviceUtils

class FreeTrialExpiredController(args: Bundle?) : BaseController(args) {

    /**
     * This is a getter, so the flag is read again on each access. When the argument is absent it
     * defaults to true, which selects the expired layout.
     */
    val isTrialExpired get() = args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)

    var listener: FreeTrialListener? = null

    interface FreeTrialListener {
        fun onContinue()
        fun onMaybeLater()
        fun onClose()
    }

    override fun handleBack(): Boolean {
        // The listener is told first, before finishing. Returning true means back is handled here
        // and goes no further.
        listener?.onClose()
        finishWithTargetController(0)
        return true
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // This runs on every attach, so the trial manager's shown or hidden state follows the flag
        // each time the view returns.
        if (isTrialExpired)
            activity?.let { AppServices.get().trialManager.showExpired(it) }
        else
            activity?.let { AppServices.get().trialManager.hideExpired(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val context = container.context
        val layoutBuilder = LayoutBuilder(context)

        var action = R.string.pressreader_7day_trial_2018_list_subscribe
        // The subscribe label is kept only for an expired trial; otherwise the continue label
        // replaces it.
        if (!isTrialExpired)
            action = R.string.onboarding_continue

        val hPadding = DeviceUtils.dp(24)
        val topPadding = DeviceUtils.dp(50)
        val btmPadding = DeviceUtils.dp(50)

        layoutBuilder.addImage(R.drawable.free_trial_present, 0, DeviceUtils.dp(20))
        // Title
        layoutBuilder.addTitle(
            R.string.free_trial_expired_title,
            0,
            DeviceUtils.dp(12),
            textId = R.id.free_trial_title
        )
        // Caption
        layoutBuilder.addCaption(
            R.string.free_trial_expired_caption,
            0,
            hPadding = hPadding,
            topPadding = topPadding,
            bottomPadding = btmPadding,
            textId = R.id.free_trial_caption
        )
        // Button (YES)
        layoutBuilder.addButton(
            action,
            0,
            topPadding = DeviceUtils.dp(2),
            onClick = TrialClickListener(this, 0),
            textId = R.id.btn_yes
        )

        // Only the expired layout gets this second button. Its index 1 distinguishes it from the
        // first button's 0.
        if (isTrialExpired)
            layoutBuilder
                .addSecondaryButton(
                    R.string.maybe_later,
                    0,
                    0,
                    onClick = TrialClickListener(this, 1),
                    textId = R.id.btn_cancel
                )
        val root = layoutBuilder.root
        root.gravity = Gravity.CENTER_VERTICAL
        root.background =
                ColorDrawable(ContextCompat.getColor(context, R.color.viewcontroller_bg))
        // This replaces the expired texts added above, finding them by their textIds. A DAYS_LEFT
        // value of 3 is formatted into both strings as 3; a missing value gives 0.
        if (!isTrialExpired) {
            root.findViewById<TextView>(R.id.free_trial_title)?.text =
                    context.resources.getString(
                        R.string.free_trial_complimentary_access_title,
                        args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0L)
                    )
            root.findViewById<TextView>(R.id.free_trial_caption)?.text =
                    context.resources.getString(
                        R.string.free_trial_complimentary_access_caption,
                        args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0L)
                    )
        }
        // The root fills its container in both directions.
        root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        return root
    }
}
