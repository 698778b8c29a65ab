/*
 * Creates one KonyLogger when the class loads and returns that same instance on every
 * getKonyLoggerInstance call.
 */
package com.solvavo.android;

/**
 * The framework's application-wide services.
 */
public final class KonyApplication {
    private static final KonyLogger LOGGER = new KonyLogger();

    private KonyApplication() {
    }

    public static KonyLogger getKonyLoggerInstance() {
        return LOGGER;
    }
}
