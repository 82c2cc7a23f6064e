/*
 * Wallet contract for moving credits and items. Credit moves take a Money amount, a recipient
 * given as agent or email, a memword and a note. Item moves take an integer item id and a
 * quantity. Every action has its own AsyncCallback setter, and wallet state comes as separate
 * reseller and user Wallet getters.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

/**
 * Wallets of users and resellers: moving credits and items between them, and finding agents.
 */
public interface IReseller {
    void loadWalletInfo();
    Wallet resellerWalletInfo();
    Wallet userWalletInfo();
    void setLoadWalletInfoListener(AsyncCallback callback);

    void redeemCredits(Money amount, String agent, String memword, String note);
    void setRedeemCreditsListener(AsyncCallback callback);

    void resellCredits(Money amount, String email, String memword, String note);
    void setResellCreditsListener(AsyncCallback callback);

    void transferCredits(Money amount, String email, String memword, String note);
    void setTransferCreditsListener(AsyncCallback callback);

    void redeemItem(int item, int quantity, String agent, String note);
    int redeemedItemQuantity();
    StoreItemEntry redeemedItem();
    void setRedeemItemListener(AsyncCallback callback);

    void resellItem(int item, int quantity, String email, String note);
    void setResellItemListener(AsyncCallback callback);

    void loadNearbyAgents();
    /**
     * Returns an array, while totalNearbyAgents is a separate count and not the array's length.
     */
    Agent[] nearbyAgents();
    int totalNearbyAgents();
    void setLoadNearbyAgentsListener(AsyncCallback callback);

    /**
     * Chooses the contact channel with an integer method, and also takes an email.
     */
    void contactAgent(String agentId, int method, String email);
    void setContactAgentListener(AsyncCallback callback);
}
