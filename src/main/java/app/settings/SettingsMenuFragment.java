/*
 * Shows the settings sections as a single-choice list and reports the chosen section code to a
 * listener. The rows and their count come from the section codes in the payment SettingsFragment's
 * visibleSections array. A tap passes the code at that position, not the position itself, to
 * onItemSelected.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pressreader.lethbridgeherald.R;

import app.payment.SettingsFragment;

public class SettingsMenuFragment extends Fragment {
	public OnMenuItemSelectedListener listener;
	/**
	 * Row clicked as soon as the view is built, so a listener set beforehand receives that
	 * section.
	 */
	public int selectedPosition = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView v = new ListView(getActivity());
		v.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		v.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onItemSelected(SettingsFragment.visibleSections[position]);
				}
			}
		});
		v.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row is inflated on every call; convertView is not reused.
				View layout = View.inflate(getActivity(), R.layout.settings_menu_list_item, null);
				TextView txt = (TextView) layout.findViewById(R.id.title);
				// Codes 1 to 6 map to general, reading, hotspots, information, publishers and
				// debug; any other code leaves the title as inflated.
				switch (SettingsFragment.visibleSections[position]) {
				case 1:
					txt.setText(R.string.general);
					break;
				case 2:
					txt.setText(R.string.reading);
					break;
				case 4:
					txt.setText(R.string.information);
					break;
				case 5:
					txt.setText(R.string.for_publishers);
					break;
				case 3:
					txt.setText(R.string.hotspots);
					break;
				case 6:
					txt.setText("DEBUG MODE");
					break;
				}
				return layout;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return SettingsFragment.visibleSections.length;
			}
		});
		v.performItemClick(v, selectedPosition, 0);
		return v;
	}
	
	public interface OnMenuItemSelectedListener {
		void onItemSelected(int i);
	}
}
