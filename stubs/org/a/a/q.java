/* Stand-in for the vendored date-time library (not served under these names): the read-only instant. */
package org.a.a;

/**
 * An instant on the time line.
 */
public interface q {

    /**
     * Returns the milliseconds since 1970-01-01T00:00:00Z.
     */
    long a();

    /**
     * Returns the chronology of this instant.
     */
    org.a.a.a_2 b();
}
