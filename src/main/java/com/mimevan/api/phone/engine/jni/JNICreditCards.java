/*
 * Native credit card access. loadList, remove and saveDefaultCard each start an engine request and
 * each has its own listener setter, and list and defaultCard read what the engine holds. parse
 * returns a CreditCard directly, with no listener involved.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.CreditCard;
import com.mimevan.api.ICreditCards;
import com.mimevan.api.SavedCreditCard;
import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

/** Class implementing {@link ICreditCards} interface. */
public class JNICreditCards implements ICreditCards {

	@Override
	public native CreditCard parse(String number);

	@Override
	public native void loadList();

	@Override
	public native List<SavedCreditCard> list();

	@Override
	public native void setLoadListListener(AsyncCallback listener);

	@Override
	public native void remove(String token);

	@Override
	public native void setRemoveListener(AsyncCallback listener);

	@Override
	public native void saveDefaultCard(String token);

	@Override
	public native SavedCreditCard defaultCard();

	@Override
	public native void setSaveDefaultCardListener(AsyncCallback listener);
}
