/*
 * Returns the quality of the call at a given index as a Quality constant.
 */
package com.mimevan.api;

/**
 * Calls in progress, by index.
 */
public interface ICalls {
    Quality quality(int index);
}
