/*
 * Implements DialogListener with every click returning false, so StandardFragmentDialog closes
 * through back() on any click, and onViewCreated does nothing.
 */
package com.ss.union.game.sdk.core.base.dialog.listener;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

public class NoOpDialogListener implements DialogListener {
    /**
     * Returning false leaves the click to the dialog's default close.
     */
    @Override
    public boolean onWeaknessClick(BaseFragment dialog) {
        return false;
    }

    @Override
    public boolean onEnhanceClick(BaseFragment dialog) {
        return false;
    }

    @Override
    public boolean onCloseClick(BaseFragment dialog) {
        return false;
    }

    @Override
    public void onViewCreated(BaseFragment dialog) {
    }

    @Override
    public boolean onBackClick(BaseFragment dialog) {
        return false;
    }
}
