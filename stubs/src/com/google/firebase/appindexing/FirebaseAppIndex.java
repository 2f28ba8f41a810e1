// Stand-in for Firebase App Indexing's FirebaseAppIndex: the app's index is kept in memory on the device, one Indexable a url.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAppIndex {
    private static final FirebaseAppIndex instance = new FirebaseAppIndex();

    private final Map<String, Indexable> indexables = new LinkedHashMap<>();

    public static FirebaseAppIndex getInstance() {
        return instance;
    }

    /** Adds each Indexable, or replaces the one with the same url. */
    public synchronized Task<Void> update(Indexable... items) {
        for (Indexable item : items) {
            indexables.put(item.get("url"), item);
        }
        return new Task<>(null);
    }

    /** The indexed documents, in the order they were first added. */
    public synchronized List<Indexable> getIndexables() {
        // The library has no reader like this one; the list is a copy of what update stored.
        return new ArrayList<>(indexables.values());
    }
}
