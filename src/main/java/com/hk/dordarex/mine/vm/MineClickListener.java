/*
 * Click listener for profile edits that acts only when the current UI state reports a logged-in
 * user. Mode 0 requests the avatar picker effect and any other mode the nickname edit sheet
 * effect. Clicks while logged out are ignored.
 */
package com.hk.dordarex.mine.vm;

import android.view.View;

import com.hk.dordarex.mine.MineEffect;

public final class MineClickListener implements View.OnClickListener {
    public final int mode;
    public final MineVm viewModel;

    public MineClickListener(MineVm viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                {
                    MineVm viewModel = this.viewModel;
                    // The state flow's current value is read at click time, so a login that
                    // happens after the listener was attached is still honored.
                    if (((MineUiState) viewModel.getUiState().getValue()).isLogin()) {
                        viewModel.sendEffect(MineEffect.PickAvatar.INSTANCE);
                    }
                    return;
                }
            default:
                {
                    MineVm viewModel = this.viewModel;
                    if (((MineUiState) viewModel.getUiState().getValue()).isLogin()) {
                        viewModel.sendEffect(MineEffect.ShowEditNicknameSheet.INSTANCE);
                    }
                    return;
                }
        }
    }
}
