/*
 * Empty interface; AppLockManager implements it and passes itself to InstalledAppsLoader.
 */
package com.zennolix.lock.listeners;

public interface AppCallback {
}
