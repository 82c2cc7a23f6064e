/*
 * Native reseller operations arranged as pairs of a request and a listener setter: loading
 * wallets, redeeming, reselling and transferring credits, redeeming and reselling items, and
 * loading and contacting agents. Results are read afterwards from getters such as
 * resellerWalletInfo, userWalletInfo, redeemedItem or nearbyAgents. Nothing is kept in Java, so
 * every getter reflects the engine at the time of the call.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.Agent;
import com.mimevan.api.IReseller;
import com.mimevan.api.Money;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.Wallet;
import com.mimevan.api.listener.AsyncCallback;

/** Class implementing {@link IReseller} interface. */
public class JNIReseller implements IReseller {

	@Override
	public native void loadWalletInfo();

	@Override
	public native Wallet resellerWalletInfo();

	@Override
	public native Wallet userWalletInfo();

	@Override
	public native void setLoadWalletInfoListener(AsyncCallback listener);

	/**
	 * The three credit operations share the same arguments: amount, recipient, memword and note.
	 * Only the recipient differs: an agent for redeem, an email for resell and transfer.
	 */
	@Override
	public native void redeemCredits(Money amount, String agent, String memword, String note);

	@Override
	public native void setRedeemCreditsListener(AsyncCallback listener);

	@Override
	public native void resellCredits(Money amount, String email, String memword, String note);

	@Override
	public native void setResellCreditsListener(AsyncCallback listener);

	@Override
	public native void transferCredits(Money amount, String email, String memword, String note);

	@Override
	public native void setTransferCreditsListener(AsyncCallback listener);

	@Override
	public native void redeemItem(int item, int quantity, String agent, String note);

	@Override
	public native int redeemedItemQuantity();

	@Override
	public native StoreItemEntry redeemedItem();

	@Override
	public native void setRedeemItemListener(AsyncCallback listener);

	@Override
	public native void resellItem(int item, int quantity, String email, String note);

	@Override
	public native void setResellItemListener(AsyncCallback listener);

	@Override
	public native void loadNearbyAgents();

	@Override
	public native Agent[] nearbyAgents();

	@Override
	public native int totalNearbyAgents();

	@Override
	public native void setLoadNearbyAgentsListener(AsyncCallback listener);

	@Override
	public native void contactAgent(String agentId, int method, String email);

	@Override
	public native void setContactAgentListener(AsyncCallback listener);
}
