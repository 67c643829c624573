/*
 * Requests runtime permissions before initialization continues. The list comes from the
 * lg_permission_request string array resource, or from a built-in set of phone state, storage and
 * location permissions. Once results arrive, the chain resumes on the UI thread whatever was
 * granted or denied.
 */
package com.ss.union.game.sdk.core.base.init.task;

import android.Manifest;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.base.init.fragment.PermissionFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionInitTask extends BaseInitTask {
    @Override
    public void execute() {
        checkPermissions();
    }

    private void checkPermissions() {
        // The inline array is the default list passed to getStringArray alongside the resource
        // name.
        String[] requestPermissions = ResourceUtils.getStringArray("lg_permission_request", new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        });
        Logger.info("checkPermission: " + Arrays.toString(requestPermissions));

        // A null or empty list skips the permission request and reports empty granted and denied
        // lists, so the chain still advances.
        if (requestPermissions != null && requestPermissions.length > 0) {
            PermissionFragment.requestPermissions(false, requestPermissions,
                    new LGRequestPermissionCallback() {
                        @Override
                        public void onRequestPermissionResult(List<String> allows, List<String> rejects) {
                            onPermissionsResult(allows, rejects);
                        }
                    }
            );
        } else {
            onPermissionsResult(new ArrayList<String>(), new ArrayList<String>());
        }
    }

    /**
     * The granted and denied lists are not inspected; any outcome moves the chain forward, posted
     * to the UI thread.
     */
    public void onPermissionsResult(List<String> granted, List<String> denied) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                next();
            }
        });
    }

    @Override
    public String toString() {
        return "PermissionInit";
    }
}
