package com.pelvaro.wing.core;

/**
 * A resource query, handed on to each provider.
 */
public class Query {
}
