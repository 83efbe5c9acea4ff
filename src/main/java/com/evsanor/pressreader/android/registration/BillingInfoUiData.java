/*
 * Keeps the card form's values keyed by field view id, in the order they were put in. It moves
 * them through a Parcel as a count followed by id and value pairs, which CREATOR reads back into a
 * new instance.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/** The billing details shown in the card form, by the form field's view id; the card number is kept masked. */
public class BillingInfoUiData implements Parcelable {
    /**
     * LinkedHashMap keeps insertion order, so a parcel round trip hands the entries back in the
     * same order.
     */
    public final Map<Integer, String> fields = new LinkedHashMap<>();

    public BillingInfoUiData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fields.size());
        for (Map.Entry<Integer, String> e : fields.entrySet()) {
            dest.writeInt(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    public static final Creator<BillingInfoUiData> CREATOR = new Creator<BillingInfoUiData>() {
        @Override
        public BillingInfoUiData createFromParcel(Parcel in) {
            BillingInfoUiData data = new BillingInfoUiData();
            // The count written first drives the loop. An empty map writes only 0, so reading it
            // skips the loop and gives an empty instance.
            for (int n = in.readInt(); n > 0; n--) {
                data.fields.put(in.readInt(), in.readString());
            }
            return data;
        }

        @Override
        public BillingInfoUiData[] newArray(int size) {
            return new BillingInfoUiData[size];
        }
    };
}
