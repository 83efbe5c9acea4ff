/*
 * Shows a web page in a KyMWebViewerLayout hosted by this controller, with close, back and forward
 * controls. onCreateView wires the clicks, reads the URL from the args, picks a ViewMode from its
 * query, loads the page and lays out the panel. On tablets, SMALL shrinks the page to a centred
 * square. Links handed to handleAdditionalParams go to the layout with the current viewMode; if
 * the layout returns null, the link opens outside the app and this controller is popped.
 * kymWebViewer is lateinit and set only in onCreateView, so the handlers and
 * updateNavigationButtonsState need the view to exist first.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.payment.BaseViewController
import com.pressreader.lethbridgeherald.R
import logging.Logger
import ma.DeviceUtils

class KymWebViewerViewController(args: Bundle) : BaseViewController(args) {

    enum class ViewMode {
        FULLSCREEN,
        SMALL,
        KEEP
    }
    /**
     * This stays null until onCreateView parses the URL, and it is passed as is to
     * handleUriParams.
     */
    var viewMode : ViewMode? = null

    lateinit var kymWebViewer : KyMWebViewerLayout
    private var buttonBack: View? = null
    private var buttonForward: View? = null


    private fun onCloseButtonClick(view: View) {
        router.handleBack()
    }

    /**
     * A click that reaches the outer container dismisses the viewer, the same as the close button.
     */
    private fun onContainerClick(view: View) {
        router.handleBack()
    }
    private fun onBackButtonClick(view: View) {
        if (kymWebViewer.canGoBack()) {
            kymWebViewer.goBack()
        }
    }
    private fun onForwardButtonClick(view: View) {
        if (kymWebViewer.canGoForward()) {
            kymWebViewer.goForward()
        }
    }

    private fun openPageInBrowser() {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(kymWebViewer.url))
        startActivity(browserIntent)
    }


    /**
     * Opaque URIs such as "mailto:x" have no query and give KEEP. Otherwise names are checked in
     * query order, and the first of the three known names whose value parses to 1 wins. For
     * example, "?smallview=1&fullscreen=1" gives SMALL, and "fullscreen=01" also gives FULLSCREEN.
     */
    private fun readViewMode(url: String) : ViewMode {

        val parseUri = Uri.parse(url)

        if (parseUri.isOpaque) {
            return ViewMode.KEEP
        }

        //TODO: handle multiple value (priority?)
        parseUri.queryParameterNames.forEach{
                paramName ->
            val paramValue = parseUri.getQueryParameter(paramName)
            if (paramValue?.toIntOrNull() == 1) {
                when (paramName) {
                    "fullscreen" -> return ViewMode.FULLSCREEN
                    "keep" -> return ViewMode.KEEP
                    "smallview" -> return ViewMode.SMALL
                }
            }
        }

        return ViewMode.KEEP
    }

    override fun handleAdditionalParams(uri: Uri): Boolean {
        Logger.debug("DEBUGDEBUG", "handleAdditionalParams: $uri")
        // A null result means the layout did not handle the link, so it is sent to an external
        // app.
        var r = kymWebViewer.handleUriParams(viewMode, uri, true)
        if (r == null) {
            Logger.debug("DEBUGDEBUG", "opening: $uri")
            try {
                val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(browserIntent)
                // The controller is popped only after the activity starts; if startActivity
                // throws, the error is logged, the viewer stays, and true is still returned.
                router.popCurrentController()
            } catch (e: Exception) {
                Logger.error("KymWebViewerViewController", e)
            }
            return true
        } else
            return r
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedViewState)

        val controlPanel = view.findViewById<View>(R.id.control_panel)
        kymWebViewer = view.findViewById(R.id.webview)
        // The host is set before any page loads, so callbacks from the layout can reach this
        // controller.
        kymWebViewer.host = this

        view.findViewById<View>(R.id.kym_web_viewer_container).setOnClickListener(this::onContainerClick)
        view.findViewById<View>(R.id.button_close).setOnClickListener(this::onCloseButtonClick)

        buttonBack = view.findViewById<View?>(R.id.button_back)?.apply {
            setOnClickListener(this@KymWebViewerViewController::onBackButtonClick)
        }
        buttonForward = view.findViewById<View?>(R.id.button_forward)?.apply {
            setOnClickListener(this@KymWebViewerViewController::onForwardButtonClick)
        }

        // The panel starts hidden, and every branch of the mode switch below shows it again.
        controlPanel.setVisibility(View.GONE)


        updateNavigationButtonsState()

        val args = getArgs()
        // A missing EXTRA_URL becomes "", which readViewMode maps to KEEP.
        var url = args.getString(EXTRA_URL) ?: ""

        viewMode = readViewMode(url)

        kymWebViewer.loadExternalResource(url)

        // FULLSCREEN and KEEP only show the panel. SMALL on a phone does the same and keeps the
        // full-size layout.
        when (viewMode) {
            ViewMode.FULLSCREEN -> controlPanel.visibility = View.VISIBLE
            ViewMode.SMALL -> {
                controlPanel.visibility = View.VISIBLE
                if (DeviceUtils.isTablet())
                {
                    // For example, at density 2 this is a 1200-pixel square.
                    val contentSize = DeviceUtils.dpToPx(600) // Size of small view for tablet
                    // Constraining all four edges to the parent centres the square container.
                    val params = ConstraintLayout.LayoutParams(contentSize, contentSize).apply {
                        topToTop = ConstraintSet.PARENT_ID
                        bottomToBottom = ConstraintSet.PARENT_ID
                        startToStart = ConstraintSet.PARENT_ID
                        endToEnd = ConstraintSet.PARENT_ID
                    }

                    val root = view.findViewById<View>(R.id.web_view_container)
                    root.setLayoutParams(params)

                    controlPanel.visibility = View.VISIBLE
                    view.findViewById<View?>(R.id.button_close)?.visibility = View.VISIBLE
                    buttonBack?.visibility = View.GONE
                    buttonForward?.visibility = View.GONE
                }
            }

            else -> controlPanel.visibility = View.VISIBLE
        }


        return view
    }

    override fun updateNavigationButtonsState() {
        if (buttonForward != null) {
            // Buttons are dimmed to half alpha, not disabled; the click handlers repeat the
            // canGoBack and canGoForward checks.
            buttonForward!!.alpha = if (kymWebViewer.canGoForward()) 1f else 0.5f
        }
        if (buttonBack != null) {
            buttonBack!!.alpha = if (kymWebViewer.canGoBack()) 1f else 0.5f
        }
    }


    /**
     * This layout must contain control_panel, webview, kym_web_viewer_container, button_close and
     * web_view_container; the back and forward buttons are optional.
     */
    override fun getLayoutResId(): Int {
        return R.layout.kym_web_viewer
    }
}
