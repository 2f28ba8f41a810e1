// Stand-in for Firebase App Indexing's FirebaseUserActions: the actions the user has started and not yet ended, kept in memory.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseUserActions {
    private static final FirebaseUserActions instance = new FirebaseUserActions();

    private final Set<Action> started = new LinkedHashSet<>();

    public static FirebaseUserActions getInstance() {
        return instance;
    }

    public synchronized Task<Void> start(Action action) {
        started.add(action);
        return new Task<>(null);
    }

    public synchronized Task<Void> end(Action action) {
        started.remove(action);
        return new Task<>(null);
    }

    /** The actions started and not yet ended. */
    public synchronized Set<Action> getStartedActions() {
        // The library has no reader like this one.
        return new LinkedHashSet<>(started);
    }
}
