/*
 * Checks a signature for a payload by rebuilding it from the main app id, the last open id and a
 * salted inner hash. The first 16 characters of the result are compared with the given sign.
 */
package com.ss.union.game.sdk.core.sign;

import android.text.TextUtils;
import android.util.Base64;

import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.common.util.HashUtils;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;

public class SignVerifier {
    public static boolean verifySign(String payload,String sign){
        try {
            String mAppId = AppIdManager.getMainAppId();
            // Base64.DEFAULT inserts line breaks and a trailing newline, so newlines, carriage
            // returns and tabs are stripped before the encoded payload is put into the outer
            // string.
            String client_sign = HashUtils.hash("app_id=" + mAppId + "&" + HashUtils.hash("app_id=" + mAppId + "&YOUR_SIGN_SALT&open_id=" + AccountManager.getLastOpenId()) + "&payload=" + (new String(Base64.encode(payload.getBytes(), Base64.DEFAULT))).replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "") + "&open_id=" + AccountManager.getLastOpenId()).substring(0, 16);
            Logger.log("checkSign", "签名对比：client_sign: " + client_sign + ",sign:" + sign);
            return TextUtils.equals(client_sign, sign);
        } catch (Exception e) {
            Logger.error(e, "check sign exception");
            return false;
        }
    }
}
