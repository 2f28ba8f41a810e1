/*
 * Fetches a JSON object over OkHttp and passes its "data" array, parsed by Gson into
 * FeedArticle[], to the callback from CallbackHolder. load() enqueues the call. The response line
 * is logged before parsing, and any exception during parsing ends the load with onFinished.
 */
package com.elvalin.baonet.loader;

import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.dto.FeedArticle;
import com.elvalin.baonet.util.HttpClientHolder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class CategoryLoader extends CallbackHolder {
    String url;
    Object requestTag;

    public CategoryLoader(Object requestTag, String url, LoadCallback callback) {
        this.requestTag = requestTag;
        // The URL is used as given; unlike the other OkHttp loaders, no junk time parameter is
        // appended here.
        this.url = url;
        setCallback(callback);
    }

    public void load() {
        HttpClientHolder.getInstance().getClient().newCall(com.elvalin.baonet.util.AppUtils.buildRequest(url, requestTag)).enqueue(new CategoryCallback());
    }

    class CategoryCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            callback.onFinished();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Logs the response line before the body is read, so a non-JSON response still leaves
            // a log entry.
            AppUtils.log("tra ve cai j day troi :" + response.toString());
            try {
                JSONObject result = new JSONObject(response.body().string());

                AppUtils.log(url);
                // A missing "data" key throws JSONException, which the catch below handles.
                FeedArticle[] lstData = com.elvalin.baonet.util.AppUtils.getGson().fromJson(result.getJSONArray("data").toString(), FeedArticle[].class);
                callback.onResult(lstData);

            } catch (Exception e) {
                // On error onFinished is called.
                AppUtils.log("loi download json cat  ve : " + e.toString());
                callback.onFinished();
            }
        }
    }
}
