/* Stand-in for the vendored date-time library (not served under these names): the time zone. */
package org.a.a;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A time zone, known by its id. Region zones are backed by {@link TimeZone}.
 */
public abstract class f implements Serializable {

    /**
     * The UTC zone.
     */
    public static final f a = new r();

    /**
     * The id of this zone.
     */
    protected final String b_3;

    protected f(String id) {
        if (id == null) {
            throw new IllegalArgumentException("The zone id must not be null");
        }
        this.b_3 = id;
    }

    /**
     * Returns the zone with the given id: "UTC" gives {@link #a}, a region id such as
     * "America/New_York" a zone backed by {@link TimeZone}.
     *
     * @throws IllegalArgumentException if the id is null or unknown
     */
    public static f a(String id) {
        if (id == null) {
            throw new IllegalArgumentException("The zone id must not be null");
        }
        if (id.equals("UTC")) {
            return a;
        }
        TimeZone zone = TimeZone.getTimeZone(id);
        // An unknown id gives GMT, whose id then differs from the one asked for.
        if (!zone.getID().equals(id)) {
            throw new IllegalArgumentException("The zone id '" + id + "' is not recognised");
        }
        return new SystemZone(zone);
    }

    /**
     * Returns the short name of this zone at the instant.
     */
    public abstract String a(long instant);

    /**
     * Returns the total offset in milliseconds at the instant.
     */
    public abstract int b(long instant);

    /**
     * Returns the standard offset in milliseconds at the instant, without daylight saving.
     */
    public abstract int c(long instant);

    /**
     * Returns whether the offset never changes.
     */
    public abstract boolean d();

    /**
     * Returns the offset in milliseconds that applies at the local instant.
     */
    public abstract int e(long instantLocal);

    /**
     * Returns the latest offset change before the instant, or the instant itself if none.
     */
    public abstract long g(long instant);

    /**
     * Returns the next offset change after the instant, or the instant itself if none.
     */
    public abstract long h(long instant);

    /**
     * A zone backed by {@link TimeZone}. Transitions are searched a day at a time over a year.
     */
    private static final class SystemZone extends f {
        private static final long DAY = 24L * 60 * 60 * 1000;
        private static final int SEARCH_DAYS = 366;

        private final TimeZone zone;

        SystemZone(TimeZone zone) {
            super(zone.getID());
            this.zone = zone;
        }

        @Override
        public String a(long instant) {
            return zone.getDisplayName(zone.inDaylightTime(new Date(instant)), TimeZone.SHORT, Locale.ENGLISH);
        }

        @Override
        public int b(long instant) {
            return zone.getOffset(instant);
        }

        @Override
        public int c(long instant) {
            Calendar calendar = new GregorianCalendar(zone, Locale.ENGLISH);
            calendar.setTimeInMillis(instant);
            return calendar.get(Calendar.ZONE_OFFSET);
        }

        @Override
        public boolean d() {
            return !zone.useDaylightTime();
        }

        @Override
        public int e(long instantLocal) {
            // Guess with the offset at the local value read as UTC, then use the offset there.
            int guess = zone.getOffset(instantLocal);
            return zone.getOffset(instantLocal - guess);
        }

        @Override
        public long g(long instant) {
            if (d()) {
                return instant;
            }
            long later = instant - 1;
            int offset = zone.getOffset(later);
            for (int i = 0; i < SEARCH_DAYS; i++) {
                long earlier = later - DAY;
                if (zone.getOffset(earlier) != offset) {
                    return firstChange(earlier, later);
                }
                later = earlier;
            }
            return instant;
        }

        @Override
        public long h(long instant) {
            if (d()) {
                return instant;
            }
            long earlier = instant;
            int offset = zone.getOffset(earlier);
            for (int i = 0; i < SEARCH_DAYS; i++) {
                long later = earlier + DAY;
                if (zone.getOffset(later) != offset) {
                    return firstChange(earlier, later);
                }
                earlier = later;
            }
            return instant;
        }

        /**
         * Returns the first instant after lo whose offset differs from lo's, given that hi's does.
         */
        private long firstChange(long lo, long hi) {
            int offset = zone.getOffset(lo);
            while (hi - lo > 1) {
                long mid = lo + (hi - lo) / 2;
                if (zone.getOffset(mid) == offset) {
                    lo = mid;
                } else {
                    hi = mid;
                }
            }
            return hi;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof SystemZone && b_3.equals(((SystemZone) obj).b_3);
        }

        @Override
        public int hashCode() {
            return b_3.hashCode();
        }
    }
}
