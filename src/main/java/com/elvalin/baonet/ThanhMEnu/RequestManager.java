package com.elvalin.baonet.ThanhMEnu;

import android.content.Context;

import com.android.volley.n;
import com.android.volley.o;
import com.android.volley.toolbox.t;
import com.elvalin.baonet.HomeBAONET;

public class RequestManager
{

    private static Context appContext;
    private static RequestManager instance;
    private o requestQueue;

    private RequestManager()
    {

    }

    /**
     * The argument is ignored; the single instance already exists from the static initializer, so
     * this never returns null.
     */
    public static RequestManager getInstance(Context appcContext)
    {
        return instance;
    }

    static
    {
        instance = new RequestManager();
    }

    public o getRequestQueue()
    {
        appContext = HomeBAONET.appContext;
        // The queue is rebuilt on every call from the application context of
        // HomeBAONET.appContext, so that field must be set before the first request.
        requestQueue = t.a(appContext.getApplicationContext());
        return requestQueue;
    }

    public <T> void addToRequestQueue(n<T> request)
    {
        getRequestQueue().a(request);
    }
}
