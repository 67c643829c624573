/*
 * Validates and forwards redemption-code calls from a game. One shared instance checks SDK
 * initialization, the app context, a non-empty code and login before passing the code to
 * RedemptionCodeRequest. It wraps the caller's callback so every outcome is logged and reported
 * through RedemptionCodeReporter. The inquire path reports failures with reportFail and records a
 * request event, while the confirm path reports with reportReceiveFail and reportSuccess. Each
 * failed check makes one onFail call and returns.
 */
package com.ss.union.game.sdk.redemptionCode;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.redemptionCode.report.RedemptionCodeReporter;
import com.ss.union.game.sdk.redemptionCode.request.RedemptionCodeRequest;
import com.ss.union.game.sdk.redemptionCode.callback.LGRedemptionCodeConfirmCallback;
import com.ss.union.game.sdk.redemptionCode.callback.LGRedemptionCodeInquireCallback;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.v.core.VGameCore;

/**
 * Description：兑换码服务的实现
 */

public class RedemptionCodeServiceImpl implements IRedemptionCodeService {
  private static final String TAG = "RedemptionCodeServiceImpl";

  /**
   * Created lazily by getInstance; it is read outside the lock first, so calls after creation skip
   * synchronization.
   */
  private static IRedemptionCodeService instance = null;

  private RedemptionCodeServiceImpl() {
  }

  /**
   * Double-checked: the second null test inside the lock stops two threads that both saw null from
   * building two instances.
   */
  public static IRedemptionCodeService getInstance() {
    if (instance == null) {
      synchronized (RedemptionCodeServiceImpl.class) {
        if (instance == null) {
          instance = new RedemptionCodeServiceImpl();
        }
      }
    }
    return instance;
  }

  /**
   * 查询兑换码
   *
   * @param code     兑换码
   * @param callback 查询兑换码的回调
   */
  @Override
  public void inquireRedeemCode(String code, final LGRedemptionCodeInquireCallback callback) {
    // Without a callback there is nowhere to deliver a result, so the call is only logged and no
    // failure event is reported.
    if (callback == null) {
      Logger.log(TAG, "inquireRedeemCode called failed : no callback object");
      return;
    }
    Context context = AppContextHolder.getContext();
    // The checks run in a fixed order, so a call that is both uninitialized and empty-coded fails
    // with -204, not 3.
    if (!VGameCore.isSdkInitSuccess() || context == null) {
      RedemptionCodeReporter.reportFail(-204);
      callback.onFail(-204, "SDK还未初始化完成");
      return;
    }
    //兑换码不能为空
    if (TextUtils.isEmpty(code)) {
      RedemptionCodeReporter.reportFail(3);
      callback.onFail(3, "空的兑换码");
      return;
    }
    //账户是否登录
    if (!AccountManager.isLoggedIn()) {
      RedemptionCodeReporter.reportFail(2);
      callback.onFail(2, "用户没有登录");
      return;
    }
    //传入回调监听，这个回调内部会监听验证
    RedemptionCodeRequest.inquireCode(code, new LGRedemptionCodeInquireCallback() {
      @Override
      public void onSuccess(String code) {
        Logger.log("inquireRedeemCode success: " + code);
        callback.onSuccess(code);
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {
        Logger.log("inquireRedeemCode fail: code= " + errorCode + " msg= " + errorMsg);
        RedemptionCodeReporter.reportFail(errorCode);
        callback.onFail(errorCode, errorMsg);
      }
    });

    // Reached only when every check passed, so this event counts dispatched queries, not rejected
    // ones. It is recorded once the query is handed to RedemptionCodeRequest, whatever the
    // outcome.
    RedemptionCodeReporter.reportRequest();
  }

  /**
   * 回调确认兑换码是否发放成功
   *
   * @param code     查询出来的兑换码
   * @param callback 确认兑换码是否发放成功时的回调
   */
  @Override
  public void confirmRedeemCode(String code, final LGRedemptionCodeConfirmCallback callback) {
    if (callback == null) {
      Logger.log(TAG, "confirmRedeemCode called failed : no callback object");
      return;
    }

    Context context = AppContextHolder.getContext();
    if (!VGameCore.isSdkInitSuccess() || context == null) {
      // Mirrors the inquire checks but reports with reportReceiveFail, which keeps confirmation
      // failures apart from query failures in the event data.
      RedemptionCodeReporter.reportReceiveFail(-204);
      callback.onFail(-204, "SDK还未初始化完成");
      return;
    }

    //兑换码不能为空
    if (TextUtils.isEmpty(code)) {
      RedemptionCodeReporter.reportReceiveFail(3);
      callback.onFail(3, "空的兑换码");
      return;
    }
    //账户是否登录
    if (!AccountManager.isLoggedIn()) {
      RedemptionCodeReporter.reportReceiveFail(2);
      callback.onFail(2, "用户没有登录");
      return;
    }

    // Only a confirmed delivery emits the success event, and no request event is recorded for
    // confirmations.
    RedemptionCodeRequest.confirmCode(code, new LGRedemptionCodeConfirmCallback() {
      @Override
      public void onSuccess(String code) {
        Logger.log("confirmRedeemCode success");
        RedemptionCodeReporter.reportSuccess();
        callback.onSuccess(code);
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {
        Logger.log("confirmRedeemCode fail: code= " + errorCode + " msg= " + errorMsg);
        RedemptionCodeReporter.reportReceiveFail(errorCode);
        callback.onFail(errorCode, errorMsg);
      }
    });
  }
}
