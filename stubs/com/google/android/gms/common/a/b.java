/* Stand-in for Google Play services' common library (not served): configurable flag values. */
package com.google.android.gms.common.a;

/**
 * A flag: the value of the System property of its key when set, else its default.
 */
public final class b<T> {
    private final String key;
    private final Class<T> type;
    private final T defaultValue;

    private b(String key, Class<T> type, T defaultValue) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    /**
     * Returns the value of this flag. A Long flag whose property is not a number gives the default.
     */
    public T b() {
        String value = System.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        if (type == Long.class) {
            try {
                return type.cast(Long.valueOf(value.trim()));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return type.cast(value);
    }

    /**
     * The connection tracking flags. The String ones hold comma-separated values and are unset
     * (null) by default.
     */
    public static final class a_2 {
        public static final b<String> b = new b<String>("connection_tracker.b", String.class, null);
        public static final b<String> c_3 = new b<String>("connection_tracker.c", String.class, null);
        public static final b<String> d = new b<String>("connection_tracker.d", String.class, null);
        public static final b<String> e = new b<String>("connection_tracker.e", String.class, null);

        /**
         * The time span of the connection records, in milliseconds; ten minutes by default.
         */
        public static final b<Long> f = new b<Long>("connection_tracker.f", Long.class, 10L * 60 * 1000);

        private a_2() {
        }
    }
}
