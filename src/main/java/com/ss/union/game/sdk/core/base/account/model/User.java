/*
 * Models an account and converts it between three forms. parseUser reads it from a JSONObject and
 * toJson writes it back, both under the shared KEY_ constants. writeToParcel and the Parcel
 * constructor carry it through an Android Parcel, reached via CREATOR. parseUser also has a side
 * effect: for a DOUYIN_AUTH login with a non-empty scope array, it saves the whole source JSON in
 * the default SpUtils store. The fields are public and mutable, and uid is a boxed Long so that an
 * absent uid can be told apart from zero.
 */
package com.ss.union.game.sdk.core.base.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据Bean
 */
public class User implements Parcelable {
    /**
     * 是否登录
     */
    public static final String KEY_IS_LOGIN = "is_login";
    /**
     * 快捷登录 token
     */
    public static final String KEY_LOGIN_TOKEN = "auto_login_token";
    /**
     * 用户 ID
     */
    public static final String KEY_OPEN_ID = "open_id";
    /**
     * 用户在第三方平台的用户ID
     */
    public static final String KEY_THIRD_PARTY_OPEN_ID = "third_party_open_id";
    /**
     * 登录类型，MOBILE_PHONE、GUEST、TOUTIAO_AUTH、DOUYIN_AUTH、APP_CLOUD_MOBILE
     */
    public static final String KEY_LOGIN_TYPE = "login_type";
    /**
     * 用户昵称
     */
    public static final String KEY_NICK_NAME = "nickname";
    /**
     * 用户头像
     */
    public static final String KEY_AVATAR = "avatar";
    /**
     * 用户手机号
     */
    public static final String KEY_MOBILE = "mobile";
    /**
     * 是否完成实名认证
     */
    public static final String KEY_IS_IDENTIFY_VALIDATED = "has_identify_validated";
    /**
     * 是否是成人
     */
    public static final String KEY_IS_ADULT = "is_adult";
    /**
     * 是否首次登录
     */
    public static final String KEY_IS_FIRST_LOGIN = "first_login";
    /**
     * 银河 ID
     */
    public static final String KEY_GALAXY_OPEN_ID = "galaxy_open_id";
    /**
     * 抖音授权信息scope
     */
    public static final String KEY_THIRD_PARTY_SCOPE = "third_party_scope";
    /**
     * 轻游 uid
     */
    public static final String KEY_UID = "uid";


    //快捷登录 token
    public String token ;
    //用户open_id
    public String open_id ;
    //用户在第三方平台的用户id
    public String third_party_open_id;
    //银河 id
    public String galaxy_open_id;
    //登录类型
    public String login_type;
    //用户昵称
    public String nick_name;
    //用户头像
    public String avatar;
    //是否登录
    public boolean mIsLogin;
    //用户手机号
    public String mobile;
    //是否实名认证
    public boolean is_identify_validated;
    //是否成年
    public boolean is_adult;
    //是否是第一次登录
    public boolean isFirstLogin;
    //轻游 uid
    public Long uid;

    /**
     * Leaves every String and uid null and every boolean false until the caller or parseUser fills
     * them.
     */
    public User() {
    }

    /**
     * Missing keys fall back to defaults. Strings become empty, since optString without a default
     * also yields an empty string for open_id, and booleans become false.
     */
    public static User parseUser(JSONObject jsonObject) {
        User user = new User();
        user.token = jsonObject.optString(KEY_LOGIN_TOKEN, "");
        user.open_id = jsonObject.optString(KEY_OPEN_ID);
        user.third_party_open_id = jsonObject.optString(KEY_THIRD_PARTY_OPEN_ID, "");
        user.login_type = jsonObject.optString(KEY_LOGIN_TYPE, "");
        user.mIsLogin = jsonObject.optBoolean(KEY_IS_LOGIN, false);
        user.nick_name = jsonObject.optString(KEY_NICK_NAME, "");
        user.avatar = jsonObject.optString(KEY_AVATAR, "");
        user.mobile = jsonObject.optString(KEY_MOBILE, "");
        user.is_adult = jsonObject.optBoolean(KEY_IS_ADULT, false);
        user.is_identify_validated = jsonObject.optBoolean(KEY_IS_IDENTIFY_VALIDATED, false);
        user.isFirstLogin = jsonObject.optBoolean(KEY_IS_FIRST_LOGIN, false);
        user.galaxy_open_id = jsonObject.optString(KEY_GALAXY_OPEN_ID, "");
        // uid stays null unless the key exists. If the key is present but not a number, optLong
        // returns 0.
        if (jsonObject.has(KEY_UID)) {
            user.uid = jsonObject.optLong(KEY_UID, 0);
        }
        //保存授权scope信息
        JSONArray thirdPartyScopeJsonArr = jsonObject.optJSONArray(KEY_THIRD_PARTY_SCOPE);
        // The scope is stored only when login_type is exactly "DOUYIN_AUTH" and the array has at
        // least one entry. The whole object is saved under the third_party_scope key, not just the
        // array. For example, a GUEST login with a scope array writes nothing.
        if (LoginConfig.LoginType.LOGIN_TYPE_DY.getValue().equals(user.login_type) &&
                thirdPartyScopeJsonArr != null && thirdPartyScopeJsonArr.length() > 0) {
            SpUtils.getDefault().put(KEY_THIRD_PARTY_SCOPE, jsonObject.toString());
        }
        return user;
    }

