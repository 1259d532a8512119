/*
 * Checked failure reading a source; the aggregator may swallow it and mark its result partial.
 */
package com.pelvaro.wing;

import java.io.IOException;

/**
 * Thrown when a source cannot be read.
 */
public class SourceIOException extends IOException {
    public SourceIOException(String message) {
        super(message);
    }

    public SourceIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
