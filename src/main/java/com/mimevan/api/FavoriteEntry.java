package com.mimevan.api;

/**
 * One of the user's favourite numbers (IFavorites). The app reads no field of it yet.
 */
public class FavoriteEntry extends Entity {
}
