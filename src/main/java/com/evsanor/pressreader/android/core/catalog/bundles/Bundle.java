/*
 * Holds a catalog bundle's price, currency, period and flag, and carries them between Android
 * components in a Parcel. writeToParcel and CREATOR must use the same field order: catalog id,
 * name, price, currency, period ordinal, then the flag as 0 or 1. formattedPrice leaves the
 * formatting to Formatter, passing price and currency unchanged.
 */
package com.evsanor.pressreader.android.core.catalog.bundles;

import android.os.Parcel;
import android.os.Parcelable;

import formatting.Formatter;

/** A catalog bundle: a product sold for a period, or a single issue. */
public class Bundle implements Parcelable {
    /**
     * Parcelled by ordinal, so reordering or inserting constants changes how an existing parcel
     * reads back.
     */
    public enum PeriodType { Monthly, Quarterly, HalfYearly, Yearly, SingleIssue }

    public String name, currency;
    public int catalogId;
    public double price;
    public PeriodType period;
    public boolean keepDaysIfSameSize;

    public Bundle(int catalogId, String name, double price, String currency, PeriodType period, boolean keepDaysIfSameSize) {
        this.catalogId = catalogId;
        this.name = name;
        this.price = price;
        this.currency = currency;
        this.period = period;
        this.keepDaysIfSameSize = keepDaysIfSameSize;
    }

    public PeriodType periodType() { return period; }
    public boolean isSingleIssue() { return period == PeriodType.SingleIssue; }
    public String currency() { return currency; }
    public int catalogId() { return catalogId; }
    public double price() { return price; }
    public String formattedPrice() { return Formatter.price(price, currency); }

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
        // period must be set before parcelling, because ordinal() on null throws.
        d.writeInt(period.ordinal());
        // The flag is written as an int, and it reads back true only when the int is 1.
        d.writeInt(keepDaysIfSameSize ? 1 : 0);
    }

    public static final Creator<Bundle> CREATOR = new Creator<Bundle>() {
        @Override
        public Bundle createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order. An
            // ordinal outside values() throws ArrayIndexOutOfBoundsException.
            return new Bundle(in.readInt(), in.readString(), in.readDouble(), in.readString(), PeriodType.values()[in.readInt()], in.readInt() == 1);
        }

        @Override
        public Bundle[] newArray(int size) {
            return new Bundle[size];
        }
    };
}
