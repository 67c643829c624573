/*
 * The privacy init step stores the user and privacy protocol urls the stub server replies with.
 * After the chain finishes, openUserProtocol and openPrivacyProtocol each open a BrowserFragment
 * that loads exactly the stored url. openIdentifyProtocol, for which the stub was given no url,
 * shows the no-network toast.
 */
package com.ss.union.game.sdk.core.protocol;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.idle;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.run;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.startGame;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.init.InitTestSupport;
import com.ss.union.game.sdk.core.base.init.task.CoreBaseInitTask;
import com.ss.union.game.sdk.core.base.init.task.PrivacyPolicyInitTask;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.stub.StubServer;
import com.ss.union.game.sdk.v.core.VGameCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProtocolManagerTest {

    @Test
    public void protocolPagesOpenTheUrlsThePrivacyReplyStored() throws Exception {
        StubServer server = StubServer.start();
        try {
            server.userProtocol = "https://protocol.example/user";
            server.privacyProtocol = "https://protocol.example/privacy";
            Activity game = startGame();
            InitTestSupport.Marker done = new InitTestSupport.Marker();
            run(new CoreBaseInitTask(game), new PrivacyPolicyInitTask(), done);
            // The privacy reply is handled on the main looper, so the urls are stored only once
            // the Marker is reached.
            waitFor(() -> done.reached);

            VGameCore.openUserProtocol();
            assertEquals(server.userProtocol, loadedUrl(game));
            Thread.sleep(1000); // clicks within a second are dropped
            VGameCore.openPrivacyProtocol();
            assertEquals(server.privacyProtocol, loadedUrl(game));
            // Same one-second gap, so the next open is not dropped.
            Thread.sleep(1000);
            VGameCore.openIdentifyProtocol();
            // idle runs the main looper so the toast is shown before its text is read.
            idle();
            assertEquals(ResourceUtils.getString("lg_no_net_work_tips"), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    /** The url the opened page loaded; the page is closed again. */
    private static String loadedUrl(Activity game) throws Exception {
        // Waits for the page, reads the last url its web view's shadow recorded, then presses back
        // so the next open starts with this page gone.
        BrowserFragment page = waitForPage(game, BrowserFragment.class);
        String url = shadowOf((WebView) page.getView().findViewById(ResourceUtils.getId("lg_browser_web_view"))).getLastLoadedUrl();
        click(page, "lg_browser_back");
        return url;
    }
}
