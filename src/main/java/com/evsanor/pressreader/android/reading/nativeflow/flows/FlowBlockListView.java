package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.widget.LinearLayout;

/** A column of article blocks of the article flow. */
public class FlowBlockListView extends LinearLayout {
    /**
     * Only a constructor: it behaves as a plain LinearLayout.
     */
    public FlowBlockListView(Context context) {
        super(context);
    }
}
