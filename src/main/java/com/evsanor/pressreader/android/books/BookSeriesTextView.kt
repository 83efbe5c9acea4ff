/*
 * Self-styling text view for a book's series line, built the same way as BookAuthorTextView: the
 * init block applies a text appearance, text color, a tinted end icon, icon padding and centered
 * gravity, overriding the same properties from XML.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.pressreader.lethbridgeherald.R

class BookSeriesTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        applyStyles()
    }

    fun applyStyles() {
        // Reuses the author title appearance; only the color, icon tint and padding resources
        // differ from the author view, and the color set next overrides any color the appearance
        // brings.
        setTextAppearance(context, R.style.BookDetails_Author_Title)
        setTextColor(ContextCompat.getColor(context, R.color.book_details_series_title))
        setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.ic_book_details_next)?.apply {
                setTint(ContextCompat.getColor(context, R.color.book_details_series_compound_drawable))
            },
            null
        )
        compoundDrawablePadding =
            context.resources.getDimensionPixelOffset(R.dimen.book_details_series_compound_drawable_padding)
        gravity = Gravity.CENTER
    }
}
