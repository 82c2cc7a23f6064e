/*
 * Holds one history record: an id, a Type, a timestamp and either destination, call and SMS lists
 * or a single top-up. Three constructors build it from an int key, from an enum value, or as a
 * top-up record. writeToParcel and the Parcel constructor must read and write the fields in the
 * same order, so a change to one needs the same change to the other. The Type and the Date use -1
 * in the parcel to stand for null.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryEntry extends Entity implements Parcelable {

    private String id;
    private Type type;
    private Date when;
    private List<Destination> destinations = new ArrayList<>();
    private List<HistoryEntryCall> callList = new ArrayList<>();
    private List<HistoryEntrySms> smsList = new ArrayList<>();
    private TopUp topup;

    /**
     * Reads fields in exactly the order writeToParcel writes them. The type comes back from its
     * ordinal, not its key, and a list written as null by writeTypedList comes back as null from
     * createTypedArrayList.
     */
    protected HistoryEntry(
        Parcel
            in) {
        id = in.readString();
        int tmpType = in.readInt();
        type = tmpType == -1 ? null : Type.values()[tmpType];
        long tmpWhen = in.readLong();
        when = tmpWhen == -1 ? null : new Date(tmpWhen);
        destinations = in.createTypedArrayList(Destination.CREATOR);
        callList = in.createTypedArrayList(HistoryEntryCall.CREATOR);
        smsList = in.createTypedArrayList(HistoryEntrySms.CREATOR);
        topup = in.readParcelable(TopUp.class.getClassLoader());
    }

    /**
     * Finds the Type by a linear search over its keys. For example, type 2 matches kSms; a key
     * such as 7 matches nothing, so type stays null. The list arguments replace the empty
     * ArrayLists the fields start with, so passing null leaves that list null.
     */
    public HistoryEntry(String id, int type, Date when,
                        List<Destination> destinations,
                        List<HistoryEntryCall> callList, List<HistoryEntrySms> smsList) {
        setId(id);
        Type[] types = Type.values();
        for (Type t : types) {
            if (t.getKey() == type) {
                setType(t);
                break;
            }
        }
        setWhen(when);
        setDestinations(destinations);
        setCallList(callList);
        setSmsList(smsList);
    }

    public HistoryEntry(String id, Type type, Date when,
                        List<Destination> destinations,
                        List<HistoryEntryCall> callList, List<HistoryEntrySms> smsList) {
        setId(id);
        setType(type);
        setWhen(when);
        setDestinations(destinations);
        setCallList(callList);
        setSmsList(smsList);
    }

    /**
     * The type is fixed to kTopUp. The destination, call and SMS lists keep their initial empty
     * ArrayLists, so callers iterating them get no elements rather than null.
     */
    public HistoryEntry(String id, Date when, TopUp topUp) {
        setType(Type.kTopUp);
        setId(id);
        setWhen(when);
        setTopUp(topUp);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Date getWhen() {
        return when;
    }

    public void setWhen(Date when) {
        this.when = when;
    }

    public List<Destination> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<Destination> destinations) {
        this.destinations = destinations;
    }

    public List<HistoryEntryCall> getCallList() {
        return callList;
    }

    public void setCallList(List<HistoryEntryCall> callList) {
        this.callList = callList;
    }

    public List<HistoryEntrySms> getSmsList() {
        return smsList;
    }

    public void setSmsList(List<HistoryEntrySms> smsList) {
        this.smsList = smsList;
    }

    public TopUp getTopUp() {
        return topup;
    }

    public void setTopUp(TopUp topup) {
        this.topup = topup;
    }

    /**
     * The key is what the int constructor matches on, while the parcel stores the ordinal. The
     * keys 0 to 3 equal the ordinals today, but reordering the constants changes the parcel
     * encoding even if the keys stay the same.
     */
    public enum Type {
        kAny(0), kCall(1), kSms(2), kTopUp(3);
        private int key;

        Type(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Ordinals are never negative, so -1 cannot clash with a real type.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeLong(when != null ? when.getTime() : -1);
        dest.writeTypedList(destinations);
        dest.writeTypedList(callList);
        dest.writeTypedList(smsList);
        // Written as a nullable parcelable and read back with TopUp's class loader, so non-top-up
        // entries round-trip with a null topup.
        dest.writeParcelable(topup, flags);
    }

    public static final Creator<HistoryEntry> CREATOR = new Creator<HistoryEntry>() {
        @Override
        public HistoryEntry createFromParcel(
            Parcel in) {
            return new HistoryEntry(in);
        }

        @Override
        public HistoryEntry[] newArray(int size) {
            return new HistoryEntry[size];
        }
    };
}
