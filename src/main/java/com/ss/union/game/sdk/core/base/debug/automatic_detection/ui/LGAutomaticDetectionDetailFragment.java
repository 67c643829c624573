/*
 * Dialog page that lists the recorded integration facts and then asks the server for its detection
 * verdict, showing it pretty-printed or as an error. The views are looked up in initView, and
 * initData, initListener and loadData all rely on that having run first.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.DetectionProvider;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionItem;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionResult;

import org.json.JSONObject;

/**
 * 自查详情: the recorded integration facts, then the server's verdict on the recorded checks.
 */
public class LGAutomaticDetectionDetailFragment extends BaseFragment {
    TextView itemsView;
    TextView resultView;
    View closeButton;

    public static void show() {
        // Opens as a dialog through DialogHelper instead of joining a navigation stack.
        new DialogHelper(new LGAutomaticDetectionDetailFragment()).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_automatic_detection_detail";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected void initView() {
        closeButton = findViewById("lg_automatic_detection_detail_close");
        itemsView = (TextView) findViewById("lg_automatic_detection_detail_items");
        resultView = (TextView) findViewById("lg_automatic_detection_detail_result");
        // Lets a long verdict scroll inside the TextView.
        resultView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        StringBuilder sb = new StringBuilder();
        for (DetectionItem item : DetectionProvider.getFloatViewManager().getItems()) {
            // Each fact becomes "name：value" with a full-width colon; a fact with no value prints
            // as "null".
            sb.append(item.name).append("：").append(item.getValue()).append("\n");
        }
        // trim drops the final newline.
        itemsView.setText(sb.toString().trim());
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void loadData() {
        // A placeholder stays visible until the callback replaces it.
        resultView.setText("检测中…");
        DetectionProvider.getFloatDetectionManager().detect(new DetectionCallback<DetectionResult>() {
            @Override
            public void onSuccess(DetectionResult result) {
                try {
                    // Re-indents the verdict with two spaces per level; when the data is null or
                    // not a JSON object, the exception is caught and the raw text is shown.
                    resultView.setText(new JSONObject(result.getData()).toString(2));
                } catch (Exception e) {
                    resultView.setText(result.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Shows the code and message, for example "检测失败(500)：timeout".
                resultView.setText("检测失败(" + code + ")：" + msg);
            }
        });
    }
}
