/*
 * kBAD, with key 0, is the only quality declared, and getKey gives the integer that native code
 * uses for it.
 */
package com.mimevan.api;

/**
 * Quality of a call in progress (ICalls.quality); crosses from native code as its key.
 */
public enum Quality {
    kBAD(0);

    public int getKey() { return key; }
    private Quality(int key) { this.key = key; }
    private int key;
}
