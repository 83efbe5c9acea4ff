package spans;

import androidx.recyclerview.widget.GridLayoutManager;

import data.Dataset;

/** A grid of count columns: a full-span item takes them all, any other one column. */
public class CountedSpanLookup extends GridLayoutManager.SpanSizeLookup {
    private final Dataset dataset;
    private final int count;

    public CountedSpanLookup(Dataset dataset, int count) {
        this.dataset = dataset;
        this.count = count;
    }

    @Override
    public int getSpanSize(int position) {
        return dataset.isFullSpan(position) ? count : 1;
    }
}
