/*
 * Fetches a bare JSON array over OkHttp and passes it, parsed by Gson into ArticleItem[], to the
 * callback from CallbackHolder. It works like ArticleArrayLoader, except that the body itself is
 * the array, with no "data" wrapper. load() enqueues the call asynchronously.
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

public class ArticleListLoader extends CallbackHolder {
    String url;
    Object requestTag;

    public ArticleListLoader(Object requestTag, String url, LoadCallback callback) {
        this.requestTag = requestTag;
        // Appends the current millis as a junk parameter, using & if the URL already has a query,
        // so each load made in a new millisecond gets a distinct URL.
        this.url = url.contains("?") ? (url + "&junk=" + System.currentTimeMillis()) : (url + "?junk=" + System.currentTimeMillis());
        setCallback(callback);
    }

    public void load() {
        HttpClientHolder.getInstance().getClient().newCall(com.elvalin.baonet.util.AppUtils.buildRequest(url, requestTag)).enqueue(new ArticleListCallback());
    }

    class ArticleListCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            // Network failure calls onFinished, as a parse failure below does.
            callback.onFinished();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                // Expects a top-level array; for example, [{"id":"1"}] gives one ArticleItem whose
                // articleId is "1".
                ArticleItem[] lstData = com.elvalin.baonet.util.AppUtils.getGson().fromJson(response.body().string(), ArticleItem[].class);
                callback.onResult(lstData);
            } catch (Exception e) {
                // Malformed JSON ends the load, so callers waiting for a result stop waiting.
                AppUtils.log("loi download json j ve : " + e.toString());
                callback.onFinished();
            }
        }
    }
}
