/*
 * Mutable record of one launchable app: icon, label, package name, category and lock state.
 */
package com.zennolix.lock.apps;

import android.graphics.drawable.Drawable;

public final class AppInfo {

    public Drawable icon;
    public String label;
    public String packageName;
    public String category;
    public boolean locked = false;

    public final void toggleLocked() {
        locked = !locked;
    }

}
