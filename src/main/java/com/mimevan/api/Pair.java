/*
 * A generic holder for two values of any type. It does not override equals or hashCode, so two
 * pairs with equal parts still count as different keys in a map.
 */
package com.mimevan.api;

/**
 * Two values kept together; neither can be changed after construction.
 */
public class Pair<F, S> {
    private final F first;
    private final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
