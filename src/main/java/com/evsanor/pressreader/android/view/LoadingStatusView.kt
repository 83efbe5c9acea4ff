package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.pressreader.lethbridgeherald.R

/** Covers a screen's content while it loads or when it failed: a spinner or a message, and a button. */
class LoadingStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val progress = ProgressBar(context)
    val message = TextView(context).apply { gravity = Gravity.CENTER }
    val button = Button(context).apply { setText(R.string.loading_status_button) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(progress)
        addView(message)
        addView(button)
        visibility = GONE
    }

    fun hide() {
        visibility = GONE
    }

    fun showLoading(text: String?) = show(text, true, false)

    /** The message, with the button when the user can do something about it. */
    fun showError(text: String, withButton: Boolean) = show(text, false, withButton)

    private fun show(text: String?, loading: Boolean, withButton: Boolean) {
        progress.visibility = if (loading) VISIBLE else GONE
        message.text = text
        button.visibility = if (withButton) VISIBLE else GONE
        visibility = VISIBLE
    }
}
