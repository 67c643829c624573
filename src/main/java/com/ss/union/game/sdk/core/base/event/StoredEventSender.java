/*
 * Uploads stored events: each call reads up to 1000 events after the highest id picked up so far,
 * splits them into groups of 200, wraps each group with the shared header into a JSON body and
 * posts it synchronously to logUrl. A response counts as success only if it echoes the magic tag
 * and a success message; other responses and IOExceptions are retried, and once retries run out,
 * or on any other error, the group's rows are deleted anyway, so failed events are dropped rather
 * than sent again. lastEventId lives only in memory and moves forward as soon as events are read.
 */
package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The default sink: posts the events stored in the database to the log url, in batches of 200.
 */
class StoredEventSender implements EventSink {

    /**
     * Exclusive lower id for the next database page; it starts at 0 in each process and only
     * grows.
     */
    private volatile long lastEventId = 0;

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int uploadEvents() {
        // Both early checks return before any database access, so no events are consumed while
        // offline or without headers.
        if (!CommonUtils.isNetworkAvailable()) {
            return errorNoNetwork;
        }
        //请求头未就绪 直接返回异常
        if (!HeaderManager.getInstance().isReady() && !HeaderManager.getInstance().isHeaderCacheReady()) {
            EventLogger.logError("eventJSONHeaders初始化失败：", null);
            return errorHeaderNotReady;
        }

        //没有历史事件 直接返回
        EventBatch eventBatch = EventDatabase.getInstance().queryEvents(1000, lastEventId);
        // Also covers a closed database, since queryEvents then returns an empty batch.
        if (eventBatch.size() <= 0) {
            EventLogger.logInfo("历史事件为0，不上传，直接返回");
            return errorNoEvents;
        }
        // Advanced before posting, so this batch is not read again by a later call even while its
        // uploads are still pending.
        updateLastEventId(eventBatch);
        EventLogger.logInfo("发送事件数： " + eventBatch.size());
        // Each group is a subList view over the batch's item list, not a copy.
        List<List<EventItem>> allEventList = splitIntoBatches(eventBatch);
        for (List<EventItem> eventList : allEventList) {
            //打包日志数据
            JSONArray events = buildEventArray(eventList);
            //上传至服务端
            postEvents(events, eventList);
        }
        return noError;
    }

