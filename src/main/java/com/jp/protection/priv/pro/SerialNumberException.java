/*
 * Unchecked exception for range, key-char and invalid-serial errors, so callers need not catch it.
 */
package com.jp.protection.priv.pro;

public class SerialNumberException extends RuntimeException {
    public SerialNumberException() {
    }

    public SerialNumberException(String message) {
        super(message);
    }
}
