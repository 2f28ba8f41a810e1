/*
 * Fetches a URL over OkHttp and passes the body string to the callback unparsed; only a network
 * failure calls onFinished.
 */
package com.elvalin.baonet.loader;

import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.util.HttpClientHolder;
import com.elvalin.baonet.util.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class StringLoader extends CallbackHolder {
	String url;
	Object requestTag;

	public StringLoader(Object requestTag, String url, LoadCallback callback) {
		this.requestTag = requestTag;
		// Adds a junk parameter holding the current millis, joined by ? or & as the URL requires.
		this.url = url.contains("?") ? (url + "&junk=" + System
				.currentTimeMillis()) : (url + "?junk=" + System
				.currentTimeMillis());
		setCallback(callback);
	}

	public void load() {
		HttpClientHolder
				.getInstance()
				.getClient()
				.newCall(
						AppUtils.buildRequest(url, requestTag)).enqueue(
						new StringCallback());
	}

	class StringCallback implements Callback {
		@Override
		public void onFailure(Call call, IOException e) {
			callback.onFinished();
			e.printStackTrace();
		}

		@Override
		public void onResponse(Call call, Response response)
				throws IOException {
			// The HTTP status is not checked, so error responses also reach onResult.
			callback.onResult(response.body().string());

		}
	}
}
