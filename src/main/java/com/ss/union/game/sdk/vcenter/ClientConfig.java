/*
 * Parcelable carrier of four strings (app id, package name, SDK version and did) that
 * ClientConfigProvider builds and ISdkIpcService.setClientConfig sends across the binder.
 * writeToParcel writes the fields in declaration order, and CREATOR reads them back in that same
 * order through the constructor, so the two must always change together.
 */
package com.ss.union.game.sdk.vcenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the SDK tells the game-center app about the game once connected.
 */
public class ClientConfig implements Parcelable {
    public String appId;
    public String packageName;
    public String sdkVersion;
    public String did;

    public ClientConfig(String appId, String packageName, String sdkVersion, String did) {
        this.appId = appId;
        this.packageName = packageName;
        this.sdkVersion = sdkVersion;
        this.did = did;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(packageName);
        dest.writeString(sdkVersion);
        dest.writeString(did);
    }

    public static final Creator<ClientConfig> CREATOR = new Creator<ClientConfig>() {
        @Override
        public ClientConfig createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads follow the write order of
            // writeToParcel; reordering the constructor parameters would silently swap fields.
            return new ClientConfig(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ClientConfig[] newArray(int size) {
            return new ClientConfig[size];
        }
    };
}
