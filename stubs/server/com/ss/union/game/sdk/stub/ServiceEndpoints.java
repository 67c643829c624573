// Stand-in for the SDK backend's game services (with StubServer): feedback threads and posts, the
// pictures uploaded with them, in-game mails and redemption codes, all kept per player (open_id) of
// the account part's users. Mails and codes are signed the way the SDK checks them.
package com.ss.union.game.sdk.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ServiceEndpoints {
    public static final int THREAD_NOT_FOUND = 20001;
    public static final int CONTENT_EMPTY = 20002;
    public static final int MAIL_NOT_FOUND = 20101;
    public static final int CODE_NOT_FOUND = 20201;
    public static final int CODE_USED = 20202;
    public static final int CODE_EXPIRED = 20203;
    private static final String PATH = "/game_sdk/light_game/";
    private static final String SALT = "YOUR_SIGN_SALT";

    private final AtomicLong nextId = new AtomicLong(1);
    private StubServer server;
    /** The feedback types offered, in order; a test may change them. */
    public final List<String> feedbackTypes = new CopyOnWriteArrayList<>(new String[]{"游戏BUG", "充值问题", "账号问题", "意见建议"});
    /** open_id to that player's threads: thread fields, "helpful", "unread" and "posts". */
    private final Map<String, List<JSONObject>> threads = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> images = new ConcurrentHashMap<>();
    /** open_id to the mails held for that player ("claimed" once acknowledged). */
    private final Map<String, List<JSONObject>> mails = new ConcurrentHashMap<>();
    /** code to its record; "used_by" holds the open_id that confirmed it. */
    private final Map<String, JSONObject> codes = new ConcurrentHashMap<>();

    void register(StubServer server) {
        this.server = server;
        server.endpoints.put(PATH + "feedback/feedback_type", this::feedbackTypes);
        server.endpoints.put(PATH + "feedback/create_thread", this::createThread);
        server.endpoints.put(PATH + "upload/image", this::uploadImage);
        server.endpoints.put(PATH + "feedback/status", this::status);
        server.endpoints.put(PATH + "feedback/get_threads", this::getThreads);
        server.endpoints.put(PATH + "feedback/thread/detail", this::threadDetail);
        server.endpoints.put(PATH + "feedback/report_helpful", this::reportHelpful);
        server.endpoints.put(PATH + "feedback/create_post", this::createPost);
        server.endpoints.put(PATH + "mail", this::fetchMail);
        server.endpoints.put(PATH + "mail/ack", this::ackMail);
        server.endpoints.put(PATH + "redemption/get_code", call -> redeem(call, false));
        server.endpoints.put(PATH + "redemption/ack", call -> redeem(call, true));
    }

    /** A staff reply to a player's thread; the thread counts as replied and unread. */
    public void replyFeedback(String openId, long threadId, String content) throws Exception {
        JSONObject thread = find(openId, threadId);
        thread.getJSONArray("posts").put(post(content, "", true));
        thread.put("status", 1).put("unread", thread.getInt("unread") + 1);
    }

    /** Puts a mail in a player's mailbox and returns its id. */
    public long addMail(String openId, String title, String content, JSONArray rewards) throws Exception {
        long id = nextId.getAndIncrement();
        mails.computeIfAbsent(openId, k -> new CopyOnWriteArrayList<>()).add(new JSONObject().put("mail_id", id)
                .put("title", title).put("content", content).put("rewards", rewards).put("claimed", false));
        return id;
    }

    /** Adds a redemption code valid from now for a day, for a package of tools ({name,key,count}). */
    public void addCode(String code, String packageName, JSONArray tools) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        codes.put(code, new JSONObject().put("code", code).put("redemption_package_id", nextId.getAndIncrement())
                .put("redemption_package_name", packageName).put("tools", tools)
                .put("started_at", now).put("expired_at", now + 86400).put("used_by", ""));
    }

    private Object feedbackTypes(StubServer.Call call) throws Exception {
        call.require("app_id");
        JSONArray types = new JSONArray();
        for (int i = 0; i < feedbackTypes.size(); i++) {
            types.put(new JSONObject().put("id", i + 1).put("name", feedbackTypes.get(i)));
        }
        return types;
    }

    private Object createThread(StubServer.Call call) throws Exception {
        String openId = owner(call);
        JSONObject thread = new JSONObject().put("thread_id", nextId.getAndIncrement())
                .put("feedback_type_name", call.require("feedback_type_name")).put("content", content(call))
                .put("mobile_phone", String.valueOf(call.param("mobile_phone"))).put("create_time", System.currentTimeMillis() / 1000)
                .put("status", 0).put("helpful", 0).put("unread", 0)
                .put("posts", new JSONArray().put(post(content(call), call.param("images"), false)));
        threads.computeIfAbsent(openId, k -> new CopyOnWriteArrayList<>()).add(thread);
        return new JSONObject();
    }

    /** POST stores the pictures and answers their urls; GET ?id= answers a stored picture. */
    private Object uploadImage(StubServer.Call call) throws Exception {
        if ("GET".equals(call.method)) {
            byte[] image = images.get(Long.parseLong(call.require("id")));
            if (image == null) {
                throw new StubServer.Failure(404, "no image");
            }
            return image;
        }
        owner(call);
        JSONArray urls = new JSONArray();
        for (byte[] image : call.files.getOrDefault("images", new ArrayList<>())) {
            long id = nextId.getAndIncrement();
            images.put(id, image);
            urls.put(new JSONObject().put("url", server.url() + PATH + "upload/image?id=" + id));
        }
        return urls;
    }

    private Object status(StubServer.Call call) throws Exception {
        int unreadThreads = 0;
        int unreadReplies = 0;
        for (JSONObject thread : threads.getOrDefault(owner(call), new ArrayList<>())) {
            unreadThreads += thread.getInt("unread") > 0 ? 1 : 0;
            unreadReplies += thread.getInt("unread");
        }
        return new JSONObject().put("unread_thread_count", unreadThreads).put("unread_reply_count", unreadReplies);
    }

    private Object getThreads(StubServer.Call call) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject thread : threads.getOrDefault(owner(call), new ArrayList<>())) {
            JSONObject item = new JSONObject(thread.toString()).put("has_unread", thread.getInt("unread") > 0);
            item.remove("posts");
            list.put(item);
        }
        return new JSONObject().put("threads", list);
    }

    private Object threadDetail(StubServer.Call call) throws Exception {
        JSONObject thread = thread(call);
        thread.put("unread", 0);
        return thread;
    }

    private Object reportHelpful(StubServer.Call call) throws Exception {
        thread(call).put("helpful", Boolean.parseBoolean(call.require("is_helpful")) ? 1 : 2);
        return new JSONObject();
    }

    private Object createPost(StubServer.Call call) throws Exception {
        JSONObject thread = thread(call);
        thread.getJSONArray("posts").put(post(content(call), call.param("images"), false));
        return new JSONObject();
    }

    private Object fetchMail(StubServer.Call call) throws Exception {
        String appId = call.require("app_id");
        String openId = owner(call);
        JSONArray list = new JSONArray();
        for (JSONObject mail : mails.getOrDefault(openId, new ArrayList<>())) {
            if (!mail.getBoolean("claimed")) {
                JSONObject item = new JSONObject(mail.toString());
                item.remove("claimed");
                list.put(item);
            }
        }
        // The SDK cuts the raw text of "mails" out of the body and checks the sign against it.
        return new JSONObject().put("mails", list).put("sign", mailSign(appId, openId, list.toString()));
    }

    private Object ackMail(StubServer.Call call) throws Exception {
        String appId = call.require("app_id");
        String openId = owner(call);
        JSONArray ids = new JSONArray(call.require("mail_ids"));
        List<JSONObject> held = mails.getOrDefault(openId, new ArrayList<>());
        List<JSONObject> acked = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject found = null;
            for (JSONObject mail : held) {
                found = mail.getLong("mail_id") == ids.getLong(i) ? mail : found;
            }
            if (found == null) {
                throw new StubServer.Failure(MAIL_NOT_FOUND, "邮件不存在");
            }
            acked.add(found);
        }
        for (JSONObject mail : acked) {
            mail.put("claimed", true);
        }
        String text = ids.toString();
        return new JSONObject().put("mail_ids", text).put("sign", mailSign(appId, openId, text));
    }

    /** get_code answers a held, unused, current code; ack also marks it used by this player. */
    private Object redeem(StubServer.Call call, boolean confirm) throws Exception {
        call.require("app_id");
        call.require("package");
        JSONObject user = server.accounts.owner(call, "token");
        JSONObject code = codes.get(call.require("code"));
        long now = System.currentTimeMillis() / 1000;
        if (code == null) {
            throw new StubServer.Failure(CODE_NOT_FOUND, "兑换码不存在");
        } else if (!code.getString("used_by").isEmpty()) {
            throw new StubServer.Failure(CODE_USED, "兑换码已被使用");
        } else if (now < code.getLong("started_at") || now > code.getLong("expired_at")) {
            throw new StubServer.Failure(CODE_EXPIRED, "兑换码不在有效期内");
        }
        if (confirm) {
            code.put("used_by", user.getString("open_id"));
        }
        JSONObject answer = new JSONObject(code.toString()).put("timestamp", now);
        answer.remove("used_by");
        return new JSONObject().put("code", answer).put("sign", codeSign(call.require("token"), answer));
    }

    /** The open_id of the logged-in player named by open_id and login_token, else a failure. */
    private String owner(StubServer.Call call) throws Exception {
        call.require("app_id");
        return server.accounts.owner(call, "login_token").getString("open_id");
    }

    private JSONObject thread(StubServer.Call call) throws Exception {
        return find(owner(call), Long.parseLong(call.require("thread_id")));
    }

    private JSONObject find(String openId, long threadId) throws Exception {
        for (JSONObject thread : threads.getOrDefault(openId, new ArrayList<>())) {
            if (thread.getLong("thread_id") == threadId) {
                return thread;
            }
        }
        throw new StubServer.Failure(THREAD_NOT_FOUND, "反馈不存在");
    }

    private static String content(StubServer.Call call) throws Exception {
        String content = String.valueOf(call.param("content")).trim();
        if (call.param("content") == null || content.isEmpty()) {
            throw new StubServer.Failure(CONTENT_EMPTY, "反馈内容不能为空");
        }
        return content;
    }

    private static JSONObject post(String content, String images, boolean reply) throws Exception {
        JSONArray list = new JSONArray();
        for (String url : images == null || images.isEmpty() ? new String[0] : images.split(",")) {
            list.put(url);
        }
        return new JSONObject().put("content", content).put("images", list)
                .put("create_time", System.currentTimeMillis() / 1000).put("is_reply", reply);
    }

    /** md5(app_id & md5(app_id & salt & open_id) & payload=base64 & open_id), first 16 hex digits. */
    private static String mailSign(String appId, String openId, String payload) throws Exception {
        String key = md5("app_id=" + appId + "&" + SALT + "&open_id=" + openId);
        String base64 = Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        return md5("app_id=" + appId + "&" + key + "&payload=" + base64 + "&open_id=" + openId).substring(0, 16);
    }

    /** HmacSHA256(token + salt) of the code's fields in key order, each value URI-encoded. */
    private static String codeSign(String token, JSONObject code) throws Exception {
        StringBuilder tools = new StringBuilder();
        JSONArray list = code.getJSONArray("tools");
        for (int i = 0; i < list.length(); i++) {
            JSONObject tool = list.getJSONObject(i);
            tools.append(i > 0 ? "," : "").append("count=").append(encode(String.valueOf(tool.optLong("count"))))
                    .append("&key=").append(encode(tool.optString("key"))).append("&name=").append(encode(tool.optString("name")));
        }
        String content = "code=" + encode(code.getString("code")) + "&expired_at=" + encode(code.getString("expired_at"))
                + "&redemption_package_id=" + encode(code.getString("redemption_package_id"))
                + "&redemption_package_name=" + encode(code.getString("redemption_package_name"))
                + "&started_at=" + encode(code.getString("started_at")) + "&timestamp=" + encode(code.getString("timestamp"))
                + "&tools=" + encode(tools.toString());
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec((token + SALT).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    /** Percent-encodes UTF-8 bytes, keeping letters, digits and _-!.~'()*. */
    private static String encode(String value) {
        StringBuilder out = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (Character.isLetterOrDigit(c) && c < 128 || "_-!.~'()*".indexOf(c) >= 0) {
                out.append(c);
            } else {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }
}
