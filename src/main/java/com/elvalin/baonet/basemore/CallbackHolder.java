/*
 * Holds one LoadCallback that setCallback sets or replaces, with hooks for each result and for
 * completion.
 */
package com.elvalin.baonet.basemore;

public class CallbackHolder {
    public LoadCallback callback;

    public void setCallback(LoadCallback callback){
        this.callback = callback;
    }
    public interface LoadCallback {
        public void onResult(Object result);
        public void onFinished();
    }
}
