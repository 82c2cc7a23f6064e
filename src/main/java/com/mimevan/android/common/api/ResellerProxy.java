package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AsyncCallbackWrapper;
import com.mimevan.api.Agent;
import com.mimevan.api.IReseller;
import com.mimevan.api.Money;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.Wallet;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.Phone;
import com.mimevan.api.phone.Reseller;

/**
 * Forwards to the reseller interface bound to Phone.instance() at construction. It holds no state
 * besides the delegate.
 */
@SuppressWarnings({"unused", "NullableProblems", "UnusedReturnValue", "JavaDoc", "WeakerAccess"})
public class ResellerProxy implements IReseller {
    private final IReseller delegate;

    public ResellerProxy() {
        delegate = Reseller.getInterface(Phone.instance());
    }

    // set AsyncCallback callback, when load wallet info complete
    @Override
    public void setLoadWalletInfoListener(AsyncCallback listener) {
        // All eight listener setters hand the delegate a new AsyncCallbackWrapper around the
        // listener, never the listener itself.
        delegate.setLoadWalletInfoListener(new AsyncCallbackWrapper(listener));
    }

    // set AsyncCallback callback, when redeem complete
    @Override
    public void setRedeemCreditsListener(AsyncCallback listener) {
        delegate.setRedeemCreditsListener(new AsyncCallbackWrapper(listener));
    }

    // set AsyncCallback callback, when resell complete
    @Override
    public void setResellCreditsListener(AsyncCallback listener) {
        delegate.setResellCreditsListener(new AsyncCallbackWrapper(listener));
    }

    // set AsyncCallback callback, when transfer complete
    @Override
    public void setTransferCreditsListener(AsyncCallback listener) {
        delegate.setTransferCreditsListener(new AsyncCallbackWrapper(listener));
    }

    // set AsyncCallback callback, when redeem item complete
    @Override
    public void setRedeemItemListener(AsyncCallback listener) {
        delegate.setRedeemItemListener(new AsyncCallbackWrapper(listener));
    }

    // set AsyncCallback callback, when resell item complete
    @Override
    public void setResellItemListener(AsyncCallback listener) {
        delegate.setResellItemListener(new AsyncCallbackWrapper(listener));
    }

    // set async callback, when loading nearby agents complete
    @Override
    public void setLoadNearbyAgentsListener(AsyncCallback listener) {
        delegate.setLoadNearbyAgentsListener(new AsyncCallbackWrapper(listener));
    }

    // set async callback, when contact agent complete
    @Override
    public void setContactAgentListener(AsyncCallback listener) {
        delegate.setContactAgentListener(new AsyncCallbackWrapper(listener));
    }

    // Asynchronously loads user wallet info.
    @Override
    public void loadWalletInfo() {
        delegate.loadWalletInfo();
    }

    // reseller wallet info
    // parameters : void
    // return : wallet information
    @Override
    public Wallet resellerWalletInfo() {
        return delegate.resellerWalletInfo();
    }

    // user wallet info
    // parameters : void
    // return : wallet information
    @Override
    public Wallet userWalletInfo() {
        return delegate.userWalletInfo();
    }

    // ReSeller.RedeemCredits
    // return : void
    // callback should be ready before this call
    @Override
    public void redeemCredits(Money amount, String agent, String memword, String note) {
        // The amount, agent, memword and note pass through unchanged; the proxy validates none of
        // them.
        delegate.redeemCredits(amount, agent, memword, note);
    }

    // ReSeller.ResellCredits
    // return : void
    // callback should be ready before this call
    @Override
    public void resellCredits(Money amount, String email, String memword, String note) {
        delegate.resellCredits(amount, email, memword, note);
    }

    // ReSeller.TransferCredits
    // return : void
    // callback should be ready before this call
    @Override
    public void transferCredits(Money amount, String email, String memword, String note) {
        delegate.transferCredits(amount, email, memword, note);
    }

    // ReSeller.RedeemItem
    // return : void
    // callback should be ready before this call
    @Override
    public void redeemItem(int item, int quantity, String agent, String note) {
        // The item and quantity are forwarded as given, with no range check here.
        delegate.redeemItem(item, quantity, agent, note);
    }

    // ReSeller.RedeemedItemQuantity
    // parameters : void
    // return : recently redeemed item quantity
    @Override
    public int redeemedItemQuantity() {
        // Pass-through read of the delegate's value; no request is made.
        return delegate.redeemedItemQuantity();
    }

    // ReSeller.RedeemedItem
    // parameters : void
    // return : recently redeemed item
    @Override
    public StoreItemEntry redeemedItem() {
        return delegate.redeemedItem();
    }

    // ReSeller.ResellItem
    // return : void
    // callback should be ready before this call
    @Override
    public void resellItem(int item, int quantity, String email, String note) {
        delegate.resellItem(item, quantity, email, note);
    }

    // query list of nearby agents
    @Override
    public void loadNearbyAgents() {
        delegate.loadNearbyAgents();
    }

    @Override
    // result from nearby agents request
    public Agent[] nearbyAgents() {
        // Returns the delegate's array as is; this proxy makes no copy.
        return delegate.nearbyAgents();
    }

    @Override
    // amount of agents matching the request
    public int totalNearbyAgents() {
        // Read from the delegate separately, not derived here from the length of nearbyAgents().
        return delegate.totalNearbyAgents();
    }

    // contact agent with user request
    @Override
    public void contactAgent(String agentId, int method, String email) {
        // The method is an int code passed through unchanged; this proxy assigns no meaning to its
        // values.
        delegate.contactAgent(agentId, method, email);
    }
}
