/*
 * Starts the blocklist loading in the background, then polls every 20 ms for up to 5 s until a
 * known listed host reports blocked. It then checks that listed hosts and their subdomains match,
 * and that a look-alike suffix, a parent domain, text that is not a URL and an empty string do
 * not.
 */
package com.elvalin.baonet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad host blocklist, read from its asset; no app launch. */
@RunWith(RobolectricTestRunner.class)
public class AdHostBlockerTest {

    @Test
    public void blocksListedHostsAndTheirSubdomainsOnly() throws Exception {
        AdHostBlocker.loadBlocklistAsync(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 5000;
        // The wait is needed because loading is asynchronous. If it never finishes, the first
        // assertTrue fails after 5 s.
        while (!AdHostBlocker.isBlockedUrl("http://ads.example/banner.js") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(AdHostBlocker.isBlockedUrl("http://ads.example/banner.js"));
        assertTrue(AdHostBlocker.isBlockedUrl("https://cdn.eu.tracker.example/pixel?id=1"));

        assertFalse(AdHostBlocker.isBlockedUrl("http://news.example/tin/101.html"));
        // "badads.example" ends in "ads.example" but is a different host, so matching has to
        // respect label boundaries.
        assertFalse(AdHostBlocker.isBlockedUrl("http://badads.example/"));
        assertFalse(AdHostBlocker.isBlockedUrl("http://example/"));
        assertFalse(AdHostBlocker.isBlockedUrl("not a url"));
        assertFalse(AdHostBlocker.isBlockedUrl(""));
    }
}
