/*
 * Decides whether a URL's host, or any parent domain of it, is on a host blocklist read from a
 * bundled asset, and supplies an empty response to return in place of blocked requests.
 * loadBlocklistAsync fills the shared static set on a background task. isBlockedUrl can be called
 * before that finishes, and then it sees only the hosts read so far, or none.
 */
package com.elvalin.baonet;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;
import okio.BufferedSource;
import okio.Okio;

public class AdHostBlocker {

    // Synchronized: the background task fills it while pages may already look hosts up.
    private static final Set<String> blockedHosts = Collections.synchronizedSet(new HashSet<String>());
    private static final String BLOCKLIST_ASSET = "pgl.yoyo.org.txt";

    /**
     * Returns at once. An unreadable asset is ignored, which leaves the set empty or partly
     * filled, so fewer hosts or none are blocked.
     */
    public static void loadBlocklistAsync(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    readBlocklist(context);
                } catch (IOException ignored) {
                    //file could not be read, adblock won't be available
                }
                return null;
            }
        }.execute();
    }

    @WorkerThread
    private static void readBlocklist(Context context)
            throws IOException {
        AssetManager as = context.getAssets();
        InputStream is = as.open(BLOCKLIST_ASSET);
        BufferedSource source = Okio.buffer(Okio.source(is));

        String line;
        // Each line is added as it stands, one host per line, without trimming or skipping any
        // line.
        while ((line = source.readUtf8Line()) != null) {
            blockedHosts.add(line);
        }
        source.close();
        is.close();
    }

    public static boolean isBlockedUrl(String input) {
        HttpUrl url = HttpUrl.parse(input);
        // A URL that HttpUrl cannot parse gives an empty host, which is never blocked.
        return isBlockedHost(url != null ? url.host() : "");
    }

    private static boolean isBlockedHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Tries the host, then drops everything up to the first dot and recurses.
        // "a.ads.example.com" checks "a.ads.example.com", then "ads.example.com", then
        // "example.com"; "com" has no dot and returns false without a lookup, so a dot-less host
        // is never matched. The length check stops the recursion at a trailing dot.
        int indexDot = host.indexOf(".");
        if (indexDot >= 0) {
            return blockedHosts.contains(host) || (indexDot + 1 < host.length() && isBlockedHost(host.substring(indexDot + 1)));
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static WebResourceResponse emptyResponse() {
        // Zero-byte plain-text body, returned in place of a blocked resource.
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }
}
