/*
 * Builds payments, then sends, loads or authorizes them through the payments service, using one
 * shared instance that checks the login session first. encryptCard encrypts card details on the
 * device with the public key for the session's billing gateway and stores the Base64 result as the
 * card label. createPayment later copies that label into the payment as its encrypted card.
 * sendPayment2 and loadItem2 wrap the caller's callback in inner classes that track or log before
 * passing the result on. getItem and getCreatedId read what the service holds after the matching
 * request has finished.
 */
package com.mimevan.android.common.commerce;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import adyen.com.adyencse.encrypter.ClientSideEncrypter;
import adyen.com.adyencse.encrypter.exception.EncrypterException;
import adyen.com.adyencse.pojo.Card;

import com.mimevan.android.common.analytics.swrve.SwrveManager;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.location.FeatureFlags;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.model.SavedCreditCardEx;
import com.mimevan.api.IPayments2;
import com.mimevan.api.Payment;
import com.mimevan.api.Payment2;
import com.mimevan.api.Payment2Item;
import com.mimevan.api.ThreeDSInfo;
import com.mimevan.api.listener.AsyncCallback;
import com.worldpay.cse.WPCardData;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaymentManager {

    private static final Class<?> logTag = PaymentManager.class;
    /**
     * Chosen once, when the instance is built, from the dev flag. Changing the flag later does not
     * change the key in use, and the same holds for the WORLDPAY key below.
     */
    protected final String adyenPublicKey = FeatureFlags.getInstance().isDevEnabled() ?
            "10001|EAB9546AAA98BA2BBB854C3B212EB347998E192A668EA9D7628C083E3ACA5BE6B268B11CE107589DE5D6C1FCCC5A2E055B87009077E300B8290D5384C8149541AE7A8A96E7640CEB11FFA522A5AD63F18EF3811F5AFB1C38EDE5DA08E53FA38BCDF9E8B0C8E780E9BB4EBEB7261CCEF8BCF1EB844CFA6A37F9CC0909013D0534315A717E6778181A7D607B36D6870F3BC94409467763A8AFDE74789857CF0A4B019BB1C22BC83D5C01ABA18BCA08DCB8994214629DE8070ECD0C330752D9975C51F6488EF09C7A80253DA26B65938131274295B2E937E966AEFE4CF23F53D17ABE8F528F74676A0E2B19AFB128BDEB427293047567536D133FC9B7A53C149263"
            : "10001|D42BAA6952328152CC2EA0F8BC44E5655073241EDF049F8995B3172F974097BDB392C820B653B7448D977E4267057EA6ECA711A14453726820BE209D78A23AEACA1966B3A86DB752E49D7E4CCC7CBE2FB57D01BAA12269323A05C71F568A43735D917705A7C62EAA85EB17CC7D12F4311EE4F2B027E770F54DFE24FA534C98448C2B8986E25BF41476A87C09254A9A96C970C17990FC0339AA62249ABF13F47CB1874564314CC482A71FEE7D98F966F84CB67595877D20F6AC8A9F3AB5651C9916B9917ADF8A8B21BA30CA2BB6F8556CFFD4EF8F622BAE468F45E2A01C09227DB24C1ACD3313698C4845338FC0D53C21BBF8ABF424EC4656B4C222175D8E4D7D";

    protected final String worldpayPublicKey = FeatureFlags.getInstance().isDevEnabled() ?
            "2#10001#95cb9660193fbebbc6fcc8c9b5e651077457e3550745fec0d862f0eb06d95a3f4423215c0f2e4e27841d6f0fbf5b7535abc2f718d3cd2b8a559bd87eaad2bc8be05612015abd778f87a0536a7f707a85d60060fd9e4830e3adc4013dd320639f48894f6962ab8f747496de5184f6ca23d84643d5ed51217b202f517305bbf85207d5287e8bfcc77d546559e7d8a942e292a9b74a1027db47a7dc28194b0c9d8abcaea77ce437c7be90065ec3b73f373bff6dce91e3145dce4c767ca0fe62491ffc6e3ed67fb39319050cebb2d45353eeb86899b3ba8f8e599cee8b52c9ef3325c49fab17d4808da7bd402b13721ff9166c48fbe197b11af885f8e98f00107aa3"
            : "3#10001#81300f6e0c4ba4f7bfe24f75a2e1f8fe7c3b1c59eb5c9e6069be42832765fb469a60487282eaa209e3a9c6336f034e040a47c8783cf6e5bdc03cf8c7f223ce9aef895c5545d56e4b5aff01cf7494972c4f1f583119c61e7d25942fae163ea53513efe192292e92728d2da2495dfd16d3fba5fc42f5c742375abcb20522bb0f90369a82484226234a35b3694dbfd7d5c5f9fa92670687fda4b9e4c3640f4d2da9940425eda680dfd2e80a97e44f4bbb72246e25b2e3c0ba70a839c8e0a2c313c32f6dbf69f3482e880b0a30f14649ffaba60be73df5b7b28f8fc45730cd105d7b4d9a46d0837fe137aca4dcec9b95f10f907b94a5300895ea943cad7e5289d7cb";


    protected final LoginController session;
    private final IPayments2 payments;

    private PaymentManager() {
        session = LoginController.getInstance();
        payments = ServiceFactory.newPayments();
    }

    /**
     * Created at class load, so the two key fields read FeatureFlags and the session controller is
     * fetched at that moment.
     */
    private static PaymentManager instance = new PaymentManager();

    public static PaymentManager getInstance() {
        return instance;
    }

    public Payment2 createPayment(@NonNull List<QuantifiedPaymentItem> itemList,
                                  @NonNull Payment2.Method method) {
        return createPayment(itemList, method, null);
    }

    /***
     * The saved card is used only for credit card payments
     */
    public Payment2 createPayment(@NonNull List<QuantifiedPaymentItem> itemList,
                                  @NonNull Payment2.Method method,
                                  @Nullable SavedCreditCardEx savedCreditCard) {

        Payment2 payment = new Payment2();
        // The items are copied into a new list typed as Payment2Item, so later changes to the
        // caller's list do not change the payment.
        ArrayList<Payment2Item> items = new ArrayList<>();
        items.addAll(itemList);
        payment.setItems(items);
        payment.setMethod(method);

        // Only the credit-card method attaches card data, and the three offline methods listed
        // need nothing more. Any other method throws RuntimeException, so the built payment is
        // never returned.
        switch (method) {
            case kCreditCard:
                if (savedCreditCard !=null) {
                    // This sets the 3DS flag on the caller's own card object. The label that
                    // encryptCard stored becomes the payment's encrypted card data.
                    savedCreditCard.setIsThreeDSEnabled(true);
                    payment.setCreditCard(savedCreditCard);
                    payment.setEncryptedCreditCard(savedCreditCard.getLabel());
                } else {
                    // A missing card is only logged, and the payment is still returned without any
                    // card data.
                    AppLog.logErrorReport(logTag, "SavedCreditCard is null for payment method = " + method);
                }
                break;
            case kWesternUnion: case kBankTransfer: case kWallet:
                break;
            default:
                throw new RuntimeException("Method type " + method + "is not supported");
        }

        return payment;
    }

    public void sendPayment2(@NonNull Payment2 payment, @NonNull AsyncCallback listener) {
        if (session.isSignedIn()) {
            if (listener != null) {
                // The wrapper is set as listener before create starts, so the result passes
                // through SendPaymentCallback, which tracks the payment before the caller hears of
                // it.
                payments.setCreateListener(new SendPaymentCallback(listener, payment));
                payments.create(payment);
            } else {
                AppLog.logErrorReport(logTag, "Failed to send payment, listener = " + listener);
            }
        } else {
            AppHelper.failNotSignedIn(listener);
        }
    }

    public void loadItem2(@NonNull String itemRef,
                          @NonNull AsyncCallback listener,
                          @Nullable String rateUsId) {
        if (session.isSignedIn()) {
            // An empty reference is only logged; the load still goes ahead with it.
            if (TextUtils.isEmpty(itemRef)) {
                AppLog.logErrorReport(logTag, "Load item, itemRef is empty");
            }
            if (listener != null) {
                // rateUsId is carried in the wrapper and is only looked at once the load succeeds.
                payments.setLoadItemListener(new LoadItemCallback(listener, rateUsId));
                payments.loadItem(itemRef);
            } else {
                AppLog.logErrorReport(logTag, "Failed to load item, listener = " + listener);
            }
        } else {
            AppHelper.failNotSignedIn(listener);
        }
    }

    @Nullable
    public Payment2 getItem() {
        // This and getCreatedId return null for a signed-out session, whatever the service still
        // holds.
        return session.isSignedIn() ? payments.getItem() : null;
    }

    @Nullable
    public String getCreatedId() {
        return session.isSignedIn() ? payments.getCreatedId() : null;
    }

    public void authorizeItem(AsyncCallback callback, String id, ThreeDSInfo threeDsInfo) {
        // When signed out, this returns without ever calling the callback, unlike the other
        // request methods.
        if (session.isSignedIn()) {
            payments.setAuthorizeItemListener(callback);
            payments.authorizeItem(id,threeDsInfo);
        }
    }

    /***
     * Encrypts the card data with the public key of the session's payment gateway
     * @param name may be null
     * @return card holding the encrypted data
     */
    public SavedCreditCardEx encryptCard(@NonNull String number,
                                         @Nullable String name,
                                         @NonNull String month,
                                         @NonNull String year,
                                         @NonNull String cvv,
                                         boolean isRecurring)
            throws EncrypterException {

        final String defaultGateway = "WORLDPAY";
        String gateway = LoginController.getInstance().getSession().getBillingGateway2();
        String publicKey;
        // A null gateway makes this String switch throw NullPointerException. Matching is
        // case-sensitive, so anything but exactly 'ADYEN' (for example 'adyen' or 'OTHER') uses
        // the WORLDPAY key and is recorded as WORLDPAY. As a result the card's gateway is always
        // one that CreditCardManager's filter keeps.
        switch (gateway) {
            case "ADYEN":
                publicKey = this.adyenPublicKey;
                break;
            case "WORLDPAY": default:
                publicKey = this.worldpayPublicKey;
                gateway = defaultGateway;
                break;
        }

        // The encrypted text becomes the label. The raw number goes only to parseCard below and is
        // not stored on the card.
        String encryptedNumber = buildEncryptedData(gateway, publicKey, number, name, month, year, cvv);

        SavedCreditCardEx card = new SavedCreditCardEx();
        // parseCard may return null, for example for a number the service cannot parse, and the
        // card then holds a null card.
        card.setCard(CreditCardManager.getInstance().parseCard(number));
        card.setGateway(gateway);
        card.setLabel(encryptedNumber);
        // isRecurring selects the automatic recurring contract; otherwise the contract is none.
        card.setContract(isRecurring ? Payment.RecurringContract.kAuto : Payment.RecurringContract.kNone);

        return card;
    }


    private String buildEncryptedData(@NonNull String gateway,
                                      @NonNull String publicKey,
                                      @NonNull String number, @Nullable String name,
                                      @NonNull String month,
                                      @NonNull String year, @NonNull String cvv)
            throws EncrypterException {

        // Empty inputs fail here with RuntimeException before any encryption library is reached.
        if (TextUtils.isEmpty(gateway) || TextUtils.isEmpty(publicKey)) {
            throw new RuntimeException("Gateway or Public key is empty");
        }

        String encryptedData;

        // The gateway and key must come from the same branch of encryptCard, because this switch
        // chooses the encryption library again from the gateway alone.
        switch (gateway) {
            case "ADYEN":
                ClientSideEncrypter encrypter = new ClientSideEncrypter(publicKey);
                // The ADYEN path stamps the card with the current time and encrypts the text form
                // of the built card. A null holder name is passed to the builder unchanged.
                Card.Builder card = new Card.Builder().setGenerationTime(new Date());
                encryptedData = encrypter.encrypt(card.setNumber(number).setCvc(cvv).setExpiryMonth(month).setExpiryYear(year).setHolderName(name).build().toString());
                break;
            case "WORLDPAY": default:
                // The WORLDPAY path, also taken for any unknown gateway, fills a WPCardData with
                // the same five fields as the ADYEN path.
                WPCardData wpCard = new WPCardData();
                wpCard.setCardHolderName(name);
                wpCard.setCardNumber(number);
                wpCard.setCvc(cvv);
                wpCard.setExpiryMonth(month);
                wpCard.setExpiryYear(year);

                com.worldpay.cse.d worldPaysClient = new com.worldpay.cse.d();
                worldPaysClient.a(publicKey);
                encryptedData = worldPaysClient.a(wpCard);
                break;
        }

        // Whichever library produced it, the ciphertext is turned into UTF-8 bytes and
        // Base64-encoded with NO_WRAP, so the label is a single line.
        return  Base64.encodeToString(encryptedData.getBytes(Charset.forName("UTF-8")),
                Base64.NO_WRAP);
    }


    /**
     * Wraps the caller's callback for payment creation and keeps the sent payment, so its items
     * can be tracked on success.
     */
    private class SendPaymentCallback implements AsyncCallback {

        private final AsyncCallback callback;
        private final Payment2 payment;

        public SendPaymentCallback(@NonNull AsyncCallback callback, @NonNull Payment2 payment) {
            this.callback = callback;
            this.payment = payment;
        }

        @Override
        public void onSucceeded() {
            // Each Payment2Item is turned back into a QuantifiedPaymentItem for the tracker. A
            // payment with null items is still tracked, with an empty list.
            List<QuantifiedPaymentItem> items = new ArrayList<>();

            List<Payment2Item> payment2items = payment.getItems();
            if (payment2items != null) {
                for (Payment2Item item : payment2items) {
                    items.add(new QuantifiedPaymentItem(item));
                }
            }

            SwrveManager.getTracker().trackPaymentSubmitted(items);

            BaseApplication.getAppHooks().handlePayment(payment);

            AppLog.logDebug(logTag, "sendPayment().onSucceeded()");

            // The caller hears of success only after tracking and handlePayment have run.
            callback.onSucceeded();
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            AppLog.logDebug(logTag, "sendPayment().onFailed(" + errorCode + ", " + errorMessage + ")");
            // A failure is only logged and passed on; no tracking or app hook runs.
            callback.onFailed(errorCode, errorMessage);
        }
    }

    /**
     * Wraps the caller's callback for loading a payment item. On success it reads the loaded item
     * back through getItem rather than from the callback.
     */
    private class LoadItemCallback implements AsyncCallback {

        private final AsyncCallback callback;
        private final String rateUsId;

        private LoadItemCallback(@NonNull AsyncCallback callback, String rateUsId) {
            this.callback = callback;
            this.rateUsId = rateUsId;
        }

        public void onSucceeded() {
            Payment2 payment = PaymentManager.this.getItem();
            // A missing payment, or one with no status, is logged with the case that applied. For
            // example, when getItem returned null the report says 'payment2 == null'.
            if (payment == null || payment.getStatus() == null) {
                AppLog.logErrorReport(logTag, "failed to track completed purchase, payment2 " +
                        (payment == null ? "==" : "!=") + " null");
            } else if (!TextUtils.isEmpty(rateUsId)) {

                ArrayList<QuantifiedPaymentItem> items = new ArrayList<>();

                List<Payment2Item> payment2items = payment.getItems();
                if (payment2items != null) {
                    for (Payment2Item item : payment2items) {
                        items.add(new QuantifiedPaymentItem(item));
                    }
                }

            }
            AppLog.logDebug(logTag, "loadItem().onSucceeded()");
            // The caller's callback runs on every success, even when the check above logged an
            // error.
            callback.onSucceeded(); //forward callback
        }

        public void onFailed(int errorCode, String errorMessage) {
            AppLog.logDebug(logTag, "sendPayment().onFailed(" + errorCode + ", " + errorMessage + ")");
            callback.onFailed(errorCode, errorMessage); //forward callback
        }
    }
}
