/* Stand-in for Google Play services' common library (not served): a record of connection events. */
package com.google.android.gms.common.a;

/**
 * A bounded record of connection events over a time span.
 */
public final class d {
    private final long spanMillis;

    /**
     * Keeps events for the given span in milliseconds, which must not be negative.
     */
    public d(long spanMillis) {
        if (spanMillis < 0) {
            throw new IllegalArgumentException("The time span must not be negative: " + spanMillis);
        }
        this.spanMillis = spanMillis;
    }
}
