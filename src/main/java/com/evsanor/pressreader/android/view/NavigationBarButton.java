package com.evsanor.pressreader.android.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import navigation.NavigationScreens.ScreenType;

/** A tab of the navigation bar, opening the screen of its {@code type}. */
public class NavigationBarButton extends AppCompatTextView {
    /**
     * The screen this tab opens. It is null until assigned.
     */
    public ScreenType type;

    public NavigationBarButton(Context context) {
        super(context);
    }
}
