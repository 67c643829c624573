/*
 * Shows a single text view with a starting message, then starts the SDK through VGameCore.init.
 * The text changes to the device and install ids when init succeeds, or to the fail code and
 * message when it fails. getStatus reads that text back so a test can check the outcome.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.v.core.VGameCore;

/**
 * A plain game screen: it starts the SDK and shows the init result.
 */
public class ExampleGameActivity extends Activity {
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setText("Starting the SDK...");
        setContentView(status);
        // status is created and set as the content view before init, so it is not null when either
        // callback writes to it, even if the callback runs at once.
        VGameCore.init(this, new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String deviceId, String installId) {
                status.setText("SDK ready (device id " + deviceId + ", install id " + installId + ")");
            }

            @Override
            public void onInitFail(int code, String message) {
                status.setText("SDK init failed: " + code + " " + message);
            }
        });
    }

    public CharSequence getStatus() {
        return status.getText();
    }
}
