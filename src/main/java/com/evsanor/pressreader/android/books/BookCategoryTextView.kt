/*
 * Self-styling text view for a book's genre label: the init block, run after any constructor,
 * gives it symmetric padding from two dimension resources, a background drawable and a text
 * appearance.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.pressreader.lethbridgeherald.R

class BookCategoryTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        applyStyles()
    }

    fun applyStyles() {
        // Horizontal padding goes to left and right and vertical padding to top and bottom, both
        // read as whole pixels through getDimensionPixelOffset.
        context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_horizontal_padding).let { horizontalPadding ->
            context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_vertical_padding).let { verticalPadding ->
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            }
        }
        background = ContextCompat.getDrawable(context, R.drawable.background_book_details_genre)
        setTextAppearance(context, R.style.BookDetails_Genre_Title)
    }
}
