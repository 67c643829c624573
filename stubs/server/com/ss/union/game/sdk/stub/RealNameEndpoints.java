// Stand-in for the SDK backend's real-name part (with StubServer). A name and id number verify when
// they match an identity added with addIdentity; is_adult follows from the birth date inside the id
// number (18 years or more today). A device (told apart by the common param lg_sdk_platform_uid, the
// same device otherwise) keeps its verified state for identify_validate_info/device; a logged-in
// user's state is written into the account part's user.
package com.ss.union.game.sdk.stub;

import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RealNameEndpoints {
    /** error_code when the name and id number match no identity held. */
    public static final int IDENTITY_MISMATCH = 40003;
    private static final String PATH = "/game_sdk/light_game/";

    private StubServer server;
    /** id number (upper case) to name. */
    private final Map<String, String> identities = new ConcurrentHashMap<>();
    /** device key to its verified answer. */
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();

    void register(StubServer server) {
        this.server = server;
        server.endpoints.put(PATH + "identify_validate_info/device", call -> answer(devices.get(device(call))));
        server.endpoints.put(PATH + "identify_validate/device", this::verifyDevice);
        server.endpoints.put(PATH + "identify_validate", this::verifyUser);
    }

    /** Makes the server hold an identity (a person with that name and id number). */
    public void addIdentity(String name, String idNumber) {
        identities.put(idNumber.toUpperCase(), name);
    }

    private Object verifyDevice(StubServer.Call call) throws Exception {
        call.require("app_id");
        call.require("timestamp");
        call.require("token");
        JSONObject result = verify(call);
        devices.put(device(call), result);
        return answer(result);
    }

    private Object verifyUser(StubServer.Call call) throws Exception {
        call.require("app_id");
        JSONObject user = server.accounts.owner(call, "token");
        JSONObject result = verify(call);
        user.put("has_identify_validated", true).put("is_adult", result.getBoolean("is_adult"));
        return answer(result);
    }

    private JSONObject verify(StubServer.Call call) throws Exception {
        String id = call.require("identify_code").toUpperCase();
        if (!call.require("identify_name").equals(identities.get(id))) {
            throw new StubServer.Failure(IDENTITY_MISMATCH, "姓名与身份证号不一致，认证失败");
        }
        String birth = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
        boolean adult = !LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE).plusYears(18).isAfter(LocalDate.now());
        return new JSONObject().put("has_identify_validated", true).put("is_adult", adult);
    }

    private static String device(StubServer.Call call) {
        return String.valueOf(call.param("lg_sdk_platform_uid"));
    }

    private static JSONObject answer(JSONObject state) throws Exception {
        return state != null ? new JSONObject(state.toString())
                : new JSONObject().put("has_identify_validated", false).put("is_adult", false);
    }
}
