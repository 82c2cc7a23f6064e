/*
 * Models a top-up record: reference, payment reference, store item, the two msisdn numbers, a
 * status with message, and created and modified dates. The public constructor fills only the two
 * numbers and leaves the rest null; the private one takes the status as an int key. writeToParcel
 * and the Parcel constructor must keep the same field order, with -1 standing for a null status or
 * date.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class TopUp extends Entity implements Parcelable {

    private String ref;
    private String paymentRef;
    private StoreItemEntry item;
    private String msisdn;
    private String msisdnContact;
    private Status status;
    private String statusMessage;
    private Date created;
    private Date modified;

    public TopUp(String msisdn, String msisdnContact) {
        setMsisdn(msisdn);
        setMsisdnContact(msisdnContact);
    }

    /**
     * Receives the status as an int key rather than a Status; fromKey maps it, so a key such as 7
     * that no constant carries becomes kError instead of failing.
     */
    private TopUp(String ref, String paymentRef, StoreItemEntry item, String msisdn,
                  String msisdnContact, int status, String statusMessage, Date created,
                  Date modified) {
        setRef(ref);
        setPaymentRef(paymentRef);
        setItem(item);
        setMsisdn(msisdn);
        setMsisdnContact(msisdnContact);
        setStatus(Status.fromKey(status));
        setStatusMessage(statusMessage);
        setCreated(created);
        setModified(modified);
    }

    /**
     * Each constant's key equals its declaration position (0 to 3), so the key from getStatusJNI
     * and the ordinal written to a parcel are the same number.
     */
    public enum Status {
        kAuthorized(0),
        kRefused(1),
        kPending(2),
        kError(3);

        private int key;

        Status(int key) {
            this.key = key;
        }

        private int getKey() {
            return key;
        }

        /**
         * Linear scan over the constants; any key with no match, for example -1, returns kError,
         * never null.
         */
        protected static Status fromKey(int key) {
            for (Status status : Status.values()) {
                if (status.getKey() == key) {
                    return status;
                }
            }
            return kError;
        }
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public StoreItemEntry getItem() {
        return this.item;
    }

    public void setItem(StoreItemEntry item) {
        this.item = item;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getMsisdnContact() {
        return msisdnContact;
    }

    public void setMsisdnContact(String msisdnContact) {
        this.msisdnContact = msisdnContact;
    }


    public Status getStatus() {
        return this.status;
    }

    /**
     * Exposes the numeric key instead of the enum; for kPending this returns 2.
     */
    protected int getStatusJNI() {
        return this.status.getKey();
    }

    public void setStatus(Status status) {
        this.status = status;
    }


    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
     this.statusMessage = statusMessage;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }


    public String getPaymentRef() {
        return paymentRef;
    }

    public void setPaymentRef(String paymentRef) {
        this.paymentRef = paymentRef;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ref);
        dest.writeString(this.paymentRef);
        // Nested Parcelable; the matching read uses StoreItemEntry's class loader.
        dest.writeParcelable(this.item, flags);
        dest.writeString(this.msisdn);
        dest.writeString(this.msisdnContact);
        // The ordinal is written with -1 marking null, and the reader indexes Status.values() with
        // it, so reordering the constants would change what a written status decodes to.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.statusMessage);
        // Dates travel as epoch milliseconds with -1 for null; a null created writes -1 and reads
        // back as null.
        dest.writeLong(this.created != null ? this.created.getTime() : -1);
        dest.writeLong(this.modified != null ? this.modified.getTime() : -1);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch would shift every
     * later value.
     */
    protected TopUp(Parcel in) {
        this.ref = in.readString();
        this.paymentRef = in.readString();
        this.item = in.readParcelable(StoreItemEntry.class.getClassLoader());
        this.msisdn = in.readString();
        this.msisdnContact = in.readString();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        this.statusMessage = in.readString();
        long tmpCreated = in.readLong();
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        long tmpModified = in.readLong();
        this.modified = tmpModified == -1 ? null : new Date(tmpModified);
    }

    public static final Creator<TopUp> CREATOR = new Creator<TopUp>() {
        @Override
        public TopUp createFromParcel(Parcel source) {
            return new TopUp(source);
        }

        @Override
        public TopUp[] newArray(int size) {
            return new TopUp[size];
        }
    };
}
