/*
 * Logs a checkpoint name with the current milliseconds at FINE. Nothing appears unless FINE is
 * enabled.
 */
package com.pelvaro.wing.util;

import java.util.logging.Logger;

/**
 * Records timing checkpoints to a logger at FINE.
 */
public final class PerfTimer {
    private static final Logger LOGGER = Logger.getLogger(PerfTimer.class.getName());

    private PerfTimer() {
    }

    public static void record(String checkpoint) {
        LOGGER.fine(checkpoint + " " + System.currentTimeMillis());
    }
}
