package com.pelvaro.wing;

/**
 * The hosting program's environment, handed to factories.
 */
public interface StaticEnvironmentAdaptor {
}
