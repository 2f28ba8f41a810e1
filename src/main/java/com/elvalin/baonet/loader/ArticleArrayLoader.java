/*
 * Fetches JSON over OkHttp and passes the "data" array, parsed by Gson into ArticleItem[], to the
 * callback kept by CallbackHolder. Call load() after construction; it enqueues the request
 * asynchronously. The inner callback then reports through onResult on success, or through
 * onFinished on a network or parse failure.
 */
package com.elvalin.baonet.loader;

import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.util.HttpClientHolder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class ArticleArrayLoader extends CallbackHolder {
    String url;
    Object requestTag;

    public ArticleArrayLoader(Object requestTag, String url, LoadCallback callback) {
        this.requestTag = requestTag;
        // Adds a junk parameter holding the current millis, joined with & when a query already
        // exists: "a?p=1" becomes "a?p=1&junk=123", and "a" becomes "a?junk=123".
        this.url = url.contains("?") ? (url + "&junk=" + System.currentTimeMillis()) : (url + "?junk=" + System.currentTimeMillis());
        setCallback(callback);
    }

    public void load() {
        HttpClientHolder.getInstance().getClient().newCall(com.elvalin.baonet.util.AppUtils.buildRequest(url, requestTag)).enqueue(new ArticleArrayCallback());
    }

    class ArticleArrayCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            callback.onFinished();
            e.printStackTrace();
        }

        
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                // The body is read once as a string and must be a JSON object, not a bare array.
                JSONObject result = new JSONObject(response.body().string());

                ArticleItem[] lstData = com.elvalin.baonet.util.AppUtils.getGson().fromJson(result.getJSONArray("data").toString(), ArticleItem[].class);
                callback.onResult(lstData);
            } catch (Exception e) {
                // Any failure, including a missing "data" key, is logged and ends the load.
                AppUtils.log("loi download json ve : " + e.toString());
                callback.onFinished();
            }
        }
    }
}
