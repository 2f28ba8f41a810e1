/*
 * Loads one page of feed articles with a Volley POST and passes the "data" array, parsed by Gson
 * into FeedArticle[], to the callback from CallbackHolder. Each loadPage call builds a new request
 * with form parameters and adds it to the shared RequestManager queue. A JSONException or a Volley
 * error ends the load with onFinished.
 */
package com.elvalin.baonet.loader;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.dto.FeedArticle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyPageLoader extends CallbackHolder {

    public VolleyPageLoader(LoadCallback callback) {
        setCallback(callback);
    }

    /**
     * pageId and page are sent as strings, and the page size is fixed at 20.
     */
    public void loadPage(final String pageId, final String page) {
        AppUtils.log(page + "---load page thu may");
        StringRequest request = new StringRequest(Request.Method.POST, "http://newsfeed.example/api/tin-tuc", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                AppUtils.log("reques :" + response);
                JSONObject result = null;
                try {
                    result = new JSONObject(response);

                    FeedArticle[] lstData = com.elvalin.baonet.util.AppUtils.getGson().fromJson(result.getJSONArray("data").toString(), FeedArticle[].class);
                    callback.onResult(lstData);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFinished();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are logged and end the load with onFinished.
                AppUtils.log("reques eror .............dddddddddddddddd..");
                callback.onFinished();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("page_id", pageId);
                params.put("category_id", "");
                params.put("page", page);
                params.put("page_size", "20");
                return params;
            }
        };
        // With caching off, a repeated page request goes to the network rather than to Volley's
        // cache.
        request.setShouldCache(false);
        // Needs HomeBAONET.mainActivity already set, or this throws NullPointerException.
        com.elvalin.baonet.ThanhMEnu.RequestManager.getInstance(HomeBAONET.mainActivity.getApplicationContext()).addToRequestQueue(request);
    }
}
