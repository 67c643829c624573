/*
 * Sends the query and acknowledgment POST requests for a redemption code and checks each
 * response's signature before telling the caller. Both requests carry the same query parameters
 * and share one listener shape. verifySign rebuilds an alphabetically keyed, URI-encoded key=value
 * string from the data.code fields and signs it with SignUtils, keyed by the token plus a fixed
 * suffix. It then compares the result, ignoring case, with data.sign. A mismatch or any parse
 * failure becomes error 4.
 */
package com.ss.union.game.sdk.redemptionCode.request;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.SignUtils;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.HttpRequest;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.redemptionCode.callback.LGRedemptionCodeConfirmCallback;
import com.ss.union.game.sdk.redemptionCode.callback.LGRedemptionCodeInquireCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：兑换码请求
 */

public class RedemptionCodeRequest {

  /**
   * 请求查询兑换码的网络请求
   *
   * @param code     兑换码
   * @param callback 查询兑换码网络请求的回调
   */
  public static void inquireCode(String code, final LGRedemptionCodeInquireCallback callback) {
    //获取所有的基础参数
    PostRequest request = NetworkManager.post(RedemptionCodeUrls.GET_CODE_PATH);
    // The token and open id are read at call time, so the user must already be logged in;
    // RedemptionCodeServiceImpl checks this before calling.
    request.addQuery("app_id", AppIdManager.getMainAppId())
        .addQuery("package", AppUtils.getPackageName())
        .addQuery("token", AccountManager.getToken())
        .addQuery("open_id", AccountManager.getOpenId())
        .addQuery("code", code);
    // onResponse and onComplete each go through a typed helper, which calls the base listener's
    // own handler before notifying the callback.
    request.setObjectListener(new RequestListener() {
      @Override
      public void onResponse(HttpRequest request, RequestResult result) {
        this.handleSuccess((PostRequest) request, result);
      }

      @Override
      public void onComplete(HttpRequest request, RequestResult result) {
        this.handleFailure((PostRequest) request, result);
      }

      public void handleFailure(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
        super.onComplete(request, result);
        if (callback != null) {
          // Code and message come straight from the request result, so transport errors keep their
          // own codes instead of becoming 4.
          callback.onFail(result.getCode(), result.getMessage());
        }
      }

      public void handleSuccess(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
        super.onResponse(request, result);
        if (callback != null) {
          // A response counts as success only if its signature matches and a data object is
          // present; both failures report error 4 with the same message.
          boolean verifySign = verifySign(result.data);
          if (verifySign) {
            JSONObject dataObject = result.data.optJSONObject("data");
            if (dataObject != null) {
              // A missing code field yields an empty string, so onSuccess never receives null from
              // this path.
              String code = dataObject.optString("code", "");
              callback.onSuccess(code);
            } else {
              callback.onFail(4, "签名解析失败");
            }
          } else {
            callback.onFail(4, "签名解析失败");
          }
        }
      }

    });
  }

  /**
   * 回调确认兑换码是否发放成功的网络请求
   *
   * @param code     兑换码
   * @param callback 回调确认兑换码是否发放成功时的回调
   */
  public static void confirmCode(String code, final LGRedemptionCodeConfirmCallback callback) {
    //获取所有的基础参数
    PostRequest request = NetworkManager.post(RedemptionCodeUrls.ACK_PATH);
    // Same parameters as the query; only the endpoint differs, so the server tells query and
    // acknowledgment apart by path.
    request.addQuery("app_id", AppIdManager.getMainAppId())
        .addQuery("package", AppUtils.getPackageName())
        .addQuery("token", AccountManager.getToken())
        .addQuery("open_id", AccountManager.getOpenId())
        .addQuery("code", code);

    request.setObjectListener(new RequestListener() {
      @Override
      public void onResponse(HttpRequest request, RequestResult result) {
        this.handleSuccess((PostRequest) request, result);
      }

      @Override
      public void onComplete(HttpRequest request, RequestResult result) {
        this.handleFailure((PostRequest) request, result);
      }

      public void handleFailure(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
        super.onComplete(request, result);
        if (callback != null) {
          callback.onFail(result.getCode(), result.getMessage());
        }
      }

      public void handleSuccess(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
        super.onResponse(request, result);
        if (callback != null) {
          // Handled exactly as in inquireCode, including error 4 for a bad signature or missing
          // data.
          boolean verifySign = verifySign(result.data);
          if (verifySign) {
            JSONObject dataObject = result.data.optJSONObject("data");
            if (dataObject != null) {
              String code = dataObject.optString("code", "");
              callback.onSuccess(code);
            } else {
              callback.onFail(4, "签名解析失败");
            }
          } else {
            callback.onFail(4, "签名解析失败");
          }

        }
      }

    });
  }

