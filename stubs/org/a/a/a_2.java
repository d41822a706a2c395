/* Stand-in for the vendored date-time library (not served under these names): the chronology. */
package org.a.a;

import java.io.Serializable;

/**
 * A calendar system in a time zone.
 */
public abstract class a_2 implements Serializable {
    private final f zone;

    protected a_2(f zone) {
        this.zone = zone;
    }

    /**
     * Returns the time zone of this chronology.
     */
    public final f a() {
        return zone;
    }
}
