/*
 * Builds a vertical field from its XML attributes: a 13sp label from android:text, then a
 * single-line edit text whose input type and IME options are read as ints from the same
 * attributes, defaulting to plain text and no options.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A form field: its label (android:text) above an edit text of the layout's android:inputType and android:imeOptions. */
public class LabeledEditTextLayout extends LinearLayout {
    private final EditText edit;

    public LabeledEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(SettingsActionView.text(context, attrs, 13));
        edit = new EditText(context);
        // attrs is read without a null check, so this view is built only from XML.
        edit.setInputType(attrs.getAttributeIntValue(SettingsActionView.ANDROID, "inputType", InputType.TYPE_CLASS_TEXT));
        edit.setSingleLine();
        edit.setImeOptions(attrs.getAttributeIntValue(SettingsActionView.ANDROID, "imeOptions", 0));
        addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        // Returns the edit text, not the label, so callers set and read the field's value through
        // it.
        return edit;
    }
}
