/*
 * Calls the loaders directly, each with an Outcome that records how the load ended. An answer in a
 * shape a loader does not read must still reach onFinished. VolleyPageLoader pages must reuse the
 * same Volley dispatcher threads, and a page that cannot connect must also end in onFinished.
 */
package com.elvalin.baonet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkDispatcher;
import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.loader.ArticleArrayLoader;
import com.elvalin.baonet.loader.ArticleListLoader;
import com.elvalin.baonet.loader.CategoryLoader;
import com.elvalin.baonet.loader.VolleyPageLoader;

import java.net.ServerSocket;

import org.junit.Test;

/** The loaders as the lists call them, against the stand-in server: each load ends in onResult or onFinished. */
public class LoadersTest extends AppDriver {

    /**
     * Both fields are volatile because a loader may call back on another thread while the test
     * polls them.
     */
    static class Outcome implements CallbackHolder.LoadCallback {
        volatile Object result;
        volatile boolean finished;

        public void onResult(Object result) {
            this.result = result;
        }

        public void onFinished() {
            finished = true;
        }
    }

    /**
     * Counts live Volley NetworkDispatcher threads; if the count is the same after more loads, no
     * new request queue started its dispatchers.
     */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void anAnswerThatIsNotTheExpectedJsonEndsTheLoad() throws Exception {
        // related articles of a post the server does not know: a 404 text, not an array
        Outcome related = new Outcome();
        new ArticleListLoader("viewArcFragment", "http://news.example/wp-api-mobile.php?action=related_arc&post_id=999&limit=4", related).load();
        // the recent feed is a bare array, not the {"data": [...]} that these two loaders read
        Outcome articles = new Outcome(), sources = new Outcome();
        new ArticleArrayLoader("StartActivity", "http://newsapp.example/wp-api-mobile.php?action=recent", articles).load();
        new CategoryLoader("StartActivity", "http://newsapp.example/wp-api-mobile.php?action=recent", sources).load();
        // The wait's own result is not asserted; the three asserts after it show which load did
        // not finish.
        pumpUntil(() -> related.finished && articles.finished && sources.finished, 10000);
        assertTrue(related.finished);
        assertTrue(articles.finished);
        assertTrue(sources.finished);
    }

    @Test
    public void sourcePagesShareOneRequestQueueAndAFailedPageEndsTheLoad() throws Exception {
        launchHome();
        Outcome first = new Outcome();
        new VolleyPageLoader(first).loadPage("1", "1");
        pumpUntil(() -> first.result != null, 10000);
        assertNotNull(first.result);
        // The count is taken after page 1, so it includes the queue set up for the first load.
        // Pages 2 and 3 must not change it.
        long threads = volleyThreads();
        for (int page = 2; page <= 3; page++) {
            Outcome next = new Outcome();
            new VolleyPageLoader(next).loadPage("1", "" + page);
            pumpUntil(() -> next.result != null, 10000);
            assertNotNull(next.result);
        }
        assertEquals(threads, volleyThreads());

        // no network: nothing answers at the proxy's address
        String port = System.getProperty("http.proxyPort");
        // Binding to port 0 gets a free port, and closing it at once leaves nothing listening
        // there. Pointing http.proxyPort at that port makes page 4's request fail to connect, and
        // the old value is restored in finally.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            Outcome failed = new Outcome();
            new VolleyPageLoader(failed).loadPage("1", "4");
            pumpUntil(() -> failed.finished, 10000);
            assertTrue(failed.finished);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
