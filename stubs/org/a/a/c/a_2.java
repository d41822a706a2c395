/* Stand-in for the vendored date-time library (not served under these names): the field property. */
package org.a.a.c;

import org.a.a.c_2;

/**
 * A field bound to an instant: subclasses give the field, the instant's milliseconds and its
 * chronology.
 */
public abstract class a_2 {

    public a_2() {
    }

    /**
     * Returns the field.
     */
    public abstract c_2 a();

    /**
     * Returns the milliseconds of the instant.
     */
    protected abstract long b();

    /**
     * Returns the chronology of the instant.
     */
    protected abstract org.a.a.a_2 c();
}
