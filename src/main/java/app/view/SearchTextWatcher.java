/*
 * After each edit of the search text, shows or hides the clear button, passes the new query to the
 * view's listener if it has one, and then updates the view's state. Only afterTextChanged does
 * anything.
 */
package app.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.pressreader.android.view.SearchView;

public final class SearchTextWatcher implements TextWatcher {
	public final SearchView searchView;

	public SearchTextWatcher(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Unnecessary
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Unnecessary
	}

	@Override
	public void afterTextChanged(Editable s) {
		final String text = String.valueOf(s);
		ImageView close = searchView.searchClose;
		// The clear button shows only when the text is not empty and the progress indicator is not
		// visible; for example, "abc" typed during loading keeps it hidden.
		close.setVisibility(text.isEmpty() || searchView.progressIndicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

		SearchView.Listener listener = searchView.getListener();
		if (listener != null) {
			listener.onQueryChanged(text);
		}

		searchView.updateState();
	}
}
