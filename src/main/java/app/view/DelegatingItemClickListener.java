/*
 * List item click listener that hands each click, together with its listener, to
 * ListMenu.dispatchItemClick, so the menu decides whether and how the listener receives it.
 */
package app.view;

import android.view.View;
import android.widget.AdapterView;

public final class DelegatingItemClickListener implements AdapterView.OnItemClickListener {
	public final ListMenu delegate;
	public final AdapterView.OnItemClickListener listener;

	public DelegatingItemClickListener(ListMenu delegate, AdapterView.OnItemClickListener listener) {
		this.delegate = delegate;
		this.listener = listener;
	}

	@Override
	public final void onItemClick(AdapterView l, View v, int position, long id) {
		ListMenu menu = delegate;
		menu.dispatchItemClick(l, v, position, id, listener);
	}
}