    private void updateLastEventId(EventBatch eventBatch) {
        if (eventBatch == null) {
            return;
        }
        List<EventItem> items = eventBatch.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null) {
                // Keeps the largest id seen, skipping null entries, whatever the order of the
                // list.
                if (items.get(i).getId() > lastEventId) {
                    lastEventId = items.get(i).getId();
                }
            }
        }
    }

    public JSONArray buildEventArray(List<EventItem> events) {
        JSONArray jsonArray = new JSONArray();
        for (EventItem item : events) {
            jsonArray.put(item.getData());
        }
        return jsonArray;
    }

    /**
     * 拆分事件
     */
    private List<List<EventItem>> splitIntoBatches(EventBatch eventBatch) {
        final List<EventItem> events = eventBatch.getItems();
        int start = 0;
        int batchSize = 200;
        List<List<EventItem>> allEventList = new ArrayList<>();
        // Example: 450 items give the ranges [0,200), [200,400) and [400,450), the last one
        // clamped to the list size.
        while (start < events.size()) {
            int end = start + batchSize;
            List<EventItem> eventList = events.subList(start, Math.min(end, events.size()));
            allEventList.add(eventList);
            start = end;
        }

        return allEventList;
    }

    private long[] collectEventIds(EventBatch eventBatch) {
        List<EventItem> events = eventBatch.getItems();
        long[] eventIds = new long[events.size()];
        for (int i = 0; i < events.size(); ++i) {
            eventIds[i] = events.get(i).getId();
        }
        return eventIds;
    }

    private long[] extractIds(List<EventItem> events) {
        if (events == null) {
            return new long[0];
        }
        long[] eventIds = new long[events.size()];
        for (int i = 0; i < events.size(); ++i) {
            eventIds[i] = events.get(i).getId();
        }
        return eventIds;
    }

    /**
     * 发送事件
     */
    private void postEvents(JSONArray events, List<EventItem> eventList) {
        // An empty group is neither posted nor deleted.
        if (events == null || events.length() == 0) {
            return;
        }
        try {
            // construct root object
            JSONObject rootJsonObj = new JSONObject();
            rootJsonObj.put("magic_tag", "ss_app_log");
            // The header is read at post time, so each group carries the header current when it is
            // sent.
            rootJsonObj.put("header", HeaderManager.getInstance().getHeader());
            rootJsonObj.put("event", events);
            // construct log
            String eventsStr = rootJsonObj.toString();
            // Starts at retry count 0; sendWithRetry handles the outcome and the deletion of the
            // group's rows.
            sendWithRetry(logUrl, eventsStr, 0, eventList);
        } catch (Exception e) {
            EventLogger.logError("执行日志请求异常：", e);
        }
    }

    /**
     * 删除已上传/未上传失败的事件
     */
    private void deleteUploaded(List<EventItem> eventList, boolean success) {
        EventLogger.logInfo("准备删除事件,上传成功=" + success);
        long eventIds[] = extractIds(eventList);
        // The rows are deleted whether the upload succeeded or not; success is passed on to
        // deleteSentEvents.
        int deleted = EventDatabase.getInstance().deleteSentEvents(eventIds, success);
        if (deleted > 0) {
            EventLogger.logInfo("删除事件成功: " + deleted + "行");
        } else {
            EventLogger.logInfo("删除事件失败");
        }
        StringBuilder eventMsgBuilder = new StringBuilder();
        eventMsgBuilder.append("\n");
        for (EventItem item : eventList) {
            eventMsgBuilder.append(item.getEventName()).append("\n");
            // Each item is reported with whether its rows were actually deleted, not with whether
            // the upload succeeded.
            EventTracker.notifyEventError(deleted > 0, item.getEventName(), -1);
        }
    }

    private void sendWithRetry(final String url, final String eventsStr, final int retryCount, final List<EventItem> eventList) {
        // Count 0 and 1 each post once; a failure at count 1 calls again with 2, which deletes the
        // group as failed, so each group is posted at most twice.
        if (retryCount > 1) {
            deleteUploaded(eventList, false);
            return;
        }
        // The request runs synchronously, but its callbacks are handed to SafeThread through the
        // wrapper, so uploadEvents can return before retries and deletions finish.
        NetworkManager.post(url)
                .setSync(true)
                .addParam("Content-Type", "application/json;charset=utf-8")
                .addHeader("timestamp", System.currentTimeMillis() + "")
                .setFollowRedirect(false)
                .setKeepAlive(true)
                .setRawBody(eventsStr)
                .setJsonListener(wrapWithThreadCallback(new RequestListener<JSONObject, PostRequest>() {
                    @Override
                    public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        super.onResponse(request, result);
                        JSONObject jsonObject = result.data;
                        // Success needs a JSON body whose magic_tag matches the one sent and whose
                        // message is success; anything else, including a null body, is retried.
                        boolean succeed = jsonObject != null
                                && "ss_app_log".equals(jsonObject.optString("magic_tag"))
                                && "success".equals(jsonObject.optString("message"));
                        if (succeed) {
                            EventLogger.logInfo("发送日志成功");
                            deleteUploaded(eventList, true);
                        } else {
                            EventLogger.logInfo("发送日志失败：" + (result.data == null ? "empty" : result.data.toString()));
                            sendWithRetry(url, eventsStr, retryCount + 1, eventList);
                        }
                    }

                    @Override
                    public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        super.onComplete(request, result);
                        EventLogger.logError("发送日志失败: " + "code=" + result.getCode() + ",message=" + result.getMessage(), result.error);
                        // Only an IOException is retried; any other error, or none at all, deletes
                        // the group as failed.
                        if (result.error instanceof IOException) {
                            sendWithRetry(url, eventsStr, retryCount + 1, eventList);
                        } else {
                            deleteUploaded(eventList, false);
                        }
                    }
                }));
    }

    /**
     * Forwards every callback onto SafeThread.getInstance(), so the retry and delete logic runs
     * on that executor rather than the request's callback thread.
     */
    private RequestListener<JSONObject, PostRequest> wrapWithThreadCallback(final RequestListener<JSONObject, PostRequest> listener) {
        // Each callback runs super on the calling thread, then runs the wrapped listener's
        // callback on SafeThread; with a null listener only the super calls happen.
        return new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onStart(final PostRequest request) {
                super.onStart(request);

                if (listener != null) {
                    SafeThread.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(request);
                        }
                    });
                }
            }

            @Override
            public void onFinish(final PostRequest request) {
                super.onFinish(request);

                if (listener != null) {
                    SafeThread.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(request);
                        }
                    });
                }
            }

            @Override
            public void onComplete(final PostRequest request, final RequestResult<JSONObject, PostRequest> result) {
                super.onComplete(request, result);

                if (listener != null) {
                    SafeThread.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(request, result);
                        }
                    });
                }
            }

            @Override
            public void onResponse(final PostRequest request, final RequestResult<JSONObject, PostRequest> result) {
                super.onResponse(request, result);

                if (listener != null) {
                    SafeThread.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(request, result);
                        }
                    });
                }
            }

            @Override
            public void onProgress(final PostRequest request, final float downloadedSize, final float totalSize, final float downloadSpeed) {
                super.onProgress(request, downloadedSize, totalSize, downloadSpeed);

                if (listener != null) {
                    SafeThread.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(request, downloadedSize, totalSize, downloadSpeed);
                        }
                    });
                }
            }
        };
    }
}
