// Stand-in for the maker's permission SDK (outside code): asks the system through a headless
// Fragment and hands the answer to the callback.
package com.bytedance.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;

import java.util.HashMap;
import java.util.Map;

public class PermissionMaster {
    public static final String TAG = "lg_permission_request";

    public static PermissionMaster createDynamicPermissionMaster() {
        return new PermissionMaster();
    }

    public boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Denied, and the system would no longer show its prompt.
     */
    public boolean isSelectedNoPrompt(Activity activity, String permission) {
        return !isGranted(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission);
    }

    public void requestPermission(Activity activity, DynamicPermissionCallback callback, String... permissions) {
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        DynamicPermissionCallback callback;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 1);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            Map<String, DynamicPermissionResult> results = new HashMap<>();
            boolean all = true;
            for (int i = 0; i < names.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                results.put(names[i], new DynamicPermissionResult());
                all &= granted;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onResult(results, all);
            }
        }
    }
}
