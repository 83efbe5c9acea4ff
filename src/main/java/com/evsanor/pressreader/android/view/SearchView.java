/*
 * Lays out a single-line query field that takes the free width, followed by a progress bar and a
 * clear button, both hidden at first. Text changes and the keyboard's search action go to
 * SearchTextWatcher and SearchEditorActionListener, each built with this view, and the listener
 * set here can be read through getListener. updateState shows the clear button while there is text
 * and the progress bar is hidden, and setProgressVisible calls it, so starting a search hides the
 * clear button.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.view.SearchEditorActionListener;
import app.view.SearchTextWatcher;

/**
 * A search box: the query field, a progress indicator while a search runs and a clear button shown
 * while there is a query and no search running.
 */
public class SearchView extends LinearLayout {
    public interface Listener {
        void onQueryChanged(String query);

        void onSearch();
    }

    public final EditText searchInput;
    public final View progressIndicator;
    public final ImageView searchClose;
    private Listener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchInput = new EditText(context);
        searchInput.setSingleLine(true);
        // Makes the keyboard offer a search key, whose press reaches the editor action listener
        // added below.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        progressIndicator = new ProgressBar(context);
        progressIndicator.setVisibility(GONE);
        searchClose = new ImageView(context);
        searchClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        searchClose.setVisibility(GONE);
        // Clearing sets the text, so it reaches the text watcher just as typing does.
        searchClose.setOnClickListener(v -> searchInput.setText(""));
        addView(searchInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(progressIndicator);
        addView(searchClose);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getQuery() {
        return searchInput.getText().toString();
    }

    /** Shows or hides the progress indicator while a search runs. */
    public void setProgressVisible(boolean visible) {
        progressIndicator.setVisibility(visible ? VISIBLE : GONE);
        // Refreshed here because the clear button depends on the progress bar's visibility.
        updateState();
    }

    /** The clear button shows only with a query and no search running. */
    public void updateState() {
        // length() counts every character, so a query made only of spaces still shows the clear
        // button.
        boolean clearable = searchInput.length() > 0 && progressIndicator.getVisibility() != VISIBLE;
        searchClose.setVisibility(clearable ? VISIBLE : GONE);
    }

    public void clearInputFocus() {
        searchInput.clearFocus();
        // Dropping focus alone does not close the soft keyboard, so it is hidden explicitly
        // through the field's window token.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }
}
