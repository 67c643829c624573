/*
 * Exercises NetworkManager against a StubServer that is started before each test and stopped after
 * it. The tests cover a success, a server-side error, an HTTP error, a refused connection, where
 * headers and params are placed, and a timeout. Each request gets a Recorder listener: onResponse
 * results land in response, onComplete results in failure, and onFinish sets finished.
 * Recorder.await drains the main looper until finished is set, so assertions read the fields only
 * after the request's callbacks have run.
 */
package com.ss.union.game.sdk.common.net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ss.union.game.sdk.common.request.model.GetRequest;
import com.ss.union.game.sdk.common.request.model.HttpRequest;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    private static final String PRIVACY_URL = "https://gamesdk.example/game_sdk/light_game/privacy";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serverAnswersReachOnResponseOrOnComplete() throws Exception {
        // These stub fields decide the privacy payload the stub returns, and they are read back in
        // the assertions below.
        server.usePrivacyPopup = true;
        server.userProtocol = "https://protocol.example/user";
        Recorder<PostRequest> ok = new Recorder<>();
        NetworkManager.post(PRIVACY_URL).addQuery("device_platform", "android")
                .addQuery("package", "com.game").setObjectListener(ok);
        // The result's data holds the whole response body; the privacy fields sit one level down
        // under its data key.
        JSONObject data = ok.await().response.data.getJSONObject("data");
        assertTrue(data.getBoolean("use_privacy_popup"));
        assertEquals("https://protocol.example/user", data.getString("user_protocol"));
        assertNull(ok.failure);

        Recorder<PostRequest> missing = new Recorder<>();
        // Without the package query the stub answers with its MISSING_PARAMETER code. That answer
        // reaches onComplete carrying the server's message, so response stays null.
        NetworkManager.post(PRIVACY_URL).addQuery("device_platform", "android").setObjectListener(missing);
        assertEquals(StubServer.MISSING_PARAMETER, missing.await().failure.getCode());
        assertEquals("missing parameter package", missing.failure.getMessage());
        assertNull(missing.response);
    }

    @Test
    public void httpErrorsAndRefusedConnectionsReachOnComplete() throws Exception {
        Recorder<GetRequest> notFound = new Recorder<>();
        NetworkManager.get("https://gamesdk.example/no_such_path").setObjectListener(notFound);
        // An unknown path yields an HTTP 404, exposed as statusCode on the failure result instead
        // of a server error code.
        assertEquals(404, notFound.await().failure.statusCode);
        assertNull(notFound.response);

        int closedPort;
        // Binding port 0 lets the OS pick a free port, and the try block closes the socket at its
        // end. Nothing then listens on that port, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Requests here follow the stub.server.url system property. Pointing it at the closed port
        // makes the next request fail before any HTTP status exists, which is reported as
        // NETWORK_ERROR_CODE.
        System.setProperty("stub.server.url", "http://127.0.0.1:" + closedPort);
        Recorder<GetRequest> refused = new Recorder<>();
        NetworkManager.get("https://gamesdk.example/game_sdk/light_game/privacy").setObjectListener(refused);
        assertEquals(RequestListener.NETWORK_ERROR_CODE, refused.await().failure.getCode());
        assertNull(refused.response);
    }

    @Test
    public void getRequestSendsHeadersAsHeadersParamsInTheQueryAndTimeoutsInMillis() throws Exception {
        // The echo endpoint returns what arrived as the lg_header header and as the lg_param query
        // parameter. String.valueOf turns a missing value into the text null instead of throwing,
        // so a misplaced value shows up as a failed string comparison.
        server.endpoints.put("/echo", call -> new JSONObject().put("header", String.valueOf(call.headers.getFirst("lg_header")))
                .put("query", String.valueOf(call.params.get("lg_param"))));
        Recorder<GetRequest> echo = new Recorder<>();
        NetworkManager.get("https://gamesdk.example/echo").addHeader("lg_header", "h").addParam("lg_param", "p")
                .setObjectListener(echo);
        JSONObject data = echo.await().response.data.getJSONObject("data");
        assertEquals("h", data.getString("header"));
        assertEquals("p", data.getString("query"));

        // An answer 3 s late is past a 1000 ms timeout.
        server.endpoints.put("/slow", call -> {
            Thread.sleep(3000);
            return new JSONObject();
        });
        Recorder<GetRequest> slow = new Recorder<>();
        // setTimeoutMillis takes milliseconds. If 1000 were read as seconds it would outlast the
        // 3000 ms sleep, the request would succeed and response would not be null.
        NetworkManager.get("https://gamesdk.example/slow").setTimeoutMillis(1000).setObjectListener(slow);
        assertEquals(RequestListener.NETWORK_ERROR_CODE, slow.await().failure.getCode());
        assertNull(slow.response);
    }

    /** Keeps what a request ends in; callbacks come on the main looper. */
    private static class Recorder<R extends HttpRequest> extends RequestListener<JSONObject, R> {
        /**
         * Set only by onResponse, the success path.
         */
        RequestResult<JSONObject, R> response;
        /**
         * Set only by onComplete, where errors arrive in these tests; keeping it apart from
         * response lets each test assert the other path stayed null.
         */
        RequestResult<JSONObject, R> failure;
        boolean finished;

        @Override
        public void onResponse(R request, RequestResult<JSONObject, R> result) {
            response = result;
        }

        @Override
        public void onComplete(R request, RequestResult<JSONObject, R> result) {
            failure = result;
        }

        @Override
        public void onFinish(R request) {
            // Marks the end of the request whichever path it took; await waits on this flag.
            finished = true;
        }

        Recorder<R> await() throws InterruptedException {
            // Up to 3000 rounds of a 10 ms sleep, about 30 s in all. Each sleep lets the network
            // thread progress, and idle() then runs the callbacks it posted to the main looper.
            for (int i = 0; i < 3000 && !finished; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            // Fails the test instead of handing back a half-filled Recorder when the request never
            // finished within the polling limit.
            assertTrue(finished);
            return this;
        }
    }
}
