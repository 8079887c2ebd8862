/*
 * Wraps a PersonalAlbumVm as a one-argument callback whose behavior is chosen by kind. Kind 0
 * answers whether an image id is among the currently selected ids, and any other kind forwards
 * upload progress as an UpdateUploadProgress effect and returns Unit. The argument must match the
 * kind, or the cast throws ClassCastException.
 */
package com.hk.dordarex.album.vm;

import app.wallpaper.album.UploadReleaseProgress;
import com.hk.dordarex.album.AlbumEvent;
import kotlin.Unit;
import util.function.ArgFunction;

public final class AlbumStateCallback implements ArgFunction {
    public final int kind;
    public final PersonalAlbumVm viewModel;

    public AlbumStateCallback(PersonalAlbumVm personalAlbumVm, int kind) {
        this.kind = kind;
        this.viewModel = personalAlbumVm;
    }

    @Override
    public final Object invoke(Object argument) {
        PersonalAlbumVm personalAlbumVm = this.viewModel;
        switch (this.kind) {
            case 0:
                Integer imageId = (Integer) argument;
                return Boolean.valueOf(((AlbumScreenUiState) personalAlbumVm.state.getValue()).getSelectedIds().contains(imageId));
            default:
                UploadReleaseProgress uploadReleaseProgress = (UploadReleaseProgress) argument;
                personalAlbumVm.sendEffect(new AlbumEvent.UpdateUploadProgress(uploadReleaseProgress.getCompleted(), uploadReleaseProgress.getTotal()));
                return Unit.INSTANCE;
        }
    }
}
