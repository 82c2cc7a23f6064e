/*
 * Identifies a drawer destination by the class name of its fragment, so the value can travel
 * through Parcels and serve as a comparable key. createFragment turns the name back into a
 * Fragment through BaseActivity2 and attaches optional arguments. Equality and hashing depend only
 * on that name.
 */
package com.mimevan.android.common.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.mimevan.android.common.activities.BaseActivity2;

public class DrawerScreen implements Parcelable {

    private static final Class<?> TAG = DrawerScreen.class;

    public static final DrawerScreen EMPTY = new DrawerScreen("");

    public static final Creator<DrawerScreen> CREATOR = new Creator<DrawerScreen>() {
        @Override
        public DrawerScreen createFromParcel(Parcel source) {
            return new DrawerScreen(source);
        }

        @Override
        public DrawerScreen[] newArray(int size) {
            return new DrawerScreen[size];
        }
    };

    private final String fragmentName;

    /**
     * Protected, so code outside this package gets instances from subclasses, EMPTY or CREATOR.
     */
    protected DrawerScreen(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    @NonNull
    public String getFragmentName() {
        return fragmentName;
    }

    @Nullable
    public Fragment createFragment(@Nullable Bundle args) {
        // The result is null when BaseActivity2 cannot instantiate the name. Arguments are set
        // only on a real fragment, and a null bundle leaves the fragment's arguments untouched.
        final Fragment fragment = BaseActivity2.instantiateFragment(getFragmentName());
        if (fragment != null && args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the name, and the Parcel constructor reads it back. Any added field must be
        // written and read at matching positions.
        dest.writeString(this.fragmentName);
    }

    protected DrawerScreen(Parcel in) {
        this.fragmentName = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawerScreen)) return false;

        DrawerScreen that = (DrawerScreen) o;

        // The comparison handles null, so two screens with null names are equal, which agrees with
        // hashCode returning 0 for null.
        return fragmentName != null ?
                fragmentName.equals(that.fragmentName) : that.fragmentName == null;
    }

    @Override
    public int hashCode() {
        return fragmentName != null ? fragmentName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "IDrawerScreen{" +
                "fragmentName='" + fragmentName + '\'' +
                '}';
    }
}
