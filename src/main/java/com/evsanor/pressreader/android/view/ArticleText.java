package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import app.view.ArticleLongClickListener;

/**
 * The text of an article in a TextView, with the reader's selection: a long press selects the word
 * under the finger and opens the article menu (copy, select all, share).
 */
public class ArticleText {
    public final TextView textView;
    private final BackgroundColorSpan highlight = new BackgroundColorSpan(0x6633B5E5);
    private int touchOffset;
    private int start;
    private int end;

    public ArticleText(TextView textView) {
        this.textView = textView;
        // Set again as SPANNABLE so showSelection and hideSelection can change spans in place.
        textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
        textView.setOnTouchListener((v, e) -> {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A new touch starts a new selection at the touched character.
                int offset = textView.getOffsetForPosition(e.getX(), e.getY());
                // getOffsetForPosition gives -1 when there is no layout yet; that becomes offset
                // 0.
                touchOffset = Math.max(0, offset);
                start = end = touchOffset;
            }
            // Returning false leaves the touch to the TextView, so the long press still fires.
            return false;
        });
        textView.setOnLongClickListener(new ArticleLongClickListener(this, textView));
    }

    public void setText(CharSequence text) {
        textView.setText(text, TextView.BufferType.SPANNABLE);
        // Old offsets may lie beyond the new text, so all three go back to 0.
        start = end = touchOffset = 0;
    }

    /** The selected text; with nothing selected, the word at the last touch is selected first. */
    public CharSequence getSelectedText() {
        CharSequence text = textView.getText();
        if (start == end) {
            // The text may be shorter than when it was touched.
            int at = Math.min(touchOffset, text.length());
            start = at;
            end = at;
            while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) start--;
            while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) end++;
        }
        // toString() drops any spans.
        return text.subSequence(start, end).toString();
    }

    public static CharSequence selectedTextOf(ArticleText articleText) {
        return articleText.getSelectedText();
    }

    /** Highlights the selection in the given view. */
    public void showSelection(TextView view) {
        // Text that is not a Spannable is copied so a span can be set, then set back on the view.
        Spannable text = view.getText() instanceof Spannable ? (Spannable) view.getText() : new SpannableString(view.getText());
        // Removed first so the single highlight moves rather than being added twice.
        text.removeSpan(highlight);
        // Exclusive at both ends: text inserted at either edge is not highlighted.
        text.setSpan(highlight, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (text != view.getText()) {
            view.setText(text, TextView.BufferType.SPANNABLE);
        }
    }

    /** Removes the highlight; the selection stays for the menu item that closed the menu. */
    public void hideSelection() {
        if (textView.getText() instanceof Spannable) {
            ((Spannable) textView.getText()).removeSpan(highlight);
        }
    }

    public void selectAll() {
        start = 0;
        end = textView.getText().length();
        showSelection(textView);
    }

    /** Offers the selected text to the apps that take shared text. */
    public void share() {
        Context context = textView.getContext();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getSelectedText().toString());
        // A null title leaves the system's default chooser title.
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task, or
            // Android throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public String getLocalizedString(int resId) {
        return textView.getContext().getString(resId);
    }
}
