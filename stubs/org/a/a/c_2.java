/* Stand-in for the vendored date-time library (not served under these names): the date-time field. */
package org.a.a;

/**
 * A field of a date-time, such as the hour, that rounds instants to its units.
 */
public abstract class c_2 {

    /**
     * Rounds down to the start of the unit.
     */
    public abstract long d(long instant);

    /**
     * Rounds up to the start of the next unit, unless already at a start.
     */
    public abstract long e(long instant);

    /**
     * Rounds to the nearest unit start; halfway goes down.
     */
    public abstract long f(long instant);

    /**
     * Rounds to the nearest unit start; halfway goes up.
     */
    public abstract long g(long instant);

    /**
     * Rounds to the nearest unit start; halfway goes to the even value.
     */
    public abstract long h(long instant);
}
