/*
 * Carries a newspaper offered in a bundle across Parcels. formatPrice takes the currency from the
 * caller because this class stores none. The parcel holds the title, the price, specialName, then
 * the date as epoch milliseconds. A sentinel stands for a missing date so that null survives the
 * round trip.
 */
package com.evsanor.pressreader.android.core.catalog.bundles;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import formatting.Formatter;

/** A newspaper offered through a bundle: its title, its price, its cid (specialName) and, for a single issue, the issue date. */
public class NewspaperBundleInfo implements Parcelable {
    public String title, specialName;
    public double price;
    public Date transferDate;

    public NewspaperBundleInfo(String title, double price, String specialName, Date transferDate) {
        this.title = title;
        this.price = price;
        this.specialName = specialName;
        this.transferDate = transferDate;
    }

    /**
     * Formats this price in the given currency through Formatter.
     */
    public String formatPrice(String currency) {
        return Formatter.price(price, currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel d, int flags) {
        d.writeString(title);
        d.writeDouble(price);
        d.writeString(specialName);
        // Long.MIN_VALUE stands for a null date. A real date at exactly that millisecond would
        // also read back as null.
        d.writeLong(transferDate == null ? Long.MIN_VALUE : transferDate.getTime());
    }

    public static final Creator<NewspaperBundleInfo> CREATOR = new Creator<NewspaperBundleInfo>() {
        @Override
        public NewspaperBundleInfo createFromParcel(Parcel in) {
            // Read into locals in write order so the date sentinel can be checked before the
            // object is built.
            String title = in.readString();
            double price = in.readDouble();
            String specialName = in.readString();
            long date = in.readLong();
            return new NewspaperBundleInfo(title, price, specialName, date == Long.MIN_VALUE ? null : new Date(date));
        }

        @Override
        public NewspaperBundleInfo[] newArray(int size) {
            return new NewspaperBundleInfo[size];
        }
    };
}
