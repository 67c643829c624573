// Stand-in for the maker's passport SDK: the settings service (the stand-in keeps no settings).
package com.bytedance.sdk.account.platform.api;

import org.json.JSONObject;

public interface IAccountSettingsService {
    void updateSettings(JSONObject settings);
}
