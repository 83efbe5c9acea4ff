/*
 * Each add call creates a view, applies its text, colour, id and listener, wraps it in
 * horizontally centred LinearLayout params and appends it to root. It then returns the view so the
 * caller can keep it. The short forms (image, title, text, button, secondaryButton) forward to the
 * add forms with the same defaults.
 */
package app.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Builds a centred column in code: views are stacked in call order. In every call `color` 0 keeps
 * the default colour; the paddings and margins are in pixels.
 */
class LayoutBuilder(private val context: Context) {

    /**
     * Callers get this column through root or layout, which return the same object, and attach it
     * themselves.
     */
    val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    val layout: LinearLayout get() = root

    fun addImage(resId: Int, color: Int, topPadding: Int = 0): ImageView =
        add(ImageView(context).apply {
            setImageResource(resId)
            if (color != 0) setColorFilter(color)
        }, topPadding)

    /**
     * A title is 22sp bold text with no side padding and no bottom margin.
     */
    fun addTitle(textRes: Int, color: Int, topPadding: Int = 0, textId: Int = View.NO_ID): TextView =
        addText(context.getString(textRes), color, 22f, true, topPadding, 0, 0, textId)

    /**
     * Captions are 16sp regular. hPadding becomes inner left and right padding, while topPadding
     * and bottomPadding become margins. For example, hPadding 16, topPadding 8 and bottomPadding 4
     * give 16px text insets, 8px of space above and 4px below.
     */
    fun addCaption(
        textRes: Int, color: Int, hPadding: Int = 0, topPadding: Int = 0, bottomPadding: Int = 0,
        textId: Int = View.NO_ID
    ): TextView = addText(context.getString(textRes), color, 16f, false, topPadding, hPadding, bottomPadding, textId)

    fun addButton(
        textRes: Int, color: Int, topPadding: Int = 0, onClick: View.OnClickListener? = null,
        textId: Int = View.NO_ID
    ): Button = add(button(textRes, color, onClick, textId), topPadding)

    /** A text-only button under the main one. */
    fun addSecondaryButton(
        textRes: Int, color: Int, topPadding: Int = 0, onClick: View.OnClickListener? = null,
        textId: Int = View.NO_ID
    ): Button = add(button(textRes, color, onClick, textId).apply { setBackgroundColor(Color.TRANSPARENT) }, topPadding)

    fun image(resId: Int, color: Int, marginTop: Int = 0) = addImage(resId, color, marginTop)

    /**
     * title and text take a ready string instead of a resource id and give the view no id.
     */
    fun title(text: String, color: Int, marginTop: Int = 0) = addText(text, color, 22f, true, marginTop, 0, 0, View.NO_ID)

    fun text(text: String, color: Int, marginTop: Int = 0) = addText(text, color, 16f, false, marginTop, 0, 0, View.NO_ID)

    /** [heightDp] is the space above the button, in pixels like the other margins. */
    fun button(textRes: Int, color: Int, heightDp: Int = 0, onClick: View.OnClickListener? = null, buttonId: Int = View.NO_ID) =
        addButton(textRes, color, heightDp, onClick, buttonId)

    fun secondaryButton(textRes: Int, color: Int, marginTop: Int = 0, onClick: View.OnClickListener? = null, buttonId: Int = View.NO_ID) =
        addSecondaryButton(textRes, color, marginTop, onClick, buttonId)

    /**
     * Text views span the column's width, so CENTER_HORIZONTAL centres the text lines themselves;
     * images and buttons keep their own width.
     */
    private fun addText(
        text: CharSequence, color: Int, sizeSp: Float, bold: Boolean, topMargin: Int, hPadding: Int,
        bottomMargin: Int, id: Int
    ): TextView {
        val view = TextView(context)
        view.id = id
        view.text = text
        view.gravity = Gravity.CENTER_HORIZONTAL
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        if (bold) view.setTypeface(view.typeface, Typeface.BOLD)
        if (color != 0) view.setTextColor(color)
        view.setPadding(hPadding, 0, hPadding, 0)
        return add(view, topMargin, bottomMargin, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * addButton's call with a listener as its third argument resolves to this overload, not to the
     * public button, whose third parameter is an Int.
     */
    private fun button(textRes: Int, color: Int, onClick: View.OnClickListener?, id: Int) = Button(context).apply {
        this.id = id
        setText(textRes)
        if (color != 0) setTextColor(color)
        setOnClickListener(onClick)
    }

    private fun <V : View> add(
        view: V, topMargin: Int, bottomMargin: Int = 0, width: Int = LinearLayout.LayoutParams.WRAP_CONTENT
    ): V {
        val params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Centres narrower children, such as wrap-content images and buttons, within the vertical
        // column.
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.topMargin = topMargin
        params.bottomMargin = bottomMargin
        root.addView(view, params)
        return view
    }
}
