/*
 * Describes one offered subscription plan by id, name, fee and an optional paywall offer, all
 * strings, and carries it through a Parcel in that field order. Two plans are equal when their ids
 * are equal, whatever their other fields, so sets and lookups treat copies of one id with
 * different fees as the same plan.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

/** A subscription plan a service offers; one with a paywall offer is bought through the paywall. */
public class Subscription implements Parcelable {
    public String id;
    public String name;
    public String fee;
    public String paywallOffer;

    public Subscription(String id, String name, String fee, String paywallOffer) {
        this.id = id;
        this.name = name;
        this.fee = fee;
        this.paywallOffer = paywallOffer;
    }

    /** The same plan: the same id. */
    @Override
    public boolean equals(Object o) {
        // Objects.equals lets a null id match only another null id; since instanceof is used, a
        // subclass instance with the same id also matches.
        return o instanceof Subscription && java.util.Objects.equals(id, ((Subscription) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes only the id so that it agrees with equals; a null id hashes to 0.
        return java.util.Objects.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(fee);
        dest.writeString(paywallOffer);
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            // Arguments are read left to right, matching the id, name, fee, paywallOffer order of
            // writeToParcel.
            return new Subscription(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
