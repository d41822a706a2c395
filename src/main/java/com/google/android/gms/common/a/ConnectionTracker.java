package com.google.android.gms.common.a;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide tracker that is created lazily. Its four lists come from comma-separated values, or
 * stay empty.
 */
public final class ConnectionTracker {
    private static final Object a = new Object();
    private static ConnectionTracker b_3;
    private static Integer h;
    private final List<String> c_3;
    private final List<String> d;
    private final List<String> e;
    private final List<String> f;
    private d g;
    private d i;

    private ConnectionTracker() {
        // When d() equals c.b, all four lists stay empty and g and i stay null.
        if (!(ConnectionTracker.d() == c.b)) {
            String value = b.a_2.b.b();
            // A null value gives an empty list. Otherwise Arrays.asList returns a fixed-size list,
            // so "a,b" gives two entries and adding or removing throws.
            this.c_3 = value == null ? Collections.<String>emptyList() : Arrays.asList(value.split(","));
            value = b.a_2.c_3.b();
            this.d = value == null ? Collections.<String>emptyList() : Arrays.asList(value.split(","));
            value = b.a_2.d.b();
            this.e = value == null ? Collections.<String>emptyList() : Arrays.asList(value.split(","));
            value = b.a_2.e.b();
            this.f = value == null ? Collections.<String>emptyList() : Arrays.asList(value.split(","));
            this.g = new d(b.a_2.f.b().longValue());
            this.i = new d(b.a_2.f.b().longValue());
        } else {
            this.c_3 = Collections.emptyList();
            this.d = Collections.emptyList();
            this.e = Collections.emptyList();
            this.f = Collections.emptyList();
        }
    }

    public static ConnectionTracker getInstance() {
        // Construction is guarded by the lock on a, so only one instance is built. The read on
        // return happens outside the lock.
        synchronized (ConnectionTracker.a) {
            if (ConnectionTracker.b_3 == null) {
                ConnectionTracker.b_3 = new ConnectionTracker();
            }
        }
        return ConnectionTracker.b_3;
    }

    public static boolean a(Context ctx, Intent in, ServiceConnection te) {
        // The name is discarded. A null ctx throws here, before any binding.
        ctx.getClass().getName();
        return ConnectionTracker.a(ctx, in, te, 1);
    }

    @SuppressLint("UntrackedBindService")
    public static boolean a(Context ctx, Intent in, ServiceConnection te, int flags) {
        boolean allowed = true;
        ComponentName component = in.getComponent();
        // Binding is refused only when the intent names an explicit component and the package
        // check returns true. Implicit intents always reach bindService.
        boolean blocked = component != null && com.google.android.gms.common.util.b.a(ctx, component.getPackageName());
        if(blocked) {
            allowed = false;
        }
        return allowed ? ctx.bindService(in, te, flags) : false;
    }

    public static void b() {
    }

    public static void c() {
    }

    private static int d() {
        // h is computed once and then cached. Both paths store c.b.
        if(ConnectionTracker.h == null) {
            try {
                ConnectionTracker.h = Integer.valueOf(c.b);
            }
            catch(SecurityException securityException) {
                ConnectionTracker.h = Integer.valueOf(c.b);
            }
        }

        return ConnectionTracker.h.intValue();
    }

    @SuppressLint("UntrackedBindService")
    public static void a(Context ctx, ServiceConnection te) {
        ctx.unbindService(te);
    }
}
