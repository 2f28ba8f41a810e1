package com.elvalin.baonet.post;

import com.elvalin.baonet.util.HttpClientHolder;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a URL synchronously with the shared OkHttp client and parses the body as a JSONObject.
 */
public class JsonLoader {

    /**
     * Returns null when the request or the parse fails. The body is read as ISO-8859-1, one char
     * a byte, because the callers turn each string back into UTF-8 text.
     */
    public JSONObject loadJson(String url) {
        try {
            // execute() blocks, so calling this on the main thread fails with
            // NetworkOnMainThreadException, which the catch turns into null.
            Response response = HttpClientHolder.getInstance().getClient()
                    .newCall(new Request.Builder().url(url).build()).execute();
            try {
                return new JSONObject(new String(response.body().bytes(), "ISO-8859-1"));
            } finally {
                // Closed in finally, so the connection goes back to the pool even when parsing
                // throws.
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
