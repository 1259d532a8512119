package com.pelvaro.wing.core;

/**
 * The caller's context for a query, handed on to each provider.
 */
public class Context {
}
