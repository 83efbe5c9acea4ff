package com.evsanor.pressreader.android.reading.nativeflow.model;

/** A feed element the home screens pass on to callbacks they leave empty. */
public class HomeFeedSection {
}
