/*
 * Shows the user's own submitted feedback threads as a list of rows and opens a thread's detail
 * when a row is tapped. The base fragment drives the lifecycle. initView looks up the header, list
 * container and empty view, and initListener wires the header's close and back buttons. loadData
 * fetches the threads, and its success callback rebuilds the rows through showThreads. A failed
 * fetch only shows a toast with the server message and leaves the list as it was.
 */
package com.ss.union.game.sdk.feedback.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.request.callback.RequestCallback;
import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.feedback.api.FeedbackApi;
import com.ss.union.game.sdk.feedback.module.FeedbackThread;
import com.ss.union.game.sdk.feedback.view.FeedbackHeaderView;

import java.util.List;

/**
 * 反馈记录：自己提交过的反馈，点击进入详情
 */
public class FeedbackRecordFragment extends BaseFragment<Object, BasePresenter> {
    private FeedbackHeaderView mHeader;
    private ViewGroup mList;
    private View mEmpty;

    @Override
    protected String getLayoutId() {
        return "lg_fragment_feedback_record";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected void initView() {
        mHeader = findViewById("lg_feedback_header");
        mList = findViewById("lg_feedback_record_list");
        mEmpty = findViewById("lg_feedback_record_empty");
    }

    @Override
    protected void initListener() {
        mHeader.listenClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mHeader.listenBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Each run of loadData fetches the list again from the server; this fragment keeps no cached
     * threads between loads.
     */
    @Override
    protected void loadData() {
        FeedbackApi.fetchThreads(new RequestCallback<List<FeedbackThread>>() {
            @Override
            public void onSuccess(List<FeedbackThread> threads) {
                showThreads(threads);
            }

            @Override
            public void onError(int code, String message) {
                toast(message);
            }
        });
    }

    /**
     * Rebuilds the list from scratch. Old rows are removed first, so a second call never
     * duplicates rows. The empty view shows only when threads is empty and is hidden as soon as
     * there is any thread.
     */
    private void showThreads(List<FeedbackThread> threads) {
        mList.removeAllViews();
        mEmpty.setVisibility(threads.isEmpty() ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final FeedbackThread thread : threads) {
            // Each row is inflated with mList as parent but not attached (false), so it gets the
            // container's layout params and is added explicitly at the end. createTime is taken as
            // seconds and multiplied by 1000 for the formatter, e.g. 1700000000 becomes
            // 1700000000000 ms.
            View row = inflater.inflate(ResourceUtils.getLayoutId("lg_item_feedback_record"), mList, false);
            // Any status other than 1 is shown as pending, e.g. both 0 and an unknown 2 get the
            // pending text.
            String status = ResourceUtils.getString(thread.status == 1 ? "lg_feedback_status_replied" : "lg_feedback_status_pending");
            ((TextView) row.findViewById(ResourceUtils.getId("lg_feedback_record_type"))).setText(thread.typeName + " · " + status);
            ((TextView) row.findViewById(ResourceUtils.getId("lg_feedback_record_content"))).setText(thread.content);
            ((TextView) row.findViewById(ResourceUtils.getId("lg_feedback_record_time"))).setText(DateUtils.format(thread.createTime * 1000, "yyyy-MM-dd HH:mm"));
            // The red dot is shown only when the thread's hasUnread flag is set.
            row.findViewById(ResourceUtils.getId("lg_feedback_record_reddot")).setVisibility(thread.hasUnread ? View.VISIBLE : View.GONE);
            // thread is final, so each row's listener keeps its own threadId for the detail
            // fragment.
            row.setOnClickListener(antiShake(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigation(FeedbackDetailFragment.newInstance(thread.threadId));
                }
            }));
            mList.addView(row);
        }
    }
}
