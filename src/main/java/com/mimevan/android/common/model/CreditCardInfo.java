/*
 * Wraps an API credit card so the Android layer can parcel it, read its text fields without null
 * checks and pick an issuer icon. Instances come from parsing typed digits through an ICreditCards
 * service, from copying an existing card, or from a Parcel via CREATOR. getIconRes then maps the
 * issuer onto a drawable resource.
 */
package com.mimevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimevan.android.resources.AppResources;
import com.mimevan.api.CreditCard;
import com.mimevan.api.ICreditCards;

public class CreditCardInfo extends CreditCard {

    /**
     * Calls toString on the number before parsing, so a null number throws here rather than
     * reaching the parser.
     */
    public static CreditCardInfo parse(ICreditCards cards, CharSequence number) {
        return new CreditCardInfo(cards.parse(number.toString()));
    }

    public static final Parcelable.Creator<CreditCardInfo> CREATOR = new Parcelable.Creator<CreditCardInfo>() {
        @Override
        public CreditCardInfo createFromParcel(Parcel source) {
            return new CreditCardInfo(source);
        }

        @Override
        public CreditCardInfo[] newArray(int size) {
            return new CreditCardInfo[size];
        }
    };

    public static CreditCardInfo fromCard(CreditCard card) {
        return new CreditCardInfo(card);
    }

    /**
     * A null issuer yields the transparent card drawable. Any issuer outside the five listed,
     * including constants added to Issuer later, yields the unidentified-card drawable.
     */
    public static int issuerIconRes(Issuer issuer) {
        if (issuer != null) {
            switch (issuer) {
                case kVisa:
                    return AppResources.Drawable.visa_small;
                case kAmex:
                    return AppResources.Drawable.american_express_small;
                case kMasterCard:
                    return AppResources.Drawable.master_small;
                case kJcb:
                    return AppResources.Drawable.jcb_small;
                case kDiners:
                    return AppResources.Drawable.diners_small;
                default:
                    return AppResources.Drawable.unidentified_card;
            }
        } else {
            return AppResources.Drawable.card_transparent;
        }
    }

    /**
     * Accepts null and then builds a card whose issuer, name, opaque string and reference are all
     * null.
     */
    public CreditCardInfo(CreditCard card) {
        super(card != null ? card.getIssuer() : null,
                card != null ? card.getIssuerName() : null,
                card != null ? card.getOpaqueString() : null,
                card != null ? card.getCardRef() : null);
    }

    protected CreditCardInfo(Parcel source) {
        super(source);
    }

    @Override
    public String getIssuerName() {
        // Substitutes an empty string for a null name, so views can bind it without checking.
        return super.getIssuerName() != null ? super.getIssuerName() : "";
    }

    @Override
    public String getOpaqueString() {
        return super.getOpaqueString() != null ? super.getOpaqueString() : "";
    }

    public int getIconRes() {
        return issuerIconRes(getIssuer());
    }
}
