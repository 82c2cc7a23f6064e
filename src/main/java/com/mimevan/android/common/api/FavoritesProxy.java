/*
 * Forwards favourites handling to the IFavorites implementation taken from Phone.instance() when
 * the proxy is built: reading and saving the entry list, syncing, populating in a given direction
 * and building a short name from first and last names. The sync listener is wrapped in a new
 * AsyncCallbackWrapper; all other calls pass arguments and results through unchanged.
 */
package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AsyncCallbackWrapper;
import com.mimevan.api.FavoriteEntry;
import com.mimevan.api.IFavorites;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.Favorites;
import com.mimevan.api.phone.Phone;

import java.util.List;

@SuppressWarnings({"unused", "NullableProblems", "UnusedReturnValue", "JavaDoc", "WeakerAccess"})
public class FavoritesProxy implements IFavorites {
    private final IFavorites delegate;

    public FavoritesProxy() {
        delegate = Favorites.getInterface(Phone.instance());
    }

    @Override
    public void setSyncListener(AsyncCallback listener) {
        delegate.setSyncListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    public List<FavoriteEntry> list() {
        return delegate.list();
    }

    @Override
    public void save(List<FavoriteEntry> list) {
        delegate.save(list);
    }

    @Override
    public void sync() {
        delegate.sync();
    }

    @Override
    public void populate(int direction) {
        delegate.populate(direction);
    }

    @Override
    public String shortName(String first, String last) {
        return delegate.shortName(first, last);
    }
}
