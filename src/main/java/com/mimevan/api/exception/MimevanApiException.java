/*
 * Unchecked exception for failed engine calls; it carries a message only, with no cause attached.
 */
package com.mimevan.api.exception;

/**
 * Unchecked failure of an engine call, e.g. bytes from the engine that do not parse.
 */
public class MimevanApiException extends RuntimeException {

    public MimevanApiException(String message) {
        super(message);
    }
}
