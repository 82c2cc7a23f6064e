/*
 * Favourites contract. list and save work on the whole list at once, sync reports through its
 * listener, populate takes a maximum entry count, and shortName gives a label for a number in a
 * language.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

/**
 * The user's favourite numbers, kept by the engine and synced with the server.
 */
public interface IFavorites {
    void sync();
    void setSyncListener(AsyncCallback callback);

    List<FavoriteEntry> list();
    void save(List<FavoriteEntry> entries);
    void populate(int maxEntries);
    String shortName(String phoneNumber, String languageCode);
}
