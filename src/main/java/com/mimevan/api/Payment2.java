/*
 * Holds one payment record: a reference, the payment method and status, a status message, creation
 * and modification times, one detail object per payment kind, and a list of Payment2Item lines.
 * Status and Method map integer keys to constants, and the int-taking constructor converts raw
 * keys through them, so any unknown key becomes kError. The object round-trips through an Android
 * Parcel. writeToParcel and the Parcel constructor must list the fields in the same order and with
 * the same types, and Android rebuilds instances through CREATOR.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Payment2 extends Entity implements Parcelable {

    //region enums
    public enum Status {
        kAuthorized(0),
        kRefused(1),
        kCancelled(2),
        kPending(3),
        kError(4),
        kPending3ds(5),
        kPendingKyc(6);
        /**
         * Searches the constants in order for a matching key. A key with no match, such as 7 or
         * -1, yields kError rather than null or an exception.
         */
        protected static Status fromKey(int key) {
            for (Status status : Status.values()) {
                if (status.getKey() == key) {
                    return status;
                }
            }
            return kError;
        }
        public int getKey() { return key; }
        private Status(int key) { this.key = key; }
        private int key;
    };

    /**
     * How the payment was made. Here kError is the key-0 constant, so a key of 0 and any unmatched
     * key both map to it.
     */
    public enum Method {
        kError(0),
        kCreditCard(1),
        kWesternUnion(2),
        kBankTransfer(3),
        kWallet(4),
        kAdmin(5);
        /**
         * Uses the same lookup as Status.fromKey: fromKey(3) gives kBankTransfer and fromKey(9)
         * gives kError.
         */
        protected static Method fromKey(int key) {
            for (Method method : Method.values()) {
                if (method.getKey() == key) {
                    return method;
                }
            }
            return kError;
        }
        public int getKey() { return key; }
        private Method(int key) { this.key = key; }
        private int key;
    };
    //endregion

    //region getters and setters
    public String getRef() { return ref; }
    public void setRef(String ref) { this.ref = ref; }

    public Method getMethod() { return method; }
    /**
     * Returns the integer key instead of the enum. A null method is reported as kError's key, 0.
     */
    protected int getMethodJNI() { return method != null ? method.getKey() : Method.kError.getKey(); }
    public void setMethod(Method method) { this.method = method; }

    public Status getStatus() { return status; }
    /**
     * A null status is reported as kError's key, 4, not as -1.
     */
    protected int getStatusJNI() { return status != null ? status.getKey() : Status.kError.getKey(); }
    public void setStatus(Status status) { this.status = status; }

    public String getStatusMessage() { return status_message; }
    public void setStatusMessage(String status_message) { this.status_message = status_message; }

    public Date getCreated() { return created; }
    public void setCreated(Date created) { this.created = created; }

    public Date getModified() { return modified; }
    public void setModified(Date modified) { this.modified = modified; }

    public SavedCreditCard getCreditCard() { return credit_card; }
    public void setCreditCard(SavedCreditCard credit_card) { this.credit_card = credit_card; }
    /**
     * This field has a public setter but only a private getter, and no constructor sets it. It
     * travels in the Parcel between the credit card and the Western Union detail.
     */
    private String encrypted_credit_card;
    public void setEncryptedCreditCard(String encrypted_credit_card) { this.encrypted_credit_card = encrypted_credit_card; };
    private String getEncryptedCreditCard() { return encrypted_credit_card; }

    public WesternUnion getWesternUnion() { return western_union; }
    public void setWesternUnion(WesternUnion western_union) { this.western_union = western_union; }

    public BankTransfer getBankTransfer() { return bank_transfer; }
    public void setBankTransfer(BankTransfer bank_transfer) { this.bank_transfer = bank_transfer; }

    public ThreeDSInfo getThreeDSInfo() { return threeds_info; }
    public void setThreeDSInfo(ThreeDSInfo threeds_info) { this.threeds_info = threeds_info; }

    public List<Payment2Item> getItems() { return items; }
    /**
     * Null-safe count that returns 0 when items was set to null. getItem and addItem need a
     * non-null list.
     */
    public int getItemsSize() { return items == null ? 0 : items.size(); }
    /**
     * Throws IndexOutOfBoundsException for any i outside 0..size-1.
     */
    public Payment2Item getItem(int i) { return items.get(i); }
    public void setItems(List<Payment2Item> items) { this.items = items; }
    public void addItem(Payment2Item item) { items.add(item); }
    //endregion

    private String ref;
    private Method method;
    private Status status;
    private String status_message;
    private Date created;
    private Date modified;
    private SavedCreditCard credit_card;
    private WesternUnion western_union;
    private BankTransfer bank_transfer;
    private ThreeDSInfo threeds_info;
    private List<Payment2Item> items;

    /**
     * Runs the no-arg constructor first so that items starts as an empty list. Every other field
     * is then replaced by its argument, so a null method or status passed here stays null rather
     * than becoming kError.
     */
    public Payment2(String ref, Method method, Status status, String status_message, Date created, Date modified, SavedCreditCard credit_card, WesternUnion western_union, BankTransfer bank_transfer, ThreeDSInfo threeds_info) {
        this();
        this.ref = ref;
        this.method = method;
        this.status = status;
        this.status_message = status_message;
        this.created = created;
        this.modified = modified;
        this.credit_card = credit_card;
        this.western_union = western_union;
        this.bank_transfer = bank_transfer;
        this.threeds_info = threeds_info;
    }

    /**
     * Converts raw integer keys with fromKey, so status 3 becomes kPending and an unknown key such
     * as 42 becomes kError.
     */
    protected Payment2(String ref, int method, int status, String status_message, Date created, Date modified, SavedCreditCard credit_card, WesternUnion western_union, BankTransfer bank_transfer, ThreeDSInfo threeds_info) {
        this(ref, Method.fromKey(method), Status.fromKey(status), status_message, created, modified, credit_card, western_union, bank_transfer, threeds_info);
    }

    /**
     * Defaults method and status to kError and creates an empty item list, so addItem works at
     * once.
     */
    public Payment2() {
        method = Method.kError;
        status = Status.kError;
        items = new ArrayList<Payment2Item>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ref);
        // Writes the ordinal, not getKey(), with -1 standing for null. Keys equal ordinals today,
        // so both agree, but reordering the constants changes what an existing parcel decodes to.
        dest.writeInt(this.method == null ? -1 : this.method.ordinal());
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.status_message);
        // Dates travel as epoch milliseconds, with -1 marking null.
        dest.writeLong(this.created != null ? this.created.getTime() : -1);
        dest.writeLong(this.modified != null ? this.modified.getTime() : -1);
        // Each nested object is written as a Parcelable, with null allowed, and the Parcel
        // constructor reads it back using that type's class loader.
        dest.writeParcelable(this.credit_card, flags);
        dest.writeString(this.encrypted_credit_card);
        dest.writeParcelable(this.western_union, flags);
        dest.writeParcelable(this.bank_transfer, flags);
        dest.writeParcelable(this.threeds_info, flags);
        // writeList stores each element along with its type, which lets readList rebuild the
        // items.
        dest.writeList(this.items);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and a mismatch in order or type
     * shifts every later field. This constructor does not call the no-arg one, so a parceled null
     * method or status comes back as null, not kError.
     */
    protected Payment2(Parcel in) {
        this.ref = in.readString();
        int tmpMethod = in.readInt();
        // values()[n] turns the ordinal back into a constant. An ordinal outside the array throws
        // ArrayIndexOutOfBoundsException.
        this.method = tmpMethod == -1 ? null : Method.values()[tmpMethod];
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        this.status_message = in.readString();
        long tmpCreated = in.readLong();
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        long tmpModified = in.readLong();
        this.modified = tmpModified == -1 ? null : new Date(tmpModified);
        this.credit_card = in.readParcelable(SavedCreditCard.class.getClassLoader());
        this.encrypted_credit_card = in.readString();
        this.western_union = in.readParcelable(WesternUnion.class.getClassLoader());
        this.bank_transfer = in.readParcelable(BankTransfer.class.getClassLoader());
        this.threeds_info = in.readParcelable(ThreeDSInfo.class.getClassLoader());
        // A fresh list is created first because readList appends into the list it is given.
        this.items = new ArrayList<Payment2Item>();
        in.readList(this.items, Payment2Item.class.getClassLoader());
    }

    /**
     * Android uses this public static final field, named CREATOR, to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<Payment2> CREATOR = new Parcelable.Creator<Payment2>() {
        @Override
        public Payment2 createFromParcel(Parcel source) {
            return new Payment2(source);
        }

        @Override
        public Payment2[] newArray(int size) {
            return new Payment2[size];
        }
    };

}
