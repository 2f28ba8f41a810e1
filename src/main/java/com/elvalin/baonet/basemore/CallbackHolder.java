package com.elvalin.baonet.basemore;

/**
 * Holds one callback, and setting a new one replaces the old.
 */
public class CallbackHolder {
    public Callback2 callback;

    public void setCallback(Callback2 callback){
        this.callback = callback;
    }
    public interface Callback2 {
        public void onResult(Object result);
        public void onFinished();
    }
}
