package com.zennolix.lock.incidents;

import android.content.Context;

import com.zennolix.lock.helpers.storage.PhotoStorage;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A singleton store for all incidents. Loads the incident lists
 * from storage. For each entry, an Incident object is created and
 * stored. Invoke the getInstance() method to obtain a reference to
 * the single instance of this class. If the instance is not created
 * it will be created at the call.
 */
public final class IncidentStore {

    private static IncidentStore instance;
    private ArrayList<String> photoRefs;
    private ArrayList<String> attackedApps;
    private ArrayList<String> times;
    private ArrayList<String> newFlags;
    private PhotoStorage storage;
    private Context context;

    public ArrayList<Incident> incidents;

    /**
     * Reads four stored lists. Index i across attackedApps, times and photoRefs forms one
     * incident.
     */
    private IncidentStore(Context context){
        this.context = context;
        storage = PhotoStorage.getInstance(this.context);

        incidents = new ArrayList<>();
        // If a read or build throws, the exception is dropped and incidents keeps the entries
        // added so far, without the empty-entry pass.
        try
        {
            attackedApps = storage.readList("Attacked App");
            times = storage.readList("Time of incident");
            newFlags = storage.readList("New");
            photoRefs = storage.readList("Photos References");

            buildIncidents();
            removeEmptyIncidents();
        }
        catch (Exception e) {
        }
    }

    /**
     * Not synchronized. Only the first call reads storage; later calls return the cached
     * incidents.
     */
    public static IncidentStore getInstance(Context context) {
        if (instance == null) {
            instance = new IncidentStore( context.getApplicationContext() );
        }
        return instance;
    }

    private void buildIncidents() {
        // attackedApps sets the count, so times and photoRefs need at least as many entries or get
        // throws.
        for (int i = 0; i < attackedApps.size(); i++) {
            Incident newIncident = new Incident();

            newIncident.attackedApp = attackedApps.get(i);
            newIncident.time = times.get(i);
            newIncident.photoRef = photoRefs.get(i);

            // Find if incident was flagged "new"
            newIncident.isNew = false;
            // New flags are stored as photo references, not indexes; an incident is new when its
            // photoRef appears anywhere in that list.
            for (String where : newFlags)
            {
                if (where.equals(newIncident.photoRef)) {
                    newIncident.isNew = true;
                }
            }

            // add to incidents list
            incidents.add(newIncident);
        }
    }

    /** If there are empty strings in the incident objects,
     * remove it from the list of incidents.
     */
    private void removeEmptyIncidents(){
        // Drops entries with a null or empty app name; times and photo refs are not checked.
        Iterator<Incident> iterator = incidents.iterator();
        while (iterator.hasNext()) {
            Incident i = iterator.next();
            if (i.attackedApp == null || i.attackedApp.equals("")) {
                iterator.remove();
            }
        }
    }


    /** Check if there are any new reports.
     *
     * @return Returns true if an incident has been flagged "new".
     * False otherwise.
     */
    public final boolean hasNewIncidents(){
        for (Incident incident : incidents) {
            if (incident.isNew) {
                return true;
            }
        }

        return false;
    }

    /* Reverse of buildIncidents() */
    private void saveTimes(){

        // Get times from incidents
        ArrayList<String> theTimes = new ArrayList<>();
        for (Incident me : incidents) {
            theTimes.add(me.time);
        }

        // Key must match the one read in the constructor.
        storage.writeList("Time of incident", theTimes);
    }

    /** Store list of incidents flagged "new" */
    private void saveNewFlags(){

        // Saves photoRefs, matching how buildIncidents looks the flags up.
        ArrayList<String> newIncidents = new ArrayList<>();
        for (Incident me : incidents) {
            if (me.isNew) {
                newIncidents.add(me.photoRef);
            }
        }

        storage.writeList("New", newIncidents);
    }

    /* Reverse of buildIncidents() */
    private void savePhotoRefs(){

        // Get photo references from incidents
        ArrayList<String> photoRefs = new ArrayList<>();
        for (Incident me : incidents) {
            photoRefs.add(me.photoRef);
        }

        storage.writeList("Photos References", photoRefs);
    }

    /** Reverse of buildIncidents(). Stores the incidents. */
    public final void saveAll() {

        // Create list of attacked apps from incidents

        ArrayList<String> listOfThatApp = new ArrayList<>();
        for (Incident me : incidents) {
            listOfThatApp.add(me.attackedApp);
        }

        // All four lists come from the same incidents in one order, which keeps the indexes
        // aligned for the next load.
        storage.writeList("Attacked App", listOfThatApp);
        saveTimes();
        saveNewFlags();
        savePhotoRefs();
    }
}
