package com.mimevan.api;

/**
 * Call and message rates. The app holds one (ServiceHolder) but asks it nothing yet.
 */
public interface IRates {
}
