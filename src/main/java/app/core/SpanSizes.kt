@file:JvmName("SpanSizes")

package app.core

import androidx.recyclerview.widget.GridLayoutManager
import data.Dataset
import spans.CountedSpanLookup
import spans.SimpleSpanLookup

/** The span lookup of a feed grid of [columns] columns: counted on tablets, one column each on phones. */
fun spanSizeLookup(tablet: Boolean, dataset: Dataset, columns: Int): GridLayoutManager.SpanSizeLookup =
    if (tablet) CountedSpanLookup(dataset, columns) else SimpleSpanLookup(dataset)
