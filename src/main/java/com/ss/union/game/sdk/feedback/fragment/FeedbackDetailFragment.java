/*
 * Shows one feedback thread by its id and lets the user rate the reply and add posts. loadData
 * fetches the thread, and showDetail rebuilds the post list and decides whether the helpful bar
 * shows. The helpful buttons report the rating and hide the bar. Send goes through a two-step
 * path: LGUserFeedbackFragment.uploadThen uploads the photos, then FeedbackApi.createPost posts
 * the text with the returned urls, and the thread reloads. initListener uses the views that
 * initView looked up, so it must run after it.
 */
package com.ss.union.game.sdk.feedback.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.request.callback.RequestCallback;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.feedback.api.FeedbackApi;
import com.ss.union.game.sdk.feedback.module.FeedbackPost;
import com.ss.union.game.sdk.feedback.module.ThreadDetail;
import com.ss.union.game.sdk.feedback.view.AddPhotoCard;
import com.ss.union.game.sdk.feedback.view.FeedbackHeaderView;
import com.ss.union.game.sdk.feedback.view.FlowPhotoCard;

/**
 * 反馈详情：帖子与客服回复，评价回复是否有帮助，继续追加帖子
 */
public class FeedbackDetailFragment extends BaseFragment<Object, BasePresenter> {
    private static final String KEY_THREAD_ID = "thread_id";

    /**
     * The thread being shown; initArgument accepts only a positive value.
     */
    private long threadId;
    private FeedbackHeaderView mHeader;
    private TextView mTitle;
    private ViewGroup mPosts;
    private View mHelpfulBar;
    private EditText mReply;
    private AddPhotoCard mReplyPhotos;
    private View mSend;

    static FeedbackDetailFragment newInstance(long threadId) {
        FeedbackDetailFragment fragment = new FeedbackDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(KEY_THREAD_ID, threadId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_feedback_detail";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Null arguments or a missing key give 0. Any id of 0 or below makes initArgument return
        // false.
        threadId = arguments == null ? 0 : arguments.getLong(KEY_THREAD_ID);
        return threadId > 0;
    }

    @Override
    protected void initView() {
        mHeader = findViewById("lg_feedback_header");
        mTitle = findViewById("lg_feedback_detail_title");
        mPosts = findViewById("lg_feedback_detail_posts");
        mHelpfulBar = findViewById("lg_feedback_helpful_bar");
        mReply = findViewById("lg_feedback_reply_content");
        mReplyPhotos = findViewById("lg_feedback_reply_photos");
        mSend = findViewById("lg_feedback_reply_send");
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
        findViewById("lg_feedback_helpful").setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportHelpful(true);
            }
        }));
        findViewById("lg_feedback_unhelpful").setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportHelpful(false);
            }
        }));
        mSend.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPost();
            }
        }));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
        // Called on open and again after every successful post. Each call replaces the whole list.
        FeedbackApi.fetchThreadDetail(threadId, new RequestCallback<ThreadDetail>() {
            @Override
            public void onSuccess(ThreadDetail detail) {
                showDetail(detail);
            }

            @Override
            public void onError(int code, String message) {
                // On error only the server message is toasted; the posts already shown stay as
                // they were.
                toast(message);
            }
        });
    }

    private void showDetail(ThreadDetail detail) {
        mTitle.setText(detail.thread.typeName);
        // Clearing first stops a reload after sending from duplicating the earlier posts.
        mPosts.removeAllViews();
        boolean replied = false;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (FeedbackPost post : detail.posts) {
            // replied becomes true if any post is a staff reply. Example: posts mine, reply, mine
            // gives true.
            replied |= post.isReply;
            // Inflating with mPosts as parent but attachToRoot false applies the parent's layout
            // params. The item is then added explicitly below.
            View item = inflater.inflate(ResourceUtils.getLayoutId("lg_item_feedback_post"), mPosts, false);
            // The staff or mine label is joined directly before the content, with no separator
            // added here.
            String who = ResourceUtils.getString(post.isReply ? "lg_feedback_post_staff" : "lg_feedback_post_mine");
            ((TextView) item.findViewById(ResourceUtils.getId("lg_feedback_post_content"))).setText(who + post.content);
            ((FlowPhotoCard) item.findViewById(ResourceUtils.getId("lg_feedback_post_photos"))).setData(post.images);
            mPosts.addView(item);
        }
        // The bar shows only when there is a reply and helpful is 0. Example: replied true with
        // helpful 0 shows it; any nonzero helpful, or no reply at all, hides it.
        mHelpfulBar.setVisibility(replied && detail.helpful == 0 ? View.VISIBLE : View.GONE);
    }

    private void reportHelpful(boolean helpful) {
        FeedbackApi.reportHelpful(threadId, helpful, new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // On success the bar is hidden and a thanks toast shown; the Boolean result itself
                // is not read.
                mHelpfulBar.setVisibility(View.GONE);
                toast(ResourceUtils.getString("lg_feedback_helpful_thanks"));
            }

            @Override
            public void onError(int code, String message) {
                toast(message);
            }
        });
    }

    private void sendPost() {
        // The text is trimmed, so input of only spaces counts as empty. Empty input gives a toast
        // and sends nothing, not even the photo upload.
        final String content = mReply.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast(ResourceUtils.getString("lg_feedback_content_empty"));
            return;
        }
        // Send stays disabled until createPost succeeds or either step fails. Every path
        // re-enables it, which blocks a second send while one is in flight.
        mSend.setEnabled(false);
        LGUserFeedbackFragment.uploadThen(mReplyPhotos.getPaths(), new RequestCallback<String[]>() {
            @Override
            public void onSuccess(String[] urls) {
                // content is captured before the upload starts. The urls from the upload step go
                // into the post.
                FeedbackApi.createPost(threadId, content, urls, new RequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // After a successful post the input and photos are cleared, then loadData
                        // shows the new post.
                        mSend.setEnabled(true);
                        mReply.setText("");
                        mReplyPhotos.clear();
                        loadData();
                    }

                    @Override
                    public void onError(int code, String message) {
                        onFail(message);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                onFail(message);
            }
        });
    }

    /**
     * Both failure paths come here. Send is re-enabled and the typed text and photos are kept, so
     * the user can retry.
     */
    private void onFail(String message) {
        mSend.setEnabled(true);
        toast(message);
    }
}
