// Stand-in for the maker's permission SDK (outside code): the result of one permission (no member
// of it is read).
package com.bytedance.sdk.permission.dynamic_permission.entity;

public class DynamicPermissionResult {
}
