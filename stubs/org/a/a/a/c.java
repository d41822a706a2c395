/* Stand-in for the vendored date-time library (not served under these names): the base instant. */
package org.a.a.a;

import java.io.Serializable;

import org.a.a.e_2;
import org.a.a.f;
import org.a.a.q;

/**
 * An instant held as milliseconds with a chronology.
 */
public abstract class c implements q, Serializable {

    /**
     * The milliseconds since 1970-01-01T00:00:00Z.
     */
    protected long a;

    /**
     * The chronology.
     */
    protected org.a.a.a_2 b;

    /**
     * The current time in the ISO chronology in UTC.
     */
    public c() {
        this.a = e_2.a();
        this.b = org.a.a.b.q.M();
    }

    /**
     * The current time in the ISO chronology in the zone; null means UTC.
     */
    public c(f zone) {
        this.a = e_2.a();
        this.b = org.a.a.b.q.a(zone);
    }

    @Override
    public long a() {
        return a;
    }

    @Override
    public org.a.a.a_2 b() {
        return b;
    }

    /**
     * Sets the milliseconds since 1970-01-01T00:00:00Z.
     */
    public void a(long instant) {
        this.a = instant;
    }
}
