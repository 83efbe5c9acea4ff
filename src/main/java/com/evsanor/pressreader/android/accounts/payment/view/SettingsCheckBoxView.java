package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings row with a switch: its name from android:text, an optional description below. The
 * row takes the taps; its click listener sets the switch.
 */
public class SettingsCheckBoxView extends LinearLayout {
    private final SwitchCompat checkBox;
    private final TextView description;

    public SettingsCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        // Weight 1 gives the name all the width left of the switch.
        row.addView(SettingsActionView.text(context, attrs, 16), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkBox = new SwitchCompat(context);
        // The switch takes neither clicks nor focus, so taps reach the row, and the row's click
        // listener must set the switch.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        row.addView(checkBox);
        addView(row);
        // Passing null attrs keeps the description from repeating the name's android:text.
        description = SettingsActionView.text(context, null, 13);
        description.setVisibility(View.GONE);
        addView(description);
        setClickable(true);
    }

    public SwitchCompat getCheckBox() {
        return checkBox;
    }

    public TextView getDescription() {
        return description;
    }
}
