/*
 * The source could not be reached at all, which is narrower than a read failure.
 */
package com.pelvaro.wing;

/**
 * Thrown when a source cannot be reached at all.
 */
public class SourceUnavailableException extends SourceIOException {
    public SourceUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
