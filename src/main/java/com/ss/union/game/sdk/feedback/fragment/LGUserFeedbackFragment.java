/*
 * Hosts the feedback form as a dialog. The user picks a type from radio buttons built from the
 * server list, writes content, and can add an optional phone number and the pictures held by the
 * photo card before submitting. loadData fills the types and asks for the unread status, which
 * makes the header's record entry and red dot visible. Submitting runs in two steps: uploadThen
 * first turns local picture paths into server urls, and only its success calls submitFeedback with
 * those urls joined by commas. The submit button stays disabled from the start of a submission
 * until either step ends.
 */
package com.ss.union.game.sdk.feedback.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.request.callback.RequestCallback;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.feedback.api.FeedbackApi;
import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;
import com.ss.union.game.sdk.feedback.module.FeedbackPost;
import com.ss.union.game.sdk.feedback.module.FeedbackTypeList;
import com.ss.union.game.sdk.feedback.module.LGFeedbackStatus;
import com.ss.union.game.sdk.feedback.view.AddPhotoCard;
import com.ss.union.game.sdk.feedback.view.FeedbackHeaderView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户反馈中心：选择类型、填写内容与图片后提交；标题栏的“反馈记录”进入自己的反馈列表
 */
public class LGUserFeedbackFragment extends BaseFragment<LGUserFeedbackCallback, BasePresenter> {
    private FeedbackHeaderView mHeader;
    private RadioGroup mTypes;
    private EditText mContent;
    private EditText mPhone;
    private AddPhotoCard mPhotos;
    private View mSubmit;

    public static void show(Activity activity, LGUserFeedbackCallback callback) {
        LGUserFeedbackFragment fragment = new LGUserFeedbackFragment();
        fragment.setCallback(callback);
        new DialogHelper(fragment).setAdjustResize().show();
    }

    /**
     * Uploads the pictures (if any), then hands their urls on; null when there are none.
     */
    static void uploadThen(List<String> paths, final RequestCallback<String[]> callback) {
        // With no pictures the upload is skipped and success is reported with null, which submit
        // passes on as a null images value rather than an empty string.
        if (paths.isEmpty()) {
            callback.onSuccess(null);
            return;
        }
        // Paths are wrapped as File objects because uploadImages takes files.
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new File(path));
        }
        FeedbackApi.uploadImages(files, new RequestCallback<List<FeedbackPost>>() {
            @Override
            public void onSuccess(List<FeedbackPost> posts) {
                // One url is taken per returned post, in the order of the posts, e.g. two posts
                // give a two-element array that submit later joins as "a,b".
                String[] urls = new String[posts.size()];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = posts.get(i).url;
                }
                callback.onSuccess(urls);
            }

            @Override
            public void onError(int code, String message) {
                // Errors pass through unchanged, so submit's onFail shows the upload's own
                // message.
                callback.onError(code, message);
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_user_feedback";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected void initView() {
        mHeader = findViewById("lg_feedback_header");
        mTypes = findViewById("lg_feedback_types");
        mContent = findViewById("lg_feedback_content");
        mPhone = findViewById("lg_feedback_phone");
        mPhotos = findViewById("lg_feedback_photos");
        mSubmit = findViewById("lg_feedback_submit");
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
        mHeader.listenJumpFeedbackRecord(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The red dot is cleared as soon as the record list is opened, before that list
                // loads.
                mHeader.showRecordRedDot(false);
                navigation(new FeedbackRecordFragment());
            }
        });
        mSubmit.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
        FeedbackApi.fetchFeedbackTypes(new RequestCallback<FeedbackTypeList>() {
            @Override
            public void onSuccess(FeedbackTypeList result) {
                // Existing buttons are removed first, so a reload does not duplicate types.
                // RadioGroup gives each added button an id, which submit relies on when it looks
                // up the checked one.
                mTypes.removeAllViews();
                for (String name : result.getNames()) {
                    RadioButton button = new RadioButton(getContext());
                    button.setText(name);
                    mTypes.addView(button);
                }
            }

            @Override
            public void onError(int code, String message) {
                toast(message);
            }
        });
        // The status request only affects the header. Its failure is ignored, so the record entry
        // just stays in its previous state.
        FeedbackApi.fetchStatus(new RequestCallback<LGFeedbackStatus>() {
            @Override
            public void onSuccess(LGFeedbackStatus result) {
                // A successful status makes the record entry visible; the dot shows when either
                // unread count is above zero.
                mHeader.showRecord(true);
                mHeader.showRecordRedDot(result.hasUnread());
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    private void submit() {
        // getCheckedRadioButtonId is -1 when nothing is checked, and findViewById(-1) returns
        // null, which the type check below catches.
        RadioButton type = mTypes.findViewById(mTypes.getCheckedRadioButtonId());
        final String content = mContent.getText().toString().trim();
        if (type == null) {
            toast(ResourceUtils.getString("lg_feedback_type_empty"));
            return;
        }
        // Content was trimmed above, so whitespace-only text counts as empty here.
        if (TextUtils.isEmpty(content)) {
            toast(ResourceUtils.getString("lg_feedback_content_empty"));
            return;
        }
        // Values are read into final locals before the async work starts, so later edits to the
        // form do not change what is sent.
        final String typeName = type.getText().toString();
        final String phone = mPhone.getText().toString().trim();
        // Disabled here and enabled again at every end of the chain: in submitFeedback's success,
        // or through onFail from either step.
        mSubmit.setEnabled(false);
        uploadThen(mPhotos.getPaths(), new RequestCallback<String[]>() {
            @Override
            public void onSuccess(String[] urls) {
                // Null urls (no pictures) stay null; otherwise e.g. ["u1","u2"] becomes "u1,u2".
                String images = urls == null ? null : TextUtils.join(",", urls);
                FeedbackApi.submitFeedback(typeName, content, phone, images, new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // After success the content and pictures are cleared, but the chosen type
                        // and the phone field keep their values.
                        mSubmit.setEnabled(true);
                        mContent.setText("");
                        mPhotos.clear();
                        toast(ResourceUtils.getString("lg_feedback_submit_success"));
                        mHeader.showRecord(true);
                        // The response can arrive after the fragment has left its activity, so
                        // navigation happens only while it is still added.
                        if (isAdded()) {
                            navigation(new FeedbackRecordFragment());
                        }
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
     * Shared end for both failing steps: re-enables the button and toasts the server message.
     */
    private void onFail(String message) {
        mSubmit.setEnabled(true);
        toast(message);
    }
}
