package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.pressreader.lethbridgeherald.R;

import app.trial.AppBarOffsetListener;

/**
 * The publications screen's app bar. As it collapses, its title (R.id.toolbar_title) moves by the
 * title offsets and shrinks to 0.6 of its size, unless the title is fixed.
 */
public class PublicationsToolbar extends AppBarLayout {
    public boolean titleFixed;
    public float titleOffsetX;
    public float titleOffsetY;

    public PublicationsToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered at construction, so every offset change of the bar moves the title from the
        // first layout on.
        addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }

    public View getToolbarTitle() {
        return findViewById(R.id.toolbar_title);
    }

    public float getTitleOffsetX() {
        return titleOffsetX;
    }

    public float getTitleOffsetY() {
        return titleOffsetY;
    }

    /** The title moves down to its expanded place only when it has a vertical offset. */
    public boolean shouldOffsetTitleY() {
        // A zero vertical offset means the title only moves sideways and shrinks.
        return titleOffsetY != 0;
    }
}
