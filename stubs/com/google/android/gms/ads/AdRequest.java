/* Stand-in for Google's mobile ads SDK (not served): an ad request and its builder. */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An immutable request for an ad, built with {@link Builder}.
 */
public final class AdRequest {

    /**
     * Test-device id that stands for an emulator.
     */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    /**
     * Ids of the devices that should get test ads.
     */
    private final Set<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.testDevices));
    }

    /**
     * Collects the options of a request.
     */
    public static final class Builder {
        private final Set<String> testDevices = new LinkedHashSet<String>();

        /**
         * Adds a device that should get test ads.
         */
        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /**
         * Returns a request with the options collected so far.
         */
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
