package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A reader's collection of saved articles (id is -1 until the server knows it; items are
 * "cid/date/page" references), or as a home feed page an RSS channel (cid set).
 */
public class Collection implements Parcelable {
    public int id;
    public String name;
    public String cid;
    /**
     * The default empty list cannot be added to; collections built by the two-argument constructor
     * keep it.
     */
    public List<String> items = Collections.emptyList();

    public Collection(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Collection(int id, String name, String cid, List<String> items) {
        this(id, name);
        this.cid = cid;
        this.items = items;
    }

    /** The channel's cid, or the collection's id. */
    public String key() {
        // A collection with id 42 and no cid gives "42".
        return cid != null ? cid : String.valueOf(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order createFromParcel reads: id, name, cid, items.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(cid);
        dest.writeStringList(items);
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            int id = in.readInt();
            String name = in.readString(), cid = in.readString();
            // Read into a new ArrayList, so an unparcelled collection has a list that can be
            // changed.
            List<String> items = new ArrayList<>();
            in.readStringList(items);
            return new Collection(id, name, cid, items);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
