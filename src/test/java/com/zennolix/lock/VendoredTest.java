/*
 * Checks two vendored pieces under Robolectric. The date-time classes must map short zone names,
 * keep instants and give the default chronology. ConnectionTracker must bind to an installed
 * package until that package is marked stopped; app and install are inherited from AppTestBase.
 */
package com.zennolix.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;

import com.google.android.gms.common.a.ConnectionTracker;

import org.a.a.e_2;
import org.a.a.f;
import org.a.a.m;
import org.junit.Test;

public class VendoredTest extends AppTestBase {

    @Test
    public void theDateTimeFragmentNamesZonesAndKeepsInstants() {
        assertSame(f.a, e_2.b().get("GMT"));
        // assertEquals, not assertSame: f.a(String) builds a new region zone on every call, and
        // region zones compare equal by id.
        assertEquals(f.a("America/Chicago"), e_2.b().get("CDT"));
        assertSame("built once", e_2.b(), e_2.b());
        m instant = new m();
        instant.a(86_400_000L);
        assertEquals(86_400_000L, e_2.a(instant));
        // q.M() always returns one shared UTC instance, so assertSame demands that exact object;
        // the cast makes null match the overload taking org.a.a.q.
        assertSame(org.a.a.b.q.M(), e_2.b((org.a.a.q) null));
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Test
    public void theConnectionTrackerBindsUnlessThePackageIsStopped() {
        assertSame(ConnectionTracker.getInstance(), ConnectionTracker.getInstance());
        install("com.example.maps", "Maps");
        Intent bind = new Intent().setComponent(new ComponentName("com.example.maps", "com.example.maps.Sync"));
        assertTrue(ConnectionTracker.a(app, bind, connection));

        // Sets FLAG_STOPPED on the package info Robolectric stores for this package, so the
        // following bind is expected to be refused.
        org.robolectric.Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo("com.example.maps").applicationInfo.flags |= ApplicationInfo.FLAG_STOPPED;
        assertFalse(ConnectionTracker.a(app, bind, connection));
    }
}