    /**
     * Writes each field under the key parseUser reads, so non-null values survive a
     * parseUser(user.toJson()) round trip. JSONObject.put with a null value removes the key, so a
     * null String or null uid is left out rather than written as null.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_IS_LOGIN, mIsLogin);
            object.put(KEY_OPEN_ID, open_id);
            object.put(KEY_THIRD_PARTY_OPEN_ID, third_party_open_id);
            object.put(KEY_LOGIN_TOKEN, token);
            object.put(KEY_LOGIN_TYPE, login_type);
            object.put(KEY_NICK_NAME, nick_name);
            object.put(KEY_AVATAR, avatar);
            object.put(KEY_MOBILE, mobile);
            object.put(KEY_IS_ADULT, is_adult);
            object.put(KEY_IS_IDENTIFY_VALIDATED, is_identify_validated);
            object.put(KEY_IS_FIRST_LOGIN, isFirstLogin);
            object.put(KEY_GALAXY_OPEN_ID, galaxy_open_id);
            object.put(KEY_UID, uid);
        } catch (JSONException e) {
            Logger.log("fun_account 帐号", "toJson JSONException:" + Log.getStackTraceString(e));
        }
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, because Parcel data carries no
     * names. Booleans travel as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.open_id);
        dest.writeString(this.third_party_open_id);
        dest.writeString(this.login_type);
        dest.writeString(this.nick_name);
        dest.writeString(this.avatar);
        dest.writeByte(this.mIsLogin ? (byte) 1 : (byte) 0);
        dest.writeString(this.mobile);
        dest.writeByte(this.is_identify_validated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_adult ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirstLogin ? (byte) 1 : (byte) 0);
        dest.writeString(this.galaxy_open_id);
        // uid is written as a marker byte followed by the long only when present, so null survives
        // the trip. For example, uid 42 writes byte 1 and then the long 42, while null writes only
        // byte 0.
        if (this.uid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong( this.uid );
        }
    }

    /**
     * Reads in the same order writeToParcel wrote, so a new field must be added at the same
     * position in both methods.
     */
    protected User(Parcel in) {
        this.token = in.readString();
        this.open_id = in.readString();
        this.third_party_open_id = in.readString();
        this.login_type = in.readString();
        this.nick_name = in.readString();
        this.avatar = in.readString();
        this.mIsLogin = in.readByte() != 0;
        this.mobile = in.readString();
        this.is_identify_validated = in.readByte() != 0;
        this.is_adult = in.readByte() != 0;
        this.isFirstLogin = in.readByte() != 0;
        this.galaxy_open_id = in.readString();
        // A marker byte of 0 means no long follows, so nothing more is read for uid.
        if( in.readByte() == 0 ) {
            this.uid = null;
        } else {
            this.uid = in.readLong();
        }

    }

    /**
     * Includes every field in a fixed order. Scope data is not a field, so it never appears here.
     */
    @Override
    public String toString() {
        return "User{" +
                "token='" + token + '\'' +
                ", open_id='" + open_id + '\'' +
                ", galaxy_open_id='" + galaxy_open_id + '\'' +
                ", third_party_open_id='" + third_party_open_id + '\'' +
                ", login_type='" + login_type + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", mIsLogin=" + mIsLogin +
                ", mobile='" + mobile + '\'' +
                ", is_identify_validated=" + is_identify_validated +
                ", is_adult=" + is_adult +
                ", isFirstLogin=" + isFirstLogin +
                ", uid=" + uid +
                '}';
    }

    /**
     * Android uses this static field to rebuild a User from a Parcel through the protected
     * constructor and to allocate typed arrays.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

}
