/*
 * Sends the feedback feature's requests and turns their JSON replies into model objects or error
 * codes for a RequestCallback. Six of the eight public methods first run checkPreconditions. If it
 * reports -205 or -204, they stop there; otherwise they build a POST from an ApiPaths URL and
 * attach an anonymous RequestListener. In each listener, onComplete forwards the result's code and
 * message as an error. Where onResponse checks that "message" equals "success", any other value
 * becomes -202, and parse exceptions caught in a try become -1. The class keeps no state of its
 * own and reads the app and account values at call time.
 */
package com.ss.union.game.sdk.feedback.api;

import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.callback.RequestCallback;
import com.ss.union.game.sdk.common.request.model.GetRequest;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.util.CommonUtils;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.feedback.module.FeedbackPost;
import com.ss.union.game.sdk.feedback.module.FeedbackThread;
import com.ss.union.game.sdk.feedback.module.FeedbackTypeList;
import com.ss.union.game.sdk.feedback.module.LGFeedbackStatus;
import com.ss.union.game.sdk.feedback.module.ThreadDetail;
import com.ss.union.game.sdk.v.core.VGameCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static wrappers over the feedback endpoints. Each request carries app_id, and all except
 * fetchFeedbackTypes also carry open_id and login_token. Results reach the caller only through
 * RequestCallback.
 */
public class FeedbackApi {

