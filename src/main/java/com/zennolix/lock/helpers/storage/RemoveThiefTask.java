/*
 * Works on one removed incident. doInBackground deletes the photo file named by its photoRef plus
 * the photo suffix and saves IncidentStore's current list. onPostExecute then refreshes the
 * intruders list and the page state on the main thread. It never removes the incident from the
 * store's list, only saves that list.
 */
package com.zennolix.lock.helpers.storage;

import android.app.Activity;
import android.os.AsyncTask;

import com.zennolix.lock.R;
import com.zennolix.lock.UI.MessengerSecurity.MessengerPagerAdapter;
import com.zennolix.lock.incidents.Incident;
import com.zennolix.lock.incidents.IncidentStore;

/**
 * Deletes a removed incident's photo and saves the incident store off the main thread, then
 * refreshes the intruders page.
 */
public final class RemoveThiefTask extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private Incident incident;
    private MessengerPagerAdapter pagerAdapter;

    public RemoveThiefTask(Activity activity, Incident incident, MessengerPagerAdapter pagerAdapter) {
        this.activity = activity;
        this.incident = incident;
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The file name is rebuilt the same way PinPresenter wrote it, photoRef followed by
        // photo_suffix.
        PhotoStorage.getInstance(activity).deletePhoto(incident.photoRef
                + activity.getResources().getString(R.string.photo_suffix));
        IncidentStore.getInstance(activity).saveAll();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread, so the adapters can be touched here; the list is redrawn before
        // refreshThiefState runs.
        pagerAdapter.thievesAdapter.notifyDataSetChanged();
        pagerAdapter.refreshThiefState();
    }
}
