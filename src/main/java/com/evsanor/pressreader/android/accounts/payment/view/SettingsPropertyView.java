/*
 * Built in code only: a light gray divider across the top, then a 13sp name and a 16sp value, both
 * empty until callers set them through the getters.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings row showing a named value above a divider line. */
public class SettingsPropertyView extends LinearLayout {
    private final TextView name;
    private final TextView value;
    private final View divider;

    public SettingsPropertyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        name = SettingsActionView.text(context, null, 13);
        value = SettingsActionView.text(context, null, 16);
        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        // The height of 1 is in pixels, not dp, so the line stays one pixel thick at every screen
        // density.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(name);
        addView(value);
    }

    public TextView getName() {
        return name;
    }

    public TextView getValue() {
        return value;
    }

    public View getDivider() {
        return divider;
    }
}
