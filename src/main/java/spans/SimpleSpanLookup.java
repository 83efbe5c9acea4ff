package spans;

import androidx.recyclerview.widget.GridLayoutManager;

import data.Dataset;

/** A phone's grid: every item of the dataset takes one column. */
public class SimpleSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public SimpleSpanLookup(Dataset dataset) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
