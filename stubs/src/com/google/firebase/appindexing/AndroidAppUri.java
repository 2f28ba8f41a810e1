// Stand-in for Firebase App Indexing's AndroidAppUri: reads an app referrer uri "<scheme>://<package>/<scheme>/<host>/<path>".
package com.google.firebase.appindexing;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class AndroidAppUri {
    private final Uri uri;

    private AndroidAppUri(Uri uri) {
        this.uri = uri;
    }

    public static AndroidAppUri newAndroidAppUri(Uri uri) {
        // Only the host is checked, so any scheme passes; the library accepts only android-app
        // uris.
        if (TextUtils.isEmpty(uri.getHost())) {
            throw new IllegalArgumentException("No package name in " + uri);
        }
        return new AndroidAppUri(uri);
    }

    public String getPackageName() {
        return uri.getHost();
    }

    /** The web link the path holds, or null when it holds no scheme and host. */
    public Uri getDeepLinkUri() {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme(segments.get(0)).authority(segments.get(1));
        for (String segment : segments.subList(2, segments.size())) {
            builder.appendPath(segment);
        }
        return builder.encodedQuery(uri.getEncodedQuery()).encodedFragment(uri.getEncodedFragment()).build();
    }
}
