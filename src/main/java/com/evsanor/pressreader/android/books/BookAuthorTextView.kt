/*
 * Self-styling text view for a book's author line: whichever constructor runs, the init block then
 * applies a text appearance, an explicit text color, a tinted icon on the end (right) side,
 * padding between text and icon, and centered gravity, replacing any of these set through XML
 * attributes.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.pressreader.lethbridgeherald.R

class BookAuthorTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        applyStyles()
    }

    fun applyStyles() {
        // The appearance goes first because it may carry a color; the setTextColor call after it
        // decides the final color.
        setTextAppearance(context, R.style.BookDetails_Author_Title)
        setTextColor(ContextCompat.getColor(context, R.color.book_details_author_title))
        setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.ic_book_details_next)?.apply {
                setTint(ContextCompat.getColor(context, R.color.book_details_author_compound_drawable))
            },
            null
        )
        compoundDrawablePadding =
            context.resources.getDimensionPixelOffset(R.dimen.book_details_author_compound_drawable_padding)
        gravity = Gravity.CENTER
    }
}
