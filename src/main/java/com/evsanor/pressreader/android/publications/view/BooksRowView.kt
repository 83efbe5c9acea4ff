package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A catalogue row of books: a horizontal list whose scroll position can be saved and restored. */
class BooksRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    init {
        // Horizontal and not reversed, so the first book sits at the start edge.
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    /** The row's scroll state, for `layoutManager.onRestoreInstanceState`; null without a layout manager. */
    fun getRecyclerState(): Parcelable? = layoutManager?.onSaveInstanceState()
}
