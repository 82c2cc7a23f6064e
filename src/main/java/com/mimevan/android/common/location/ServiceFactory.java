/*
 * Creates the API service objects used by the singletons in this package. Some methods return a
 * new proxy instance on each call; the others return an interface obtained from the shared Phone
 * instance through that class's getInterface. Nothing is cached here, so two calls to a proxy
 * method give two separate proxies. translateError lets remote config replace the text of a 503
 * error.
 */
package com.mimevan.android.common.location;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mimevan.android.common.api.AccountProxy;
import com.mimevan.android.common.api.AnalyticsProxy;
import com.mimevan.android.common.api.CreditCardsProxy;
import com.mimevan.android.common.api.FavoritesProxy;
import com.mimevan.android.common.api.LocationProxy;
import com.mimevan.android.common.api.LoginHelperProxy;
import com.mimevan.android.common.api.Payments2Proxy;
import com.mimevan.android.common.api.ProfileProxy;
import com.mimevan.android.common.api.PromotionsProxy;
import com.mimevan.android.common.api.ResellerProxy;
import com.mimevan.android.common.api.StoreProxy;
import com.mimevan.android.common.api.SupportProxy;
import com.mimevan.android.common.api.TopUpsProxy;
import com.mimevan.api.IAccount;
import com.mimevan.api.IAnalytics;
import com.mimevan.api.ICountries;
import com.mimevan.api.ICreditCards;
import com.mimevan.api.ICurrencies;
import com.mimevan.api.IFavorites;
import com.mimevan.api.IFeatures;
import com.mimevan.api.IHistory;
import com.mimevan.api.ILocation;
import com.mimevan.api.ILoginHelper;
import com.mimevan.api.IPayments2;
import com.mimevan.api.IPhoneNumber;
import com.mimevan.api.IProfile;
import com.mimevan.api.IPromotions;
import com.mimevan.api.IRates;
import com.mimevan.api.IReseller;
import com.mimevan.api.ISoundEffects;
import com.mimevan.api.IStore;
import com.mimevan.api.ISupport;
import com.mimevan.api.ITopUps;

public final class ServiceFactory {

    public static IAccount newAccount() {
        return new AccountProxy();
    }

    public static IAnalytics newAnalytics() {
        return new AnalyticsProxy();
    }

    public static ICountries newCountries() {
        // Countries, Currencies, Features, History, PhoneNumber, Rates and SoundEffects are all
        // built on Phone.instance(), so calling any of these factories also touches the Phone
        // singleton.
        return com.mimevan.api.phone.Countries.getInterface(com.mimevan.api.phone.Phone.instance());
    }

    public static ICreditCards newCreditCards() {
        return new CreditCardsProxy();
    }

    public static ICurrencies newCurrencies() {
        return com.mimevan.api.phone.Currencies.getInterface(com.mimevan.api.phone.Phone.instance());
    }

    public static IFavorites newFavorites() {
        return new FavoritesProxy();
    }

    public static IFeatures newFeatures() {
        return com.mimevan.api.phone.Features.getInterface(com.mimevan.api.phone.Phone.instance());
    }

    public static IHistory newHistory() {
        return com.mimevan.api.phone.History.getInterface(com.mimevan.api.phone.Phone.instance());
    }

    public static ILocation newLocation() {
        return new LocationProxy();
    }

    public static ILoginHelper newLoginHelper() {
        return new LoginHelperProxy();
    }

    public static IPayments2 newPayments() {
        return new Payments2Proxy();
    }

    public static IPhoneNumber newPhoneNumber() {
        return com.mimevan.api.phone.PhoneNumber.getInterface(com.mimevan.api.phone.Phone.instance());
    }

    public static IProfile newProfile() {
        return new ProfileProxy();
    }

    public static IPromotions newPromotions() {
        return new PromotionsProxy();
    }

    public static IRates newRates() {
        return com.mimevan.api.phone.Rates.getInterface(com.mimevan.api.phone.Phone.instance());
    }

    public static IReseller newReseller() {
        return new ResellerProxy();
    }

    public static ISoundEffects newSoundEffects() {
        return com.mimevan.api.phone.SoundEffects.getInterface(com.mimevan.api.phone.Phone.instance());
    }

    public static IStore newStore() {
        return new StoreProxy();
    }

    public static ISupport newSupport() {
        return new SupportProxy();
    }

    public static ITopUps newTopUps() {
        return new TopUpsProxy();
    }


    @NonNull
    public static Pair<Integer, String> translateError(int errorCode, @Nullable String errorMessage) {
        // Uses the default FirebaseRemoteConfig instance, so the values read are whatever is
        // currently active there.
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Only a 503 can be rewritten, and only when the remote flag is on and the message is
        // non-empty. The code then becomes -123, which tells the override apart from a plain 503.
        // Otherwise the inputs come back unchanged, including a null message. Example: (503, "x")
        // with the flag on and message "M" returns (-123, "M"); with an empty message it returns
        // (503, "x").
        if (errorCode == 503 && remoteConfig.getBoolean("server_migration_message_enabled")) {
            final String msg = remoteConfig.getString("server_migration_message");
            if (!TextUtils.isEmpty(msg)) {
                return new Pair<>(-123, msg);
            }
        }
        return new Pair<>(errorCode, errorMessage);
    }
}
