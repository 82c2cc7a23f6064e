/*
 * Feature switches read as booleans, plus the URL for buying credits from a given source.
 */
package com.mimevan.api;

/**
 * Which features the server's configuration turns on for this app.
 */
public interface IFeatures {
    boolean isAdyenEnabled();
    boolean isDevEnabled();
    boolean isSSOEnabled();
    String getBuyCreditsUrl(String source);
}