  /**
   * 对网络请求返回的数据进行签名验证
   *
   * @param result 网络请求返回的数据
   */
  private static boolean verifySign(JSONObject result) {
    // Any exception, such as a null dereference when data or code is missing, is swallowed and
    // treated as a failed check.
    try {
      JSONObject data = result.optJSONObject("data");
      JSONObject codeObject = data.optJSONObject("code");
      String code = codeObject.optString("code");
      // Missing numeric fields default to 0 and go into the signed string as "0", so a match needs
      // the server to have signed those same values.
      long redemption_package_id = codeObject.optLong("redemption_package_id");
      String redemption_package_name = codeObject.optString("redemption_package_name");
      String tools = buildToolsQuery(codeObject.optJSONArray("tools"));
      long started_at = codeObject.optLong("started_at");
      long expired_at = codeObject.optLong("expired_at");
      long timestamp = codeObject.optLong("timestamp");


      String sign = data.optString("sign");
      String toSign = buildSign(AccountManager.getToken(), code, expired_at, redemption_package_id, redemption_package_name, started_at, timestamp, tools);

      Logger.log("兑换码", "本地sign是：" + toSign + ",服务端sign是：" + sign);

      // Case is ignored, so signs that differ only in letter case still match.
      if (TextUtils.equals(sign.toLowerCase(), toSign.toLowerCase())) {
        return true;
      }
    } catch (Throwable e) {
    }

    return false;
  }

  /**
   * Rebuilds the signed content: keys in alphabetical order, values URI-encoded, joined with & and
   * no trailing separator. For example, code ABC, expired_at 200, package 7 named Gift, started_at
   * 100, timestamp 150 and no tools give
   * code=ABC&expired_at=200&redemption_package_id=7&redemption_package_name=Gift&started_at=100&timestamp=150&tools=.
   */
  private static String buildSign(String token, String code, long expiredAt, long redemptionPackageId, String redemptionPackageName, long startedAt, long timestamp, String tools) {
    Logger.log("兑换码", "tools是： " + tools);
    StringBuilder stringBuilder = new StringBuilder();
    //code
    stringBuilder.append("code").append("=").append(encodeValue(code)).append("&");
    //expiredAt
    stringBuilder.append("expired_at").append("=").append(encodeValue(expiredAt + "")).append("&");
    //redemptionPackageId
    stringBuilder.append("redemption_package_id").append("=").append(encodeValue(redemptionPackageId + "")).append("&");
    //redemptionPackageName
    stringBuilder.append("redemption_package_name").append("=").append(encodeValue(redemptionPackageName + "")).append("&");
    //startedAt
    stringBuilder.append("started_at").append("=").append(encodeValue(startedAt + "")).append("&");
    //timestamp
    stringBuilder.append("timestamp").append("=").append(encodeValue(timestamp + "")).append("&");
    //tools
    stringBuilder.append("tools").append("=").append(encodeValue(tools + ""));
    // The signing key is the login token with a fixed suffix, so a response signed for a different
    // token fails the check.
    token = token + "YOUR_SIGN_SALT";
    String content = stringBuilder.toString();
    Logger.log("兑换码", "content是： " + content);

    try {
      // getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII names
      // are signed as UTF-8 bytes.
      byte[] encode_key = token.getBytes();
      byte[] text = content.getBytes();
      String sign = SignUtils.sign(encode_key, text);
      return sign;
    } catch (Exception e) {
      e.printStackTrace();
    }

    // On a signing exception the empty string is returned, which fails to match any non-empty
    // server sign.
    return "";
  }

  /**
   * Flattens each tool to count, key and name pairs and joins tools with commas. For example, two
   * tools give count=2&key=a&name=x,count=1&key=b&name=y, and a null or empty array gives an empty
   * string.
   */
  private static String buildToolsQuery(JSONArray tools) {
    if (tools == null)
      return "";

    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < tools.length(); i++) {
      JSONObject data = tools.optJSONObject(i);

      String name = data.optString("name", "");
      String key = data.optString("key", "");
      long count = data.optLong("count", 0);
      //拼接
      stringBuilder.append("count").append("=").append(encodeValue(count + "")).append("&");
      stringBuilder.append("key").append("=").append(encodeValue(key + "")).append("&");
      stringBuilder.append("name").append("=").append(encodeValue(name + ""));
      stringBuilder.append(",");
    }

    //删除最后一个逗号
    if (stringBuilder.length() > 0)
      stringBuilder.deleteCharAt(stringBuilder.length() - 1);
    return stringBuilder.toString();
  }

  /**
   * Null or empty values stay empty. Otherwise Uri.encode percent-escapes reserved characters, so
   * a space becomes %20 and an & or = inside a value cannot break the key=value layout.
   */
  private static String encodeValue(String value) {
    if (TextUtils.isEmpty(value)) {
      return "";
    }

    try {
      value = Uri.encode(value);
    } catch (Throwable e) {
    }
    return value;
  }

}
