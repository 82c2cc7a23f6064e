/*
 * Unchecked exception that adds no message or fields of its own.
 */
package com.mimevan.plus.exceptions;

public class NotImplementedException extends RuntimeException {
}
