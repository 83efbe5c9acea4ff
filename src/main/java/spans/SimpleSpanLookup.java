package spans;

import androidx.recyclerview.widget.GridLayoutManager;

import data.Dataset;

/** Spans for a one-column grid, where every item of the dataset fills its row with one span. */
public final class SimpleSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final Dataset dataset;

    public SimpleSpanLookup(Dataset dataset) {
        this.dataset = dataset;
    }

    @Override
    public int getSpanSize(int position) {
        // In a one-span grid every item fills its row, so the position is never consulted.
        return 1;
    }
}
