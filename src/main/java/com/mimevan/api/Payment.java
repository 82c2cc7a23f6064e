/*
 * Models one payment: the store item and quantity, the card, references, a status,
 * recurring-contract data, timestamps, a pair of detail strings, a string map of item details, and
 * optional AutoRecharge and Payment3ds objects. Two nested enums carry fixed integer keys; the
 * int-taking constructor and the JNI-named getters convert between keys and values, falling back
 * to kNone or kError on unknown or null input. Every constructor except the Parcel one funnels
 * into the seventeen-argument constructor, which applies each value through its setter. Parceling
 * writes enums by ordinal and dates as millisecond longs, using -1 for null, and the Parcel
 * constructor reads them back in the same order.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimevan.api.phone.engine.jni.types.PairString;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Payment extends Entity implements Parcelable {
    public enum RecurringContract
    {
        /**
         * Each key currently equals the constant's ordinal.
         */
        kNone(0), kAuto(1), kVerify(2);

        private int key;

        RecurringContract(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }

        /**
         * Linear scan over the constants; for example fromKey(2) returns kVerify, and any key with
         * no match, such as 9, returns kNone rather than null.
         */
        public static RecurringContract fromKey(int key) {
            for (RecurringContract val : RecurringContract.values()) {
                if (val.getKey() == key)
                    return val;
            }
            return RecurringContract.kNone;
        }
    }

    public enum Status
    {
        /**
         * Keys 0 to 5 match the ordinals, but the Parcel code writes ordinal(), so reordering
         * constants would change parcelled values while the keys stay fixed.
         */
        kAuthorized(0), kRefused(1), kCancelled(2), kPending(3), kError(4),kPending3ds(5);

        private int key;

        Status(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }

        /**
         * An unmatched key yields kError, never null; being protected, it is reachable only from
         * this package or subclasses.
         */
        protected static Status fromKey(int key) {
            for(Status val : Status.values())
                if(val.getKey() == key)
                    return val;

            return Status.kError;
        }
    }

    private StoreItemEntry item;
    private CreditCard card;
    private int itemQuantity;
    private String ref;
    private String gateway;
    private String status_message;
    private PairString details;
    private Date created;
    private Date modified;
    private Status status;
    private String recurringRef;
    private RecurringContract recurringContract;
    private boolean recurring;
    /**
     * Starts as an empty map; the constructors replace it, through setItemDetails or directly.
     */
    private Map<String, String> itemDetails = new HashMap<>();
    private String imtuRef;
    private AutoRecharge autoRecharge;
    private Payment3ds payment3ds;

    /**
     * Routes every argument through its setter, so a null item-detail map becomes an empty one
     * here.
     */
    protected Payment(StoreItemEntry item, int qty, String imtuRef, String ref, CreditCard card, boolean recurring, String recurringRef, RecurringContract rec, Status status,
                      String statusMsg, String gateway, Date created, Date modified, PairString details, Map<String, String> detail, AutoRecharge autoRecharge, Payment3ds payment3ds) {
        setItemStore(item);
        setItemQuantity(qty);
        setCard(card);
        setCreated(created);
        setDetails(details);
        setGateway(gateway);
        setModified(modified);
        setRecurring(recurring);
        setRecurringContract(rec);
        setRecurringRef(recurringRef);
        setRef(ref);
        setStatus(status);
        setStatusMessage(statusMsg);
        setDetails(details);
        setItemDetails(detail);
        setImtuRef(imtuRef);
        setAutoRecharge(autoRecharge);
        setPayment3ds(payment3ds);
    }

    /**
     * Converts int keys with the fromKey fallbacks and always wraps the two strings in a new
     * PairString, so details is non-null on this path even when both strings are null.
     */
    protected Payment(StoreItemEntry item, int qty, String imtuRef, String ref, CreditCard card, boolean recurring, String recurringRef, int rec, int status,
                      String statusMsg, String gateway, Date created, Date modified, String details0, String details1, Map<String, String> detail, AutoRecharge autoRecharge, Payment3ds payment3ds) {
        this(item, qty, imtuRef, ref, card, recurring, recurringRef, RecurringContract.fromKey(rec), Status.fromKey(status),
                statusMsg, gateway, created, modified, new PairString(details0, details1), detail, autoRecharge, payment3ds);
    }

    /**
     * Quantity 1, recurring false and everything else null; the casts pin the call to the
     * constructor that takes enum and PairString arguments.
     */
    public Payment() {
        this(null, 1, null, null, null, false, null, (RecurringContract)null, (Status)null,
                (String)null, (String)null, (Date)null, (Date)null, (PairString)null, (Map<String, String>) null, (AutoRecharge)null, null);
    }

    public Payment(StoreItemEntry val, CreditCard card, PairString details) {
        this();
        setItemStore(val);
        setCard(card);
        setDetails(details);
        setRecurring(false);
    }

    /**
     * The kNone assignment is replaced on the next line, so a null contract leaves the field null;
     * getRecurringContractJNI still reports kNone's key for it.
     */
    public Payment(StoreItemEntry val, CreditCard card, RecurringContract contract, PairString details) {
        this();
        setItemStore(val);
        setRecurring(true);
        setRecurringContract(RecurringContract.kNone);
        setRecurringContract(contract);
        setCard(card);
        setDetails(details);
    }

    /**
     * Recurring stays false and card, status and details stay null from the default constructor.
     */
    public Payment(StoreItemEntry val, String recurringRef) {
        this();
        setItemStore(val);
        setRecurringRef(recurringRef);
    }

    /**
     * Builds the item from an id alone and marks the payment already authorized.
     */
    public Payment(int adId) {
        this();
        setItemStore(new StoreItemEntry(adId));
        setStatus(Status.kAuthorized);

    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public StoreItemEntry getItemStore() {
        return item;
    }

    public void setItemStore(StoreItemEntry item) {
        this.item = item;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(int itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public CreditCard getCard() {
        return card;
    }

    public void setCard(CreditCard card) {
        this.card = card;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public String getRecurringRef() {
        return recurringRef;
    }

    public void setRecurringRef(String recurringRef) {
        this.recurringRef = recurringRef;
    }

    public RecurringContract getRecurringContract() {
        return recurringContract;
    }

    /**
     * A null contract is reported as kNone's key, 0.
     */
    public int getRecurringContractJNI() {
        return recurringContract != null ? recurringContract.getKey() : RecurringContract.kNone.getKey();
    }

    public void setRecurringContract(RecurringContract recurringContract) {
        this.recurringContract = recurringContract;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * A null status is reported as kError's key, 4.
     */
    protected int getStatusJNI() {
        return status != null ? this.status.getKey() : Status.kError.getKey();
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return status_message;
    }

    public void setStatusMessage(String statusMessage) {
        this.status_message = statusMessage;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public PairString getDetails() {
        return details;
    }

    /**
     * Returns a new PairString built from the same two values, or null when there are no details.
     */
    protected PairString getDetailsJNI() {
        return details != null ? new PairString(details.getFirst(), details.getSecond()) : null;
    }

    public void setDetails(PairString details) {
        this.details = details;
    }

    public Date getCreated() {
        return created;
    }

    protected void setCreated(Date created) {
        this.created = created;
    }

    public Date getModified() {
        return modified;
    }

    protected void setModified(Date modified) {
        this.modified = modified;
    }

    public void setItemDetail(String key, String value) {
        itemDetails.put(key, value);
    }

    /**
     * Returns null both for a missing key and for a key explicitly mapped to null.
     */
    public String getItemDetail(String key) {
        return hasItemDetail(key) ? itemDetails.get(key) : null;
    }

    public boolean hasItemDetail(String key) {
        return itemDetails.containsKey(key);
    }

    /**
     * Returns the map itself, so changes made through it change this payment.
     */
    protected Map<String, String> getItemDetails() {
        return itemDetails;
    }

    protected void setItemDetails(Map<String, String> itemDetails) {
        // Keeps a non-null map by reference and replaces null with a new empty map, so itemDetails
        // is never null after this call.
        this.itemDetails = itemDetails == null ? new HashMap<String, String>() : itemDetails;
    }

    public String getImtuRef() {
        return imtuRef;
    }

    public void setImtuRef(String imtuRef) {
        this.imtuRef = imtuRef;
    }

    public AutoRecharge getAutoRecharge() {
        return autoRecharge;
    }

    public void setAutoRecharge(AutoRecharge autoRecharge) {
        this.autoRecharge = autoRecharge;
    }

    public Payment3ds getPayment3ds() {
        return payment3ds;
    }

    public void setPayment3ds(Payment3ds payment3ds) {
        this.payment3ds = payment3ds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ref);
        dest.writeString(this.imtuRef);
        dest.writeParcelable(this.card, flags);
        dest.writeByte(recurring ? (byte) 1 : (byte) 0);
        dest.writeString(this.recurringRef);
        // Writes the ordinal, not the key, with -1 marking null; the reader indexes values() with
        // it.
        dest.writeInt(this.recurringContract == null ? -1 : this.recurringContract.ordinal());
        dest.writeInt(this.status != null ? this.status.ordinal() : -1);
        dest.writeString(this.gateway);
        dest.writeString(this.status_message);
        // Dates travel as epoch milliseconds, with -1 standing for null.
        dest.writeLong(created != null ? created.getTime() : -1);
        dest.writeLong(modified != null ? modified.getTime() : -1);
        dest.writeParcelable(this.details, flags);
        dest.writeInt(this.itemQuantity);

        // Size first, then alternating key and value; for example {"a":"1"} writes 1, "a", "1".
        dest.writeInt(this.itemDetails.size());
        Iterator<Map.Entry<String, String>> it = this.itemDetails.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String,String> entry = it.next();
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

        dest.writeParcelable(this.item, flags);
        dest.writeParcelable(this.autoRecharge, flags);
        dest.writeParcelable(this.payment3ds, flags);
    }

    /**
     * Must read each value in the exact order writeToParcel wrote it.
     */
    protected Payment(Parcel in) {
        this.itemDetails = new HashMap<>();
        this.ref = in.readString();
        this.imtuRef = in.readString();
        this.card = in.readParcelable(CreditCard.class.getClassLoader());
        this.recurring = in.readByte() != 0;
        this.recurringRef = in.readString();
        int tmpRecurringContract = in.readInt();
        // -1 maps back to null; any other value indexes values() directly, so one outside the
        // constant range throws ArrayIndexOutOfBoundsException.
        this.recurringContract = tmpRecurringContract == -1 ? null : RecurringContract.values()[tmpRecurringContract];
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        this.gateway = in.readString();
        this.status_message = in.readString();
        long tmpCreated = in.readLong();
        // A stored -1 becomes null, any other value a Date at that millisecond.
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        long tmpModified = in.readLong();
        this.modified = tmpModified == -1 ? null : new Date(tmpModified);
        this.details = in.readParcelable(PairString.class.getClassLoader());
        this.itemQuantity = in.readInt();

        int itemDetailsSize = in.readInt();
        // The size written ahead of the pairs sets the loop count and also serves as the map's
        // initial capacity.
        this.itemDetails = new HashMap<>(itemDetailsSize);
        for (int i = 0; i < itemDetailsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.itemDetails.put(key, value);
        }
        this.item = in.readParcelable(StoreItemEntry.class.getClassLoader());
        this.autoRecharge = in.readParcelable(AutoRecharge.class.getClassLoader());
        this.payment3ds = in.readParcelable(Payment3ds.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR to rebuild payments and arrays of them from a
     * Parcel.
     */
    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}
