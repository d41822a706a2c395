package com.zennolix.lock.incidents;

/**
 * Represents an intruder's attempt to access a locked app.
 */
public final class Incident {
    public String attackedApp;
    public String time;
    /**
     * Base name of the photo; the adapter appends the photo suffix resource.
     */
    public String photoRef;
    public boolean isNew;
}