    /**
     * 反馈类型列表
     */
    public static void fetchFeedbackTypes(RequestCallback<FeedbackTypeList> callback) {

        // This is a GET, and app_id goes in a header rather than the query. No precondition check
        // runs here, so neither network state nor SDK init is checked first, and a null callback
        // is tolerated.
        GetRequest request = NetworkManager.get(ApiPaths.feedbackTypeUrl)
                .addHeader("app_id", AppIdManager.getMainAppId());
        request.setObjectListener(new RequestListener<JSONObject, GetRequest>() {

            @Override
            public void onComplete(GetRequest request, RequestResult<JSONObject, GetRequest> result) {
                // onComplete is treated as the failure path here: it forwards the result's code
                // and message to onError.
                super.onComplete(request, result);
                if (callback != null) {
                    callback.onError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onResponse(GetRequest request, RequestResult<JSONObject, GetRequest> result) {
                super.onResponse(request, result);

                if (callback != null) {
                    // This onResponse never looks at "message", so success depends only on "data"
                    // being a JSON array. An empty array still takes this branch and reaches
                    // onSuccess.
                    JSONArray data = result.data.optJSONArray("data");
                    if (data != null) {
                        FeedbackTypeList feedbackTypeList = new FeedbackTypeList();
                        feedbackTypeList.parse(data);
                        callback.onSuccess(feedbackTypeList);
                    } else {
                        // Reached when "data" is absent or is not an array, because optJSONArray
                        // returns null in both cases.
                        callback.onError(10007, "网络请求失败，请重试(100017)");
                    }
                }
            }
        });
    }


    /**
     * 创建新的反馈
     */
    public static void submitFeedback(String typeName, String content, String phone, String images,
                                      RequestCallback callback) {
        // A null phone or images is sent as an empty string rather than dropped.
        PostRequest request = NetworkManager.post(ApiPaths.createThreadUrl).addQuery("app_id", AppIdManager.getMainAppId())
                .addQuery("open_id", AccountManager.getOpenId())
                .addQuery("login_token", AccountManager.getToken())
                .addQuery("feedback_type_name", typeName)
                .addQuery("content", content)
                .addQuery("mobile_phone", phone == null ? "" : phone)
                .addQuery("images", images == null ? "" : images);
        // Unlike the other POST methods, submitFeedback runs no checkPreconditions and takes a raw
        // RequestCallback. The request is therefore built even offline or before SDK init.
        request.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                if (callback != null) {
                    callback.onError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                super.onResponse(request, result);
                if (callback != null) {
                    // Success carries no payload. A non-"success" message never gets here:
                    // NetworkClient sends it to onComplete.
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * 获取反馈状态
     */
    public static void fetchStatus(RequestCallback<LGFeedbackStatus> callback) {
        // Returning here means no request is built once checkPreconditions has already reported an
        // error.
        if (checkPreconditions(callback)) return;
        PostRequest request = NetworkManager.post(ApiPaths.statusUrl).addQuery("app_id", AppIdManager.getMainAppId())
                .addQuery("open_id", AccountManager.getOpenId())
                .addQuery("login_token", AccountManager.getToken());
        request.setObjectListener(new RequestListener<JSONObject, PostRequest>() {

            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                super.onComplete(request, result);
                if (callback != null) {
                    callback.onError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                super.onResponse(request, result);
                JSONObject body = result.data;

                // Business success is a body "message" of exactly "success". Any other value,
                // including a missing one, becomes -202, and the server's own code and text are
                // dropped.
                if (!"success".equals(body.optString("message"))) {
                    if (callback != null) {
                        callback.onError(-202, "系统错误，请稍后再试");
                    }
                    return;
                }

                try {
                    // A missing "data" object leaves data null, so the next optInt throws
                    // NullPointerException, which the catch reports as -1.
                    JSONObject data = body.optJSONObject("data");
                    // optInt yields 0 for an absent key. For example, data
                    // {"unread_thread_count":3} gives LGFeedbackStatus(3, 0).
                    int threadCount = data.optInt("unread_thread_count");
                    int replyCount = data.optInt("unread_reply_count");

                    LGFeedbackStatus lgFeedbackStatus = new LGFeedbackStatus(threadCount, replyCount);
                    if (callback != null) {
                        callback.onSuccess(lgFeedbackStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 上传图片
     */
    public static void uploadImages(List<File> files, RequestCallback<List<FeedbackPost>> callback) {
        if (checkPreconditions(callback)) return;
        PostRequest request = NetworkManager.post(ApiPaths.uploadImageUrl).addQuery("app_id", AppIdManager.getMainAppId())
                .addQuery("open_id", AccountManager.getOpenId())
                .addQuery("login_token", AccountManager.getToken());
        // All files go under the single field name "images". The credential query parameters match
        // the other calls.
        request.setFileList("images", files);
        request.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                if (callback != null) {
                    callback.onError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                JSONObject body = result.data;

                if (!"success".equals(body.optString("message"))) {
                    if (callback != null) {
                        callback.onError(-202, "系统错误，请稍后再试");
                    }
                    return;
                }

                // Each entry of "data" becomes one FeedbackPost, in array order. Two returned
                // objects give a two-element list, and an empty array gives an empty list that
                // still reaches onSuccess.
                List<FeedbackPost> posts = new ArrayList<>();
                try {
                    JSONArray data = body.optJSONArray("data");
                    // A missing "data" array or a malformed entry throws inside the try and is
                    // reported as -1 with the exception message.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.optJSONObject(i);
                        FeedbackPost post = new FeedbackPost();
                        post.parse(json);
                        posts.add(post);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(-1, e.getMessage());
                    // This return keeps onSuccess from also firing after the error has been
                    // reported.
                    return;
                }

                callback.onSuccess(posts);
            }
        });
    }

    public static void fetchThreads(RequestCallback<List<FeedbackThread>> callback) {
        if (checkPreconditions(callback)) return;

        PostRequest request = NetworkManager.post(ApiPaths.getThreadsUrl).addQuery("app_id", AppIdManager.getMainAppId())
                .addQuery("open_id", AccountManager.getOpenId())
                .addQuery("login_token", AccountManager.getToken());
        request.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                if (callback != null) {
                    callback.onError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                JSONObject body = result.data;

                if (!"success".equals(body.optString("message"))) {
                    if (callback != null) {
                        callback.onError(-202, "系统错误，请稍后再试");
                    }
                    return;
                }

                try {
                    // The thread array sits at data.threads. A missing "data" object throws
                    // NullPointerException on the next line, which the catch reports as -1.
                    JSONObject data = body.optJSONObject("data");
                    JSONArray threads = data.optJSONArray("threads");
                    List<FeedbackThread> threadList = FeedbackThread.parseList(threads);

                    if (callback != null) {
                        callback.onSuccess(threadList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取反馈详情
     */
    public static void fetchThreadDetail(long threadId, RequestCallback<ThreadDetail> callback) {
        if (checkPreconditions(callback)) return;

        PostRequest request = NetworkManager.post(ApiPaths.threadDetailUrl).addQuery("app_id", AppIdManager.getMainAppId())
                .addQuery("open_id", AccountManager.getOpenId())
                .addQuery("login_token", AccountManager.getToken())
                .addQuery("thread_id", String.valueOf(threadId));

        request.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                if (callback != null) {
                    callback.onError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                JSONObject body = result.data;

                if (!"success".equals(body.optString("message"))) {
                    if (callback != null) {
                        callback.onError(-202, "系统错误，请稍后再试");
                    }
                    return;
                }

                ThreadDetail threadDetail = new ThreadDetail();
                // The "data" value is passed as JSON text rather than as a JSONObject, because
                // optString serializes a nested object and ThreadDetail.parse takes a String. This
                // parse sits outside any try, so an exception from it does not become onError.
                // result.data here is the same object as body.
                threadDetail.parse(result.data.optString("data"));
                callback.onSuccess(threadDetail);
            }
        });
    }

    public static void reportHelpful(long threadId, boolean isHelpful, RequestCallback<Boolean> callback) {
        if (checkPreconditions(callback)) return;

        PostRequest request = NetworkManager.post(ApiPaths.reportHelpfulUrl).addQuery("app_id", AppIdManager.getMainAppId())
                .addQuery("open_id", AccountManager.getOpenId())
                .addQuery("login_token", AccountManager.getToken())
                .addQuery("thread_id", String.valueOf(threadId));

        // The flag is sent as the text "true" or "false".
        request.addQuery("is_helpful", String.valueOf(isHelpful));

        request.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                if (callback != null) {
                    callback.onError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                JSONObject body = result.data;

                if (!"success".equals(body.optString("message"))) {
                    if (callback != null) {
                        callback.onError(-202, "系统错误，请稍后再试");
                    }
                    return;
                }

                if (callback != null) {
                    // onSuccess only ever receives true. A rejected report arrives through
                    // onError, never as false.
                    callback.onSuccess(true);
                }
            }
        });
    }

    public static void createPost(long threadId, String content, String[] imageList, RequestCallback<Boolean> callback) {
        if (checkPreconditions(callback)) return;

        PostRequest request = NetworkManager.post(ApiPaths.createPostUrl).addQuery("app_id", AppIdManager.getMainAppId())
                .addQuery("open_id", AccountManager.getOpenId())
                .addQuery("login_token", AccountManager.getToken())
                .addQuery("thread_id", String.valueOf(threadId))
                .addQuery("content", content);

        // A null imageList leaves out the "images" parameter entirely. An empty array still adds
        // it, joined from no entries.
        if (imageList != null) {
            // The entries are joined in order, so {"u1","u2"} is sent as "u1,u2".
            request.addQuery("images", joinWithComma(imageList));
        }

        request.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                if (callback != null) {
                    callback.onError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                JSONObject body = result.data;

                if (!"success".equals(body.optString("message"))) {
                    if (callback != null) {
                        callback.onError(-202, "系统错误，请稍后再试");
                    }
                    return;
                }

                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
    }

    /**
     * Needs a non-null array. A null element is appended as the text "null", as
     * StringBuilder.append does with a null String.
     */
    private static String joinWithComma(String[] imageList) {
        StringBuilder sb = new StringBuilder();
        // end is the last index, and a comma follows every index before it. For three items end is
        // 2, so commas follow indices 0 and 1, giving "a,b,c". For an empty array end is -1 and
        // the loop never runs.
        int end = imageList.length - 1;

        for (int i = 0; i < imageList.length; i++) {
            sb.append(imageList[i]);
            if (i < end) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    // 网络不可用或 SDK 未初始化时回调失败并返回 true
    protected static <T> boolean checkPreconditions(RequestCallback<T> callback) {
        // The checks short-circuit, so at most one onError is sent, and the network error (-205)
        // wins over the init error (-204).
        return isNetworkUnavailable(callback) || isSdkNotReady(callback);
    }

    /**
     * Calls onError without a null check, so every public method that runs these checks needs a
     * non-null callback.
     */
    protected static <T> boolean isNetworkUnavailable(RequestCallback<T> callback) {
        // Connectivity is decided entirely by CommonUtils.isNetworkAvailable at call time.
        boolean networkAvailable = CommonUtils.isNetworkAvailable();
        if (!networkAvailable) {
            callback.onError(-205, "请检查网络连接");
            // Returning true after reporting lets the caller's if return at once.
            return true;
        }
        return false;
    }

    /**
     * Reports -204 whenever VGameCore.isSdkInitSuccess() is false. Like isNetworkUnavailable, it
     * calls onError without a null check.
     */
    protected static <T> boolean isSdkNotReady(RequestCallback<T> callback) {
        boolean success = VGameCore.isSdkInitSuccess();
        if (success) {
            return false;
        }

        callback.onError(-204, "SDK还未初始化完成");
        return true;
    }
}
