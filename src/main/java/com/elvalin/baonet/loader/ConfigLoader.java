/*
 * Downloads the ad settings, parses them with Gson into a new AdConfig that becomes the shared
 * instance, and passes the raw body to the callback. load() enqueues the request. Results arrive
 * through onResult, or through onFinished on a network failure.
 */
package com.elvalin.baonet.loader;

import com.balysv.materialmenu.MaterialMenuView;
import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.dto.AdConfig;
import com.elvalin.baonet.util.HttpClientHolder;
import com.elvalin.baonet.util.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ConfigLoader extends CallbackHolder {
    Object requestTag;

    public ConfigLoader(Object requestTag, LoadCallback callback) {
        this.requestTag = requestTag;
        setCallback(callback);
    }

    public void load() {
        // The current millis is appended to the fixed URL prefix.
        HttpClientHolder.getInstance().getClient().newCall(AppUtils.buildRequest(MaterialMenuView.a("Wdx+hnyLJ6/iGMueX+jj3joCjquDf3jIu4xsm7WnmJJ0jEDLr6nsIa7xQHIqsfVuhKEvl7JKFTIrK6t8ZK0ttg==") + System.currentTimeMillis(), requestTag)).enqueue(new ConfigCallback());
    }

    class ConfigCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            callback.onFinished();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read outside the try, so an IOException here leaves onResponse without
            // calling either callback method.
            String result = response.body().string();
            try {

                AdConfig.setInstance( AppUtils.getGson().fromJson(result, AdConfig.class));
            }
            catch(Exception e){
                e.printStackTrace();
            }
            // This runs even when parsing failed, in which case AdConfig keeps its previous
            // instance.
            callback.onResult(result);
        }
    }
}
