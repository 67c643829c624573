/*
 * Decides whether a real-name request first shows a choice dialog, and builds that dialog.
 * needsRealNameDialog selects the cases; show builds a DialogSpec (params plus listener) and
 * passes it to StandardFragmentDialog. Visitor certification (108) gets the closable login dialog
 * tracked as "zhudong"; any other type gets the auth dialog without a close button, tracked as
 * "beidong". In both, the enhance button goes to one-key switch or bind depending on whether an
 * openId exists. The weakness button is tracked and then delegated to the caller's listener, which
 * opens the real-name form.
 */
package com.ss.union.game.sdk.realname;

import android.text.TextUtils;

import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyBindFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.listener.NoOpDialogListener;
import com.ss.union.game.sdk.core.base.dialog.params.DialogParams;
import com.ss.union.game.sdk.core.realName.RealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.track.RealNameTracker;

public class RealNameDialogs {

    public static final int QUERY_REALNAME_OUTER_INVOKE = 105;

    public static final int REQUEST_REALNAME_INNER_INVOKE = 103;

    public static final int CERTIFY_FOR_VISITOR = 108;

    public static void show(int type, NoOpDialogListener dialogListener) {
        DialogSpec dialogSpec = buildDialog(type, dialogListener);
        StandardFragmentDialog.show(dialogSpec.dialogConfig, dialogSpec.listener);
    }

    /**
     * Traces: 103 is always true; 105 is true only for a visitor; 108 is true only for a visitor
     * via guestCertify; types outside isRealNameCode and other than 108 are always false.
     */
    public static boolean needsRealNameDialog(int type) {
        //登录方式是设备登录
        boolean guestLogin = AccountManager.isVisitor();
        boolean guestCertify = type == CERTIFY_FOR_VISITOR;
        boolean innerInvokeOrGuest = type == REQUEST_REALNAME_INNER_INVOKE || guestLogin;

        return innerInvokeOrGuest && (isRealNameCode(type) || guestCertify);
    }

    /**
     * Show tracking is reported while the dialog is built, so each show call reports exactly one
     * event.
     */
    private static DialogSpec buildDialog(int type, NoOpDialogListener dialogListener) {
        DialogSpec dialogSpec;
        if (type == CERTIFY_FOR_VISITOR) {
            dialogSpec = buildLoginDialog(dialogListener);
            RealNameTracker.reportShow("realname_chose_zhudong");
        } else {
            dialogSpec = buildAuthDialog(type, dialogListener);
            RealNameTracker.reportShow("realname_chose_beidong");
        }
        return dialogSpec;
    }

    /**
     * Only this dialog shows a close button, and closing it reports a real-name failure.
     */
    private static DialogSpec buildLoginDialog(final NoOpDialogListener dialogListener) {
        DialogParams dialogParams = new DialogParams();
        dialogParams
                .setShowClose(true)
                .setShowBack(false)
                .setShowWeakness(true)
                .setContent(ResourceUtils.getString("lg_login_and_real_name_dialog_description_outer_invoke"))
                .setTitle(ResourceUtils.getString("lg_login_and_real_name_dialog_to_auth"))
                .setEnhanceText(ResourceUtils.getString("lg_login_and_real_name_dialog_to_login"))
                .setWeaknessText(ResourceUtils.getString("lg_login_and_real_name_dialog_continue_auth"));
        NoOpDialogListener listener = new NoOpDialogListener() {
            @Override
            public boolean onEnhanceClick(BaseFragment fragment) {
                RealNameTracker.reportShow("realname_login_zhudong");
                //支持设备登录和oneKey绑定
                if (TextUtils.isEmpty(AccountManager.getOpenId())) {
                    OneKeySwitchFragment.show(fragment, false);
                } else {
                    OneKeyBindFragment.show(fragment, false);
                }
                return true;
            }

            @Override
            public boolean onWeaknessClick(BaseFragment fragment) {
                RealNameTracker.reportShow("realname_window_zhudong");
                return dialogListener.onWeaknessClick(fragment);
            }

            @Override
            public boolean onCloseClick(BaseFragment fragment) {
                // Failure code -1004 is sent before the default close handling, so waiting
                // real-name callbacks learn the user cancelled.
                RealNameManagerImpl.getInstance().notifyRealNameFail(-1004, "取消实名认证");
                return super.onCloseClick(fragment);
            }
        };
        return new DialogSpec(dialogParams, listener);
    }

    /**
     * Close is hidden, so the user can leave only through one of the two buttons; unlike the login
     * dialog, tracking here runs after navigating.
     */
    private static DialogSpec buildAuthDialog(int type, final NoOpDialogListener dialogListener) {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setShowClose(false)
                .setShowBack(false)
                .setShowWeakness(true)
                .setTitle(ResourceUtils.getString("lg_login_and_real_name_dialog_to_auth"))
                .setContent(ResourceUtils.getString("lg_login_and_real_name_dialog_description_outer_invoke"))
                .setWeaknessText(ResourceUtils.getString("lg_login_and_real_name_dialog_to_auth"))
                .setEnhanceText(ResourceUtils.getString("lg_login_and_real_name_dialog_to_login"));
        NoOpDialogListener listener = new NoOpDialogListener() {
            @Override
            public boolean onEnhanceClick(BaseFragment fragment) {
                //支持设备登录和oneKey绑定
                if (TextUtils.isEmpty(AccountManager.getOpenId())) {
                    OneKeySwitchFragment.show(fragment, false);
                } else {
                    OneKeyBindFragment.show(fragment, false);
                }
                RealNameTracker.reportShow("realname_login_beidong");
                return true;
            }

            @Override
            public boolean onWeaknessClick(BaseFragment fragment) {
                RealNameTracker.reportShow("realname_window_beidong");
                return dialogListener.onWeaknessClick(fragment);
            }
        };
        return new DialogSpec(dialogParams, listener);
    }

    /**
     * Real-name request types: 105, 103 and two RealNameFragment type constants.
     */
    private static boolean isRealNameCode(int type) {
        return type == QUERY_REALNAME_OUTER_INVOKE
                || type == RealNameFragment.TYPE_107
                || type == RealNameFragment.TYPE_104
                || type == REQUEST_REALNAME_INNER_INVOKE;
    }

    /**
     * Pairs dialog params with their listener; fields are package-private and read directly by
     * show.
     */
    static class DialogSpec {
        DialogParams dialogConfig;
        NoOpDialogListener listener;

        public DialogSpec(DialogParams dialogConfig, NoOpDialogListener listener) {
            this.dialogConfig = dialogConfig;
            this.listener = listener;
        }
    }
}
