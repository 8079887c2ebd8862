/*
 * Wraps a PersonalAlbumVm as a no-argument callback chosen by kind. Kind 0 returns the current
 * manage mode flag, and any other kind sends the PickPhotos effect and returns Unit.
 */
package com.hk.dordarex.album.vm;

import com.hk.dordarex.album.AlbumEvent;
import kotlin.Unit;
import util.function.VoidCallback;

public final class AlbumStateGetter implements VoidCallback {
    public final int kind;
    public final PersonalAlbumVm viewModel;

    public AlbumStateGetter(PersonalAlbumVm personalAlbumVm, int kind) {
        this.kind = kind;
        this.viewModel = personalAlbumVm;
    }

    @Override
    public final Object invoke() {
        PersonalAlbumVm personalAlbumVm = this.viewModel;
        switch (this.kind) {
            case 0:
                // The state is read on each call, not when the getter is built.
                return Boolean.valueOf(((AlbumScreenUiState) personalAlbumVm.state.getValue()).getManageMode());
            default:
                personalAlbumVm.sendEffect(AlbumEvent.PickPhotos.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
