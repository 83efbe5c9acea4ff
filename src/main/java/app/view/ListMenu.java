package app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A popup list of text items shown under a view. A click on an item closes the menu and goes to
 * the listener, unless a subclass dispatches it otherwise.
 */
public class ListMenu extends PopupWindow {
	public final ListView listView;

	public ListMenu(Context context, String[] items) {
		super(context);
		listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
		listView.setBackgroundColor(0xFFFFFFFF);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// On older platform versions a popup closes on an outside touch only when it has a
		// background. This one is transparent, so the list's white shows.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		// Focusable, so back closes the menu.
		setFocusable(true);
	}

	/**
	 * Dismisses before calling the delegate, so whatever the delegate opens appears over a menu
	 * that is already closed.
	 */
	public void dispatchItemClick(AdapterView<?> l, View v, int position, long id,
	                              AdapterView.OnItemClickListener delegate) {
		dismiss();
		delegate.onItemClick(l, v, position, id);
	}

	public void showFor(View anchor) {
		showAsDropDown(anchor);
	}
}
