/*
 * Contacts contract. search takes a query and a result count, save and remove each handle one
 * entry, and sync reports through the single listener.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

/**
 * The engine's copy of the user's contacts.
 */
public interface IPhoneBook {
    List<PhoneBookEntry> list();
    List<PhoneBookEntry> search(String str, int count);
    void save(PhoneBookEntry entry);
    void remove(String id);
    void sync();
    void setPhoneBookListener(AsyncCallback callback);
}
