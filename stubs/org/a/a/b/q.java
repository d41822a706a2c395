/* Stand-in for the vendored date-time library (not served under these names): the ISO chronology. */
package org.a.a.b;

import org.a.a.f;

/**
 * The ISO-8601 calendar system in a time zone.
 */
public final class q extends org.a.a.a_2 {
    private static final q UTC = new q(f.a);

    private q(f zone) {
        super(zone);
    }

    /**
     * Returns the ISO chronology in UTC.
     */
    public static q M() {
        return UTC;
    }

    /**
     * Returns the ISO chronology in the zone; null or UTC gives {@link #M()}.
     */
    public static q a(f zone) {
        if (zone == null || zone.equals(f.a)) {
            return UTC;
        }
        return new q(zone);
    }
}
