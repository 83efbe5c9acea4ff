package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A feed page: an RSS channel or a user's collection; items are "cid/date/page" references. */
public class Collection implements Parcelable {
    public final String id;
    public final String name;
    public final List<String> items;

    public Collection(String id, String name, List<String> items) {
        this.id = id;
        this.name = name;
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeStringList(items);
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            String id = in.readString(), name = in.readString();
            List<String> items = new ArrayList<>();
            in.readStringList(items);
            return new Collection(id, name, items);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
