/*
 * Holds one issue offer and carries it between Android components as a Parcelable. writeToParcel
 * and CREATOR must keep the same order: cid, title, date, price, service, product id, product
 * name, layout, version, options, then attributes; changing one without the other misreads every
 * later field. price() formats the numeric price with the currency taken from attributes.
 */
package com.evsanor.pressreader.android.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import formatting.Formatter;

/** One issue offered for sale: the title's cid and issue date, its price and the product it is sold as. */
public class GetIssuesResponse implements Parcelable {
    public String cid, title, productId, productName, layout;
    public Date issueDate;
    public double price;
    public int version, options;
    public Service service;
    /** Extra details of the offer, e.g. "price-currency". */
    public Map<String, String> attributes = new HashMap<>();

    public GetIssuesResponse(String cid, String title, Date issueDate, double price, Service service) {
        this.cid = cid;
        this.title = title;
        this.issueDate = issueDate;
        this.price = price;
        this.service = service;
    }

    public String cid() { return cid; }
    public String title() { return title; }
    public Date issueDate() { return issueDate; }
    public double getPrice() { return price; }
    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public void setAttributes(Map<String, String> attributes) { this.attributes = attributes; }

    /** The price in the offer's currency. */
    public String price() {
        // An offer without a price-currency attribute passes null as the currency.
        return Formatter.price(price, attributes.get("price-currency"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel d, int flags) {
        d.writeString(cid);
        d.writeString(title);
        // writeLong cannot carry null, so a missing date is written as Long.MIN_VALUE; a real date
        // at that instant would also read back as null.
        d.writeLong(issueDate == null ? Long.MIN_VALUE : issueDate.getTime());
        d.writeDouble(price);
        d.writeParcelable(service, flags);
        d.writeString(productId);
        d.writeString(productName);
        d.writeString(layout);
        d.writeInt(version);
        d.writeInt(options);
        d.writeMap(attributes);
    }

    public static final Creator<GetIssuesResponse> CREATOR = new Creator<GetIssuesResponse>() {
        @Override
        public GetIssuesResponse createFromParcel(Parcel in) {
            String cid = in.readString(), title = in.readString();
            long date = in.readLong();
            // Java evaluates arguments left to right, so readDouble runs before readParcelable,
            // matching the write order of price then service.
            GetIssuesResponse response = new GetIssuesResponse(cid, title, date == Long.MIN_VALUE ? null : new Date(date), in.readDouble(), in.readParcelable(Service.class.getClassLoader()));
            response.productId = in.readString();
            response.productName = in.readString();
            response.layout = in.readString();
            response.version = in.readInt();
            response.options = in.readInt();
            // Reads into the map the field initializer already created, so attributes is never
            // null after unparceling.
            in.readMap(response.attributes, String.class.getClassLoader());
            return response;
        }

        @Override
        public GetIssuesResponse[] newArray(int size) {
            return new GetIssuesResponse[size];
        }
    };
}
