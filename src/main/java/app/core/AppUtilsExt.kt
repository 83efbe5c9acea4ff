package app.core

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import data.Dataset

// Top-level names for Kotlin callers of the Java helpers in AppUtilsKt.

fun getColorCompat(context: Context, id: Int): Int = AppUtilsKt.getColorCompat(context, id)

/**
 * Arguments are passed on unchanged; the behaviour is that of AppUtilsKt.
 */
fun spanSizeLookup(tablet: Boolean, dataset: Dataset, columns: Int): GridLayoutManager.SpanSizeLookup =
    AppUtilsKt.spanSizeLookup(tablet, dataset, columns)
