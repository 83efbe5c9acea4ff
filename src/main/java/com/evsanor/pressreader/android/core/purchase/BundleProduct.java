/*
 * An immutable bundle product, priced in a currency and valid for a Duration counted in days or
 * months, carried between components in a Parcel. The parcel holds catalog id, name, price,
 * currency, the duration's unit ordinal and count, and the flag as 0 or 1, in that order.
 * createFromParcel reads them back in the same order.
 */
package com.evsanor.pressreader.android.core.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import formatting.Formatter;

/** A bundle product sold for a number of days or months. */
public class BundleProduct implements Parcelable {
    /**
     * A length such as 3 Months or 30 Days. count is not checked, so zero or negative values pass
     * through unchanged.
     */
    public static class Duration {
        /**
         * Parcelled by ordinal, so the order of the constants must stay fixed.
         */
        public enum Unit { Days, Months }

        public final Unit unit;
        public final int count;

        public Duration(Unit unit, int count) {
            this.unit = unit;
            this.count = count;
        }
    }

    public final int catalogId;
    public final String name, currency;
    public final double price;
    public final Duration duration;
    public final boolean keepDaysIfSameSize;

    public BundleProduct(int catalogId, String name, double price, String currency, Duration duration, boolean keepDaysIfSameSize) {
        this.catalogId = catalogId;
        this.name = name;
        this.price = price;
        this.currency = currency;
        this.duration = duration;
        this.keepDaysIfSameSize = keepDaysIfSameSize;
    }

    public double price() { return price; }
    public String currency() { return currency; }
    /**
     * Formatter receives price and currency unchanged.
     */
    public String getFormattedPrice() { return Formatter.price(price, currency); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel d, int flags) {
        d.writeInt(catalogId);
        d.writeString(name);
        d.writeDouble(price);
        d.writeString(currency);
        // duration must not be null when parcelling.
        d.writeInt(duration.unit.ordinal());
        d.writeInt(duration.count);
        d.writeInt(keepDaysIfSameSize ? 1 : 0);
    }

    public static final Creator<BundleProduct> CREATOR = new Creator<BundleProduct>() {
        @Override
        public BundleProduct createFromParcel(Parcel in) {
            // Left-to-right evaluation makes the nested Duration read its unit before its count,
            // matching the write. For example, Months followed by 6 rebuilds a six-month duration.
            return new BundleProduct(in.readInt(), in.readString(), in.readDouble(), in.readString(),
                    new Duration(Duration.Unit.values()[in.readInt()], in.readInt()), in.readInt() == 1);
        }

        @Override
        public BundleProduct[] newArray(int size) {
            return new BundleProduct[size];
        }
    };
}
