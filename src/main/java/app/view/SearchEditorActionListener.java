/*
 * Keyboard action handler for a search field. The search key clears input focus and tells the
 * view's listener, if there is one, to run the search.
 */
package app.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evsanor.pressreader.android.view.SearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	public final SearchView searchView;

	public SearchEditorActionListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchView.clearInputFocus();

			SearchView.Listener listener = searchView.getListener();
			if (listener != null) {
				listener.onSearch();
			}

			// Returning true consumes the search action; any other action returns false, so the
			// editor handles it in the default way.
			return true;
		}

		return false;
	}
}
