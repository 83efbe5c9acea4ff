/*
 * Builds a dialog whose whole content is a ListView over a new OptionsAdapter. Callers fill the
 * public adapter with titles and listeners, and a tapped row goes back to the adapter, which calls
 * that row's listener.
 */
package app.dialog;

import android.content.Context;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import app.options.OptionsAdapter;

/** A dialog box listing a screen's options; a chosen option's handler closes it. */
public class OptionsDialog extends AppCompatDialog {
    public final OptionsAdapter adapter;

    public OptionsDialog(Context context) {
        super(context);
        adapter = new OptionsAdapter(context);
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        // The tapped position indexes the adapter's listener list, which add(title, listener)
        // fills in step with the rows.
        list.setOnItemClickListener((parent, view, position, id) -> adapter.onItemClick(view, position));
        setContentView(list);
    }
}
