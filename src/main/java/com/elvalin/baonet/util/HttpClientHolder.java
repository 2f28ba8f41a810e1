package com.elvalin.baonet.util;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient shared by every loader, so they share its connection pool and threads.
 */
public class HttpClientHolder {
    /**
     * Created when the class loads. Class initialisation makes that happen once, even across
     * threads.
     */
    private static final HttpClientHolder instance = new HttpClientHolder();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClientHolder getInstance(){
        return instance;
    }

    public OkHttpClient getClient(){
        return client;
    }
}
