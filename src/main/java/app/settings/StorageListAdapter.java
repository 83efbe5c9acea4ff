/*
 * Backs the storage-location dialog with one row per StorageListItem, inflated from
 * storage_list_item. The title RadioButton mirrors each item's checked and enabled flags, so
 * changing those flags and calling notifyDataSetChanged redraws the choice.
 */
package app.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pressreader.lethbridgeherald.R;

import java.util.ArrayList;

import items.StorageListItem;

/** The rows of the storage-location chooser: title, free space, the current one checked. */
public class StorageListAdapter extends ArrayAdapter<StorageListItem> {
    public StorageListAdapter(ArrayList<StorageListItem> items, FragmentActivity activity) {
        super(activity, R.layout.storage_list_item, items);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, so a row whose item is
        // disabled takes no clicks.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(getContext(), R.layout.storage_list_item, null);
        StorageListItem item = getItem(position);
        RadioButton title = view.findViewById(R.id.storage_title);
        title.setText(item.title);
        title.setChecked(item.checked);
        title.setEnabled(item.enabled);
        TextView subtitle = view.findViewById(R.id.storage_subtitle);
        subtitle.setText(item.subtitle);
        // A null subtitle hides its line, so the row shows only the title.
        subtitle.setVisibility(item.subtitle == null ? View.GONE : View.VISIBLE);
        return view;
    }
}
