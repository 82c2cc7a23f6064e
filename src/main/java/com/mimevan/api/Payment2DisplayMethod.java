/*
 * Bundles three strings, a display name, a URL and an icon URL, with value equality over them and
 * Android Parcel support. Any of the three may be null. equals and hashCode handle null
 * explicitly, and the Parcel strings carry null through the round trip.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Payment2DisplayMethod extends Entity implements Parcelable {

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    private String displayName;
    private String url;
    private String iconUrl;

    public Payment2DisplayMethod(String displayName, String url, String iconUrl) {
        this.displayName = displayName;
        this.url = url;
        this.iconUrl = iconUrl;
    }

    /**
     * Requires the exact same runtime class and requires that the Entity superclass also reports
     * equality. It then compares the three strings, treating two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Payment2DisplayMethod that = (Payment2DisplayMethod) o;

        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return iconUrl != null ? iconUrl.equals(that.iconUrl) : that.iconUrl == null;

    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and folds in each field with multiplier 31, using 0 for
        // null. This keeps objects that are equal under equals on the same hash.
        int result = super.hashCode();
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in a fixed order, and the Parcel constructor below reads
        // them back in that same order.
        dest.writeString(this.displayName);
        dest.writeString(this.url);
        dest.writeString(this.iconUrl);
    }

    protected Payment2DisplayMethod(Parcel in) {
        this.displayName = in.readString();
        this.url = in.readString();
        this.iconUrl = in.readString();
    }

    /**
     * Android uses this field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Payment2DisplayMethod> CREATOR = new Parcelable.Creator<Payment2DisplayMethod>() {
        @Override
        public Payment2DisplayMethod createFromParcel(Parcel source) {
            return new Payment2DisplayMethod(source);
        }

        @Override
        public Payment2DisplayMethod[] newArray(int size) {
            return new Payment2DisplayMethod[size];
        }
    };
}
