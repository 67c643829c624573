/*
 * Runs one Robolectric test that plays a first game start from end to end. It starts a StubServer
 * set up for the privacy popup and builds the activity. It then waits for the privacy page, taps
 * agree and grants the permission request. Finally it waits until VGameCore reports a successful
 * init. Each step prints a line tagged [example], and the server is stopped in finally even when a
 * wait or lookup throws.
 */
package com.example.game;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.answerPermissionRequest;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;

import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.stub.StubServer;
import com.ss.union.game.sdk.v.core.VGameCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Starts ExampleGameActivity under Robolectric against StubServer, answers the SDK's prompts as a
 * player would, and prints what the SDK showed and the init result.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void startTheGame() throws Exception {
        StubServer server = StubServer.start();
        try {
            // These settings must be in place before the activity is built, because setup() runs
            // onCreate and so starts the SDK init.
            server.usePrivacyPopup = true;
            server.userProtocol = "https://protocol.example/user";
            server.privacyProtocol = "https://protocol.example/privacy";
            // setup() takes the activity through its start lifecycle, so the status already reads
            // the starting message when it is printed next.
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            print("game", game.getStatus());

            PrivacyPolicyFragment privacy = waitForPage(game, PrivacyPolicyFragment.class);
            print("SDK shows the privacy prompt", text(privacy, "lg_privacy_policy_webView"));
            print("player taps", text(privacy, "lg_privacy_policy_agree"));
            click(privacy, "lg_privacy_policy_agree");

            String[] asked = answerPermissionRequest(game, true);
            print("SDK asks the system for", Arrays.toString(asked));
            print("player taps", "allow");

            waitFor(VGameCore::isSdkInitSuccess);
            print("VGameCore.isSdkInitSuccess()", String.valueOf(VGameCore.isSdkInitSuccess()));
            print("game", game.getStatus());
        } finally {
            server.stop();
        }
    }

    private static String text(PrivacyPolicyFragment page, String id) {
        // Looks the view up by resource name through ResourceUtils.getId and casts it to TextView.
        // Call it only after waitForPage has returned the fragment, because getView is null before
        // the page has a view.
        return ((TextView) page.getView().findViewById(ResourceUtils.getId(id))).getText().toString();
    }

    private static void print(String who, CharSequence what) {
        System.out.println("[example] " + who + ": " + what);
    }
}
