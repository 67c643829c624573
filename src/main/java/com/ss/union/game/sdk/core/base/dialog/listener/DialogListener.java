/*
 * Dialog callbacks: each click method returns true if handled, false to let the dialog call
 * back(); onViewCreated runs after view lookup.
 */
package com.ss.union.game.sdk.core.base.dialog.listener;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

public interface DialogListener {

    boolean onWeaknessClick(BaseFragment dialog);

    boolean onEnhanceClick(BaseFragment dialog);

    boolean onCloseClick(BaseFragment dialog);

    void onViewCreated(BaseFragment dialog);

    boolean onBackClick(BaseFragment dialog);

}
