package authorization

import android.graphics.Rect
import android.view.View

/**
 * Fades and lifts the logo as its band scrolls out of view, so the form takes its place; on
 * tablets the dialog shows it whole and the logo stays.
 */
class AuthLogoScrollListener(private val logo: View, private val isTablet: Boolean, private val background: View) {
    private val visible = Rect()

    fun run() {
        // A zero height means the band is not laid out yet. Skipping avoids a division by zero.
        if (isTablet || background.height == 0) return
        val shown = if (background.getLocalVisibleRect(visible)) visible.height() else 0
        // E.g. a 200 px band with 50 px visible gives alpha 0.25, lifted by 75 px.
        logo.alpha = shown.toFloat() / background.height
        logo.translationY = (shown - background.height) / 2f
    }
}
