/*
 * Starts the app on its home screen, then checks that AppHost reports filled lists and that the
 * screen shows one known headline.
 */
package com.elvalin.baonet;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppDriver {

    @Test
    public void launcherOpensHomeWithTitlesFromTheServer() throws Exception {
        launchHome();
        assertTrue(AppHost.listsHaveData());
        assertTrue(screen(), screen().contains("Người dân phấn khởi khi cây cầu mới chính thức thông xe"));
    }
}
