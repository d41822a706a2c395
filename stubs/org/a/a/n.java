/* Stand-in for the vendored date-time library (not served under these names): the writable instant. */
package org.a.a;

/**
 * An instant whose value can be changed.
 */
public interface n extends q {

    /**
     * Sets the milliseconds since 1970-01-01T00:00:00Z.
     */
    void a(long instant);
}
