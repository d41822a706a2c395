/* Stand-in for Google Play services' common library (not served): the connection logging levels. */
package com.google.android.gms.common.a;

/**
 * Levels of connection logging.
 */
public final class c {

    /**
     * Logging is off.
     */
    public static final int b = 0;

    private c() {
    }
}
