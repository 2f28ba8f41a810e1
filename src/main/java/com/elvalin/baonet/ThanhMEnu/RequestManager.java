package com.elvalin.baonet.ThanhMEnu;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elvalin.baonet.HomeBAONET;

public class RequestManager
{

    private static Context appContext;
    private static RequestManager instance;
    private RequestQueue requestQueue;

    private RequestManager()
    {

    }

    /**
     * The argument is ignored; the single instance already exists from the static initializer, so
     * this never returns null.
     */
    public static RequestManager getInstance(Context context)
    {
        return instance;
    }

    static
    {
        instance = new RequestManager();
    }

    public RequestQueue getRequestQueue()
    {
        appContext = HomeBAONET.appContext;
        // The queue is built once, on the first call, from the application context of
        // HomeBAONET.appContext, so that field must be set before the first request.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request)
    {
        getRequestQueue().add(request);
    }
}
