package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings row that does something when tapped; its name comes from android:text or is set in code. */
public class SettingsActionView extends LinearLayout {
    /**
     * Attributes are looked up by this URI, so it must match the platform namespace exactly.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final TextView name;

    public SettingsActionView(Context context) {
        this(context, null);
    }

    public SettingsActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The row is at least 48dp tall: 144 px at density 3.
        setMinimumHeight(Math.round(48 * getResources().getDisplayMetrics().density));
        name = text(context, attrs, 16);
        addView(name);
        setClickable(true);
    }

    /** A text view showing the android:text of attrs, if any. */
    static TextView text(Context context, AttributeSet attrs, int sizeSp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        // Zero means no text resource. That covers no attrs, no android:text, or a literal string
        // that is not a resource reference.
        int text = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID, "text", 0);
        if (text != 0) view.setText(text);
        return view;
    }

    public TextView getName() {
        return name;
    }
}
