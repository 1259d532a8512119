/*
 * Checked exception a source throws when it rejects the caller's token.
 */
package com.pelvaro.wing;

/**
 * Thrown when a source refuses the caller's access token.
 */
public class AccessTokenException extends Exception {
    public AccessTokenException(String message) {
        super(message);
    }
}
