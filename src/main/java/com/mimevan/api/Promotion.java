/*
 * Describes a promotion as several string fields, an optional StoreItemEntry and a
 * string-to-string detail map, and makes it Parcelable. Every shown path leaves the detail map
 * non-null: the field initializer, the Parcel constructor and setDetails, which swaps null for an
 * empty map. writeToParcel flattens the strings, then the nested item, then the map as a count
 * followed by key/value pairs, and the Parcel constructor reads them back in that order.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Promotion extends Entity implements Parcelable {
    private String ref;
    private String link;
    private String type;
    private String title;
    private String desc;
    private StoreItemEntry item;
    /**
     * Starts as an empty map, so an instance built with the no-argument constructor can take
     * setDetail calls at once.
     */
    private Map<String, String> details = new HashMap<String, String>();

    public Promotion() {
    }

    protected Promotion(Parcel in) {
        ref = in.readString();
        link = in.readString();
        type = in.readString();
        title = in.readString();
        desc = in.readString();
        // Passing the item's class loader lets the nested Parcelable be recreated. A null item
        // reads back as null.
        item = in.readParcelable(StoreItemEntry.class.getClassLoader());
        // The map arrives as its size followed by that many key/value string pairs. For example, a
        // size of 2 means four strings follow, and the map is presized to that count.
        int detailsSize = in.readInt();
        details = new HashMap<String, String>(detailsSize);
        for (int i = 0; i < detailsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            details.put(key, value);
        }
    }

    /**
     * Goes through the setters, so a null details map becomes an empty one.
     */
    public Promotion(String ref, String link, String type, String title, String desc, StoreItemEntry item, Map<String, String> details) {
        setRef(ref);
        setLink(link);
        setType(type);
        setTitle(title);
        setDesc(desc);
        setItem(item);
        setDetails(details);
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public StoreItemEntry getItem() {
        return item;
    }

    public void setItem(StoreItemEntry item) {
        this.item = item;
    }

    public void setDetail(String key, String value) {
        // Overwrites any earlier value stored under the same key.
        this.details.put(key, value);
    }

    public String getDetail(String key) {
        // Returns null for a missing key, and also for a key stored with a null value, so use
        // hasDetail to tell the two apart.
        return !this.hasDetail(key) ? null : this.details.get(key);
    }

    public boolean hasDetail(String key) {
        return this.details.containsKey(key);
    }

    public Map<String, String> getDetails() {
        // Returns the map itself, not a copy, so a caller's changes show up in this promotion and
        // in later parcels.
        return details;
    }

    public void setDetails(Map<String, String> details) {
        this.details = details != null ? details : new HashMap<String, String>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ref);
        dest.writeString(this.link);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeParcelable(this.item, flags);
        // Entries are written in the map's iteration order. The reader rebuilds a HashMap, so that
        // order is not kept.
        dest.writeInt(details.size());
        for (Map.Entry<String, String> entry : this.details.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }

        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
