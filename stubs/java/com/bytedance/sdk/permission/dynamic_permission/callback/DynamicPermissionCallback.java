// Stand-in for the maker's permission SDK (outside code): the result callback of a request.
package com.bytedance.sdk.permission.dynamic_permission.callback;

import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;

import java.util.Map;

public interface DynamicPermissionCallback {
    void onResult(Map<String, DynamicPermissionResult> results, boolean allGranted);
}
