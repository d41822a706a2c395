package org.a.a;

import java.lang.reflect.Method;
import java.text.DateFormatSymbols;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Utilities for working with <code>q</code> instances.
 */
public final class e_2 {
	
	/**
	 * The default system clock.
	 */
	private static final b a = new b();
	
	/**
	 * The clock used to compute the current time, by default the system clock.
	 */
	private static volatile a_2 b = a;

	private static final AtomicReference<Map<String, f>> c = new AtomicReference<Map<String, f>>();

	static final class b implements a_2 {
		@Override
		public long a() {
			return System.currentTimeMillis();
		}
	}

	/**
	 * Gets the milliseconds of the given instant, or the current time
	 * if the instant is <code>null</code>.
	 */
	public static final long a(q instant) {
		return instant == null ? a() : instant.a();
	}

	/**
	 * Gets the current time in milliseconds from the current clock.
	 */
	public static final long a() {
		// Reads the volatile field b, so a newly assigned clock is seen by every thread.
		return b.a();
	}

	/**
	 * Returns the given chronology, or org.a.a.b.q.M() when it is null.
	 */
	public static final org.a.a.a_2 a(
			org.a.a.a_2 chronology) {
		return (chronology == null ? org.a.a.b.q.M() : chronology);
	}

	/**
	 * Builds the zone-name map on first use. If two threads race, the loser discards its map and
	 * returns the stored one, so every caller gets the same unmodifiable map.
	 */
	public static final Map<String, f> b() {
		Map<String, f> z = c.get();
		if (z == null) {
			z = new LinkedHashMap<String, f>();
			z.put("UT", f.a);
			z.put("UTC", f.a);
			z.put("GMT", f.a);
			// Standard and daylight abbreviations map to the same region id.
			a(z, "EST", "America/New_York");
			a(z, "EDT", "America/New_York");
			a(z, "CST", "America/Chicago");
			a(z, "CDT", "America/Chicago");
			a(z, "MST", "America/Denver");
			a(z, "MDT", "America/Denver");
			a(z, "PST", "America/Los_Angeles");
			a(z, "PDT", "America/Los_Angeles");
			z = Collections.unmodifiableMap(z);
			if (!c.compareAndSet(null, z) ) {
				z = c.get();
			}
		}
		return z;
	}
	
	/**
	 * An id that f.a rejects with a RuntimeException is left out rather than failing the whole
	 * map.
	 */
	private static void a(Map<String, f> z, String id,
			String realZoneId) {
		try {
			z.put(id, f.a(realZoneId));
		} catch (RuntimeException ignore) {
		}
	}

	/**
	 * Calls DateFormatSymbols.getInstance through reflection. If the lookup or the call throws, a
	 * new instance is built for the locale instead.
	 */
	public static final DateFormatSymbols a(Locale locale) {
		DateFormatSymbols dfs;
		try {
			Method getInstanceMethod = DateFormatSymbols.class.getMethod("getInstance", 
			            new Class[] {java.util.Locale.class} );
			dfs = (DateFormatSymbols)getInstanceMethod.invoke(null, locale);
			
		} catch (Exception cne) {
			dfs = new DateFormatSymbols(locale);
		}
	    
		return dfs;
	}

	/**
	 * Never returns null. A null instant, or one without a chronology, falls back to
	 * org.a.a.b.q.M().
	 */
	public static final org.a.a.a_2 b(q instant) {
		org.a.a.a_2 chronology;
		if (instant == null) 
			chronology = org.a.a.b.q.M();
		else {
			chronology = instant.b();
			if (chronology == null)
				chronology = org.a.a.b.q.M();
		}
		return chronology;
	}

	/**
	 * Used to compute the current time.
	 */
	public static interface a_2 {

		/**
		 * Returns the current time in milliseconds.
		 */
		long a();
	}

}
