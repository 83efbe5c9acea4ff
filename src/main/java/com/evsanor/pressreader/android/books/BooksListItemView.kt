/*
 * Compound view for one catalog section of books: each constructor inflates the same layout into
 * this LinearLayout, restyles the section title and keeps a reference to the BooksRowView that
 * shows the books. Callers reach the row through booksRowView and can fetch its saved state
 * through getRecyclerState.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.pressreader.android.publications.view.BooksRowView
import com.pressreader.lethbridgeherald.R

class BooksListItemView : LinearLayout {

    /**
     * Assigned in every constructor, so it is always set once the view exists.
     */
    val booksRowView: BooksRowView

    interface Listener

    var listener : Listener? = null

    constructor(context: Context) : super(context) {
        // Passing this as root attaches the inflated children to this view, and the call returns
        // this, so the lookups below search this view's own tree.
        LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this).apply {
            findViewById<TextView>(R.id.section_name).apply {
                // Clearing the typeface first means the title appearance starts from the default
                // typeface rather than keeping one set in the layout.
                typeface = null
                setTextAppearance(context, R.style.TextAppearance_AppCompat_Title)
            }
            findViewById<TextView>(R.id.see_all)
        }
        // Throws if the layout has no books_row_view or that view is not a BooksRowView.
        booksRowView = (findViewById(R.id.books_row_view) as BooksRowView).apply {
            // Stops the row from passing its scrolls on to a nested-scrolling parent.
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Same setup as the one-argument constructor; a change to one has to be copied to all three.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this).apply {
            findViewById<TextView>(R.id.section_name).apply {
                typeface = null
                setTextAppearance(context, R.style.TextAppearance_AppCompat_Title)
            }
            findViewById<TextView>(R.id.see_all)
        }
        booksRowView = (findViewById(R.id.books_row_view) as BooksRowView).apply {
            isNestedScrollingEnabled = false
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this).apply {
            findViewById<TextView>(R.id.section_name).apply {
                typeface = null
                setTextAppearance(context, R.style.TextAppearance_AppCompat_Title)
            }
            findViewById<TextView>(R.id.see_all)
        }
        booksRowView = (findViewById(R.id.books_row_view) as BooksRowView).apply {
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Point x is the cell width and y the cell height, even though height is read first.
     */
    private fun getThumbnailSizePoint(): Point {
        val cellHeight = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
        val cellWidth = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        return Point(cellWidth, cellHeight)
    }

    /**
     * Returns exactly what the row reports, null included.
     */
    fun getRecyclerState(): Parcelable? {
        return booksRowView.getRecyclerState()
    }
}
