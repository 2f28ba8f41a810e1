// Stand-in for Google Play services' Task: a task that has already completed with a result; a listener added to it is called at once.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        // The listener runs at once on the caller's thread, not posted to the main thread as Play
        // services does.
        listener.onSuccess(result);
        return this;
    }

    // The task succeeded, so a failure listener is never called.
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
