/*
 * Carries a home-feed section's id and title between screens through a Parcel. writeToParcel
 * writes id then title, and CREATOR reads them back in that same order into a new instance.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A section of the home feed (News, Sport…), as passed in a screen's arguments. */
public class HomeFeedSection implements Parcelable {
    public final String id;
    public final String title;

    public HomeFeedSection(String id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    public static final Creator<HomeFeedSection> CREATOR = new Creator<HomeFeedSection>() {
        @Override
        public HomeFeedSection createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString becomes the id and
            // the second the title; writing or reading in another order would swap the two fields.
            return new HomeFeedSection(in.readString(), in.readString());
        }

        @Override
        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };
}
