/*
 * The user's choice on the upgrade tip: confirm or cancel.
 */
package com.ss.union.game.sdk.core.upgrade.callback;

public interface UpgradeCallback {
    void onConfirm();

    void onCancel();
}
