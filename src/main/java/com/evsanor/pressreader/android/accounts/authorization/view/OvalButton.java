package com.evsanor.pressreader.android.accounts.authorization.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A round icon button: the icon on an oval of one colour with a border of another. */
public class OvalButton extends AppCompatImageView {
    private final GradientDrawable oval = new GradientDrawable();

    public OvalButton(Context context) {
        this(context, null);
    }

    public OvalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        oval.setShape(GradientDrawable.OVAL);
        // The oval is the background, so the icon is drawn on top of it.
        setBackground(oval);
    }

    public void setColor(int color) {
        oval.setColor(color);
    }

    public void setBorderColor(int color) {
        // The border is 2dp converted to pixels and rounded: 3 px at density 1.5.
        oval.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), color);
    }
}
