package spans;

import androidx.recyclerview.widget.GridLayoutManager;

import data.Dataset;

/** Spans for a grid of columns: a full-row item takes them all, any other item one. */
public final class CountedSpanLookup extends GridLayoutManager.SpanSizeLookup {
    private final Dataset dataset;
    private final int columns;

    public CountedSpanLookup(Dataset dataset, int columns) {
        this.dataset = dataset;
        this.columns = columns;
    }

    @Override
    public int getSpanSize(int position) {
        // columns must not exceed the grid's span count; a larger span size makes
        // GridLayoutManager throw during layout.
        return dataset.isFullRow(position) ? columns : 1;
    }
}
