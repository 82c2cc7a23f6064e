/*
 * A separate unchecked type from the parse-failure exception beside it, so the two can be caught
 * apart; it carries only a message.
 */
package com.mimevan.api.exception;

/**
 * Unchecked failure that the engine raises inside a call, e.g. when it cannot give an auth token.
 */
public class MimevanApiRuntimeException extends RuntimeException {

    public MimevanApiRuntimeException(String message) {
        super(message);
    }
}
