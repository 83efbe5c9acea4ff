package app.options;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/** The rows of an options dialog: each a title, and the listener a tap on it goes to. */
public class OptionsAdapter extends ArrayAdapter<CharSequence> {
    private final List<OnItemClickListener> listeners = new ArrayList<>();

    public OptionsAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    /**
     * Title and listener are appended together, so a row's position is also its listener's index;
     * adding a title alone breaks that match.
     */
    public void add(CharSequence title, OnItemClickListener listener) {
        add(title);
        listeners.add(listener);
    }

    /** Hands a tap on the row at this position to its listener. */
    public void onItemClick(View view, int position) {
        // A position with no listener throws IndexOutOfBoundsException.
        listeners.get(position).onItemClick(view, this, position);
    }

    /** Told which row (its view and position) was chosen. */
    public interface OnItemClickListener {
        void onItemClick(View view, OptionsAdapter adapter, int position);
    }
}
