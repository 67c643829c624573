/*
 * Checks the mail service end to end against the stub server. A fetch before login fails, and
 * after login a mail the server holds for the player's open id comes back with its id and content.
 * Acking that mail empties the list, and a response whose sign has been overwritten is refused.
 * The class is its own fetch and ack callback, so every outcome lands in the shared result field,
 * which the helpers clear before each request and then poll until it is set.
 */
package com.ss.union.game.sdk.mail;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.account.AccountTestSupport;
import com.ss.union.game.sdk.mail.callback.LGMailAckCallBack;
import com.ss.union.game.sdk.mail.callback.LGMailFetchCallBack;
import com.ss.union.game.sdk.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailServiceTest implements LGMailFetchCallBack, LGMailAckCallBack {
    /**
     * Key of the mail endpoint in the stub server's endpoint map; the last step swaps its handler
     * under this key.
     */
    private static final String MAIL = "/game_sdk/light_game/mail";
    /**
     * Last callback outcome: the fetched data, "acked", or "fail " followed by the code.
     */
    private String result;

    @Override
    public void onSuccess(String data) {
        result = data;
    }

    @Override
    public void onSuccess() {
        result = "acked";
    }

    @Override
    public void onFail(int code, String msg) {
        result = "fail " + code;
    }

    @Test
    public void theSignedMailsOfThePlayerAreFetchedAndClaimedAndABadSignIsRefused() throws Exception {
        AccountTestSupport sdk = new AccountTestSupport(1, false);
        ILGMailService mail = LGAccountManager.getMailService();
        mail.fetchMail(sdk.game, this);
        // No wait is needed here: without a login the fetch fails at once, inside the call, with
        // code 0.
        assertEquals("fail 0", result);
        LGAccountManager.getAccountService().loginNormal(sdk.game);
        sdk.awaitResult();
        long id = sdk.server.services.addMail(sdk.user.open_id, "Gift", "see https://gamesdk.example/gift",
                new JSONArray().put(new JSONObject().put("key", "gold").put("count", 100)));

        JSONArray mails = new JSONArray(fetch(mail, sdk));
        assertEquals(id, mails.getJSONObject(0).getLong("mail_id"));
        assertEquals("see https://gamesdk.example/gift", mails.getJSONObject(0).getString("content"));
        // An empty id array is refused synchronously with code 5, so the assertion needs no wait.
        mail.ackMail(sdk.game, new int[0], this);
        assertEquals("fail 5", result);
        // Cleared so the wait below sees the ack's own outcome and not the earlier failure.
        result = null;
        mail.ackMail(sdk.game, new int[]{(int) id}, this);
        waitFor(() -> result != null);
        assertEquals("acked", result);
        assertEquals("[]", fetch(mail, sdk));

        StubServer.Endpoint real = sdk.server.endpoints.get(MAIL);
        // Wraps the real handler and overwrites the response's sign with a fixed value that does
        // not match, so the client rejects the fetch with code 2.
        sdk.server.endpoints.put(MAIL, call -> ((JSONObject) real.handle(call)).put("sign", "0123456789abcdef"));
        assertEquals("fail 2", fetch(mail, sdk));
    }

    /**
     * Clears result, starts a fetch and waits for its callback; returns either the mail JSON array
     * as text or "fail <code>".
     */
    private String fetch(ILGMailService mail, AccountTestSupport sdk) throws Exception {
        result = null;
        mail.fetchMail(sdk.game, this);
        waitFor(() -> result != null);
        return result;
    }
}
