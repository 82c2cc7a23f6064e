/*
 * Models an account statement as a list of StatementItem rows, each holding an id, a timestamp and
 * one typed payload from the ItemBase family, and carries the whole tree through Android Parcels.
 * Serialisation runs top-down. StatementEntry writes its rows as a typed list, each StatementItem
 * writes its id, time and payload, and every payload lets ItemBase write its type tag before
 * adding its own fields. Each Parcel constructor must read its fields in exactly the order the
 * matching writeToParcel wrote them, or every later field is read from the wrong bytes.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatementEntry extends Entity implements Parcelable {

    /**
     * Rebuilds a StatementEntry by handing the Parcel to the protected Parcel constructor;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<StatementEntry> CREATOR = new Creator<StatementEntry>() {
        @Override
        public StatementEntry createFromParcel(Parcel parcel) {
            return new StatementEntry(parcel);
        }

        @Override
        public StatementEntry[] newArray(int size) {
            return new StatementEntry[size];
        }
    };

    /**
     * Payload kinds, each with an integer key; in the declared order every key equals the
     * constant's ordinal, from kItemtypeUnknown at 0 to kItemtypePurchase2 at 8.
     */
    public enum StatementItemType {
        kItemtypeUnknown(0), kItemtypeSms(1), kItemtypeCall(2), kItemtypeCredit(3), kItemtypePurchase(4),
        kItemtypeHello(5), kItemtypeIMTU(6), kItemtypeItems(7), kItemtypePurchase2(8);

        private int key;

        StatementItemType(int key) {
            this.key = key;
        }

        private int getKey() {
            return this.key;
        }

        /**
         * Scans values() linearly for a matching key; a key with no match, such as 9 or -3, yields
         * kItemtypeUnknown rather than null or an exception.
         */
        protected static StatementItemType fromKey(int key) {
            for (StatementItemType item : values()) {
                if (item.getKey() == key) {
                    return item;
                }
            }
            return kItemtypeUnknown;
        }
    }

    /**
     * Common base for every payload, holding only the type tag, which each subclass fixes through
     * its no-argument constructor.
     */
    public static class ItemBase extends Entity implements Parcelable {

        public static final Creator<ItemBase> CREATOR = new Creator<ItemBase>() {
            @Override
            public ItemBase createFromParcel(Parcel parcel) {
                return new ItemBase(parcel);
            }

            @Override
            public ItemBase[] newArray(int size) {
                return new ItemBase[size];
            }
        };

        private StatementItemType type;


        protected ItemBase(StatementItemType type) {
            this.type = type;
        }

        public StatementItemType getItemType() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes the ordinal, not the key, with -1 marking a null type; each subclass shown
            // calls this first, so the tag is the first int of every payload body.
            parcel.writeInt(this.type == null ? -1 : this.type.ordinal());
        }

        protected ItemBase(Parcel parcel) {
            int type = parcel.readInt();
            // Decodes by indexing values() with the stored ordinal, so reordering or inserting
            // enum constants changes what previously written parcels decode to; -1 restores null.
            this.type = type == -1 ? null : StatementItemType.values()[type];
        }
    }


    public static class Sms extends ItemBase {

        public static final Creator<Sms> CREATOR = new Creator<Sms>() {
            @Override
            public Sms createFromParcel(Parcel parcel) {
                return new Sms(parcel);
            }

            @Override
            public Sms[] newArray(int size) {
                return new Sms[size];
            }
        };

        private List<Destination> dests;
        private Money cost;

        public Sms() {
            super(StatementItemType.kItemtypeSms);
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through
         * getDestinations.
         */
        public Sms(List<Destination> dests, Money cost) {
            this();

            this.dests = dests;
            this.cost = cost;
        }

        public Money getCost() {
            return cost;
        }

        public List<Destination> getDestinations() {
            return dests;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Order is type, then cost, then the destinations as a typed list; the Parcel
            // constructor below reads in the same order.
            super.writeToParcel(parcel, i);
            parcel.writeParcelable(this.cost, i);
            parcel.writeTypedList(this.dests);
        }

        protected Sms(Parcel parcel) {
            super(parcel);
            this.cost = parcel.readParcelable(Money.class.getClassLoader());
            // createTypedArrayList pairs with writeTypedList, which writes no per-element class
            // name, so every element is rebuilt through Destination.CREATOR.
            this.dests = parcel.createTypedArrayList(Destination.CREATOR);
        }
    }


    public static class Call extends ItemBase {

        public static final Creator<Call> CREATOR = new Creator<Call>() {
            @Override
            public Call createFromParcel(Parcel parcel) {
                return new Call(parcel);
            }

            @Override
            public Call[] newArray(int size) {
                return new Call[size];
            }
        };

        private Money cost;
        private Destination destination;
        private float duration;

        private String packageName;
        private List<String> packageCountries;
        private int packageMinutes;
        private Money packageRate;

        public Call() {
            super(StatementItemType.kItemtypeCall);
        }

        /**
         * Creates a call with no package data: packageName, packageCountries and packageRate stay
         * null and packageMinutes stays 0.
         */
        public Call(Money cost, Destination dests, float duration) {
            this();

            this.cost = cost;
            this.destination = dests;
            this.duration = duration;
        }

        /**
         * Chains through the three-argument constructor, so type, cost, destination and duration
         * are set before the package fields.
         */
        public Call(Money cost, Destination dests, float duration, String packageName, List<String> packageCountries, int packageMinutes, Money packageRate) {
            this(cost, dests, duration);

            this.packageName = packageName;
            this.packageCountries = packageCountries;
            this.packageMinutes = packageMinutes;
            this.packageRate = packageRate;
        }

        public Money getCost() {
            return cost;
        }

        public Destination getDestination() {
            return destination;
        }

        public float getDuration() {
            return duration;
        }

        public String getPackageName() {
            return packageName;
        }

        public List<String> getPackageCountries() {
            return packageCountries;
        }

        public int getPackageMinutes() {
            return packageMinutes;
        }

        public Money getPackageRate() {
            return packageRate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Cost, destination and duration are written first, followed by the package fields.
            super.writeToParcel(parcel, i);
            parcel.writeParcelable(this.cost, i);
            parcel.writeParcelable(this.destination, i);
            parcel.writeFloat(this.duration);
            parcel.writeString(this.packageName);
            parcel.writeStringList(this.packageCountries);
            parcel.writeInt(this.packageMinutes);
            parcel.writeParcelable(this.packageRate, i);
        }

        /**
         * The reads must follow the write order exactly: type, cost, destination, duration,
         * package name, countries, minutes, rate.
         */
        protected Call(Parcel parcel) {
            super(parcel);
            this.cost = parcel.readParcelable(Money.class.getClassLoader());
            this.destination = parcel.readParcelable(Destination.class.getClassLoader());
            this.duration = parcel.readFloat();
            this.packageName = parcel.readString();
            // createStringArrayList pairs with writeStringList, so a null country list written
            // above comes back as null rather than empty.
            this.packageCountries = parcel.createStringArrayList();
            this.packageMinutes = parcel.readInt();
            this.packageRate = parcel.readParcelable(Money.class.getClassLoader());
        }
    }


    public static class Credit extends ItemBase {

        public static final Creator<Credit> CREATOR = new Creator<Credit>() {
            @Override
            public Credit createFromParcel(Parcel parcel) {
                return new Credit(parcel);
            }

            @Override
            public Credit[] newArray(int size) {
                return new Credit[size];
            }
        };

        private String operation;
        private String sender;
        private String receiver;
        private Money credits;
        private String wallet;

        public Credit() {
            super(StatementItemType.kItemtypeCredit);
        }

        public Credit(String operation, String sender, String receiver, Money credits, String wallet) {
            this();

            this.operation = operation;
            this.sender = sender;
            this.receiver = receiver;
            this.credits = credits;
            this.wallet = wallet;
        }

        public String getOperation() {
            return operation;
        }

        public String getSender() {
            return sender;
        }

        public String getReceiver() {
            return receiver;
        }

        public Money getCredits() {
            return credits;
        }

        public String getWallet() {
            return wallet;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The three strings go first, then credits as a nested Parcelable, then wallet;
            // readString returns null for a null string, so absent fields survive the round trip.
            super.writeToParcel(parcel, i);
            parcel.writeString(this.operation);
            parcel.writeString(this.sender);
            parcel.writeString(this.receiver);
            parcel.writeParcelable(this.credits, i);
            parcel.writeString(this.wallet);
        }

        protected Credit(Parcel parcel) {
            super(parcel);
            this.operation = parcel.readString();
            this.sender = parcel.readString();
            this.receiver = parcel.readString();
            this.credits = parcel.readParcelable(Money.class.getClassLoader());
            this.wallet = parcel.readString();
        }
    }


    public static class Purchase extends ItemBase {

        public static final Creator<Purchase> CREATOR = new Creator<Purchase>() {
            @Override
            public Purchase createFromParcel(Parcel parcel) {
                return new Purchase(parcel);
            }

            @Override
            public Purchase[] newArray(int size) {
                return new Purchase[size];
            }
        };
        private Payment payment;

        public Purchase() {
            super(StatementItemType.kItemtypePurchase);
        }

        public Purchase(Payment payment) {
            this();

            this.payment = payment;
        }

        public Payment getPayment() {
            return payment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeParcelable(this.payment, i);
        }

        protected Purchase(Parcel parcel) {
            super(parcel);
            payment = parcel.readParcelable(Payment.class.getClassLoader());
        }
    }


    /**
     * Same shape as Purchase but holds a Payment2 and tags itself kItemtypePurchase2.
     */
    public static class Purchase2 extends ItemBase {

        public static final Creator<Purchase2> CREATOR = new Creator<Purchase2>() {
            @Override
            public Purchase2 createFromParcel(Parcel parcel) {
                return new Purchase2(parcel);
            }

            @Override
            public Purchase2[] newArray(int size) {
                return new Purchase2[size];
            }
        };

        private Payment2 payment2;

        public Purchase2() {
            super(StatementItemType.kItemtypePurchase2);
        }

        public Purchase2(Payment2 payment2) {
            this();

            this.payment2 = payment2;
        }

        public Payment2 getPayment2() {
            return payment2;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.payment2, flags);
        }

        protected Purchase2(Parcel parcel) {
            super(parcel);
            payment2 = parcel.readParcelable(Payment2.class.getClassLoader());
        }
    }


    public static class Hello extends ItemBase {

        public static final Creator<Hello> CREATOR = new Creator<Hello>() {
            @Override
            public Hello createFromParcel(Parcel parcel) {
                return new Hello(parcel);
            }

            @Override
            public Hello[] newArray(int size) {
                return new Hello[size];
            }
        };
        private int points;
        private Money credits;

        public Hello() {
            super(StatementItemType.kItemtypeHello);
        }

        public Hello(int points, Money credits) {
            this();

            this.points = points;
            this.credits = credits;
        }

        public int getPoints() {
            return points;
        }

        public Money getCredits() {
            return credits;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            // points is a plain int, so a Hello built with the no-argument constructor round-trips
            // as 0 points and null credits.
            parcel.writeInt(this.points);
            parcel.writeParcelable(this.credits, i);
        }

        protected Hello(Parcel parcel) {
            super(parcel);
            this.points = parcel.readInt();
            this.credits = parcel.readParcelable(Money.class.getClassLoader());
        }
    }


    public static class Imtu extends ItemBase {

        public static final Creator<Imtu> CREATOR = new Creator<Imtu>() {
            @Override
            public Imtu createFromParcel(Parcel parcel) {
                return new Imtu(parcel);
            }

            @Override
            public Imtu[] newArray(int size) {
                return new Imtu[size];
            }
        };
        private TopUp topup;

        public Imtu() {
            super(StatementItemType.kItemtypeIMTU);
        }

        public Imtu(TopUp topup) {
            this();

            this.topup = topup;
        }

        public TopUp getTopUp() {
            return topup;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeParcelable(this.topup, i);
        }

        protected Imtu(Parcel parcel) {
            super(parcel);
            this.topup = parcel.readParcelable(TopUp.class.getClassLoader());
        }
    }


    /**
     * Holds operation, sender, receiver, a quantity and one StoreItemEntry, tagged kItemtypeItems.
     */
    public static class Items extends ItemBase {

        public static final Creator<Items> CREATOR = new Creator<Items>() {
            @Override
            public Items createFromParcel(Parcel parcel) {
                return new Items(parcel);
            }

            @Override
            public Items[] newArray(int size) {
                return new Items[size];
            }
        };
        private StoreItemEntry item;
        private String operation;
        private String sender;
        private String receiver;
        private int quantity;

        public Items() {
            super(StatementItemType.kItemtypeItems);
        }

        /**
         * The reciver argument is stored in the receiver field.
         */
        public Items(String operation, String sender, String reciver, int quantity, StoreItemEntry item) {
            this();

            this.operation = operation;
            this.sender = sender;
            this.receiver = reciver;
            this.quantity = quantity;
            this.item = item;
        }

        public String getOperation() {
            return operation;
        }

        public String getSender() {
            return sender;
        }

        public String getReceiver() {
            return receiver;
        }

        public int getQuantity() {
            return quantity;
        }

        public StoreItemEntry getWallet() {
            return item;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeString(this.operation);
            parcel.writeString(this.sender);
            parcel.writeString(this.receiver);
            parcel.writeInt(this.quantity);
            // The store item is written last as a nested Parcelable, so StoreItemEntry's own field
            // order is embedded inside this payload.
            parcel.writeParcelable(this.item, i);
        }

        protected Items(Parcel parcel) {
            super(parcel);
            this.operation = parcel.readString();
            this.sender = parcel.readString();
            this.receiver = parcel.readString();
            this.quantity = parcel.readInt();
            this.item = parcel.readParcelable(StoreItemEntry.class.getClassLoader());
        }
    }


    /**
     * Stays null until the list constructor, getItems, addItem or the Parcel constructor sets it.
     */
    private List<StatementItem> items;

    public StatementEntry() {
    }

    /**
     * Keeps the caller's list itself; a null argument is allowed and is replaced by an empty
     * ArrayList on the first getItems or addItem.
     */
    public StatementEntry(List<StatementItem> items) {
        this();

        this.items = items;
    }

    /**
     * Creates the list lazily so callers never receive null; the returned list is the stored one,
     * so adding to it changes this entry.
     */
    public List<StatementItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Appends in call order; duplicates and null items are accepted because only ArrayList.add
     * runs.
     */
    public void addItem(StatementItem item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the count and then each StatementItem without its class name; a
        // null list is written as a null marker, createTypedArrayList reads it back as null, and
        // getItems then replaces it with an empty list.
        dest.writeTypedList(this.items);
    }

    protected StatementEntry(Parcel in) {
        this.items = in.createTypedArrayList(StatementItem.CREATOR);
    }

    /**
     * One statement row holding an id, a timestamp and at most one payload; the asX accessors give
     * typed access and return null when the payload is absent or of another subclass.
     */
    public static class StatementItem extends Entity implements Parcelable {

        public static final Creator<StatementItem> CREATOR = new Creator<StatementItem>() {
            @Override
            public StatementItem createFromParcel(Parcel parcel) {
                return new StatementItem(parcel);
            }

            @Override
            public StatementItem[] newArray(int size) {
                return new StatementItem[size];
            }
        };

        private String id;
        private Date when;
        private ItemBase item = null;

        public StatementItem() {
        }

        public StatementItem(String id, Date when, ItemBase item) {
            this();

            this.id = id;
            this.when = when;
            this.item = item;
        }

        public String getID() {
            return id;
        }

        public StatementItemType getItemType() {
            // Falls back to kItemtypeUnknown when no payload is set, so callers can switch on the
            // result without a null check.
            return item != null ? item.getItemType() : StatementItemType.kItemtypeUnknown;
        }

        public Date getWhen() {
            return when;
        }

        public void setItem(ItemBase item) {
            this.item = item;
        }

        public Sms asSms() {
            // Example: for a row holding a Call, asCall returns it and the other seven accessors
            // return null; Purchase2 does not extend Purchase, so asPurchase never returns one.
            return item instanceof Sms ? (Sms) item : null;
        }

        public Call asCall() {
            return item instanceof Call ? (Call) item : null;
        }

        public Credit asCredit() {
            return item instanceof Credit ? (Credit) item : null;
        }

        public Purchase asPurchase() {
            return item instanceof Purchase ? (Purchase) item : null;
        }

        public Purchase2 asPurchase2() {
            return item instanceof Purchase2 ? (Purchase2) item : null;
        }

        public Hello asHello() {
            return item instanceof Hello ? (Hello) item : null;
        }

        public Imtu asImtu() {
            return item instanceof Imtu ? (Imtu) item : null;
        }

        public Items asItems() {
            return item instanceof Items ? (Items) item : null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            // The time is stored as epoch milliseconds, with -1 standing for a null date; a Date
            // set to exactly -1 ms therefore reads back as null.
            dest.writeLong(this.when != null ? this.when.getTime() : -1);
            // writeParcelable records the payload's concrete class name before its fields, which
            // tells the reader whether to build an Sms, a Call or another subclass.
            dest.writeParcelable(this.item, flags);
        }

        protected StatementItem(Parcel in) {
            this.id = in.readString();
            long date = in.readLong();
            this.when = date == -1 ? null : new Date(date);
            // readParcelable finds that class through ItemBase's class loader and calls its
            // CREATOR, so every payload subclass needs a public static CREATOR; a null payload
            // reads back as null.
            this.item = in.readParcelable(ItemBase.class.getClassLoader());
        }
    }
}
