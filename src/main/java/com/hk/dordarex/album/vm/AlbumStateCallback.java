package com.hk.dordarex.album.vm;

import app.wallpaper.album.UploadReleaseProgress;
import com.hk.dordarex.album.AlbumEvent;
import kotlin.Unit;
import util.function.ArgFunction;

/**
 * kind 0 tests whether an Integer id is in selectedIds. Other kinds treat the argument as
 * UploadReleaseProgress and send its completed and total counts.
 */
public final class AlbumStateCallback implements ArgFunction {
    public final int kind;
    public final PersonalAlbumVm viewModel;

    public AlbumStateCallback(PersonalAlbumVm personalAlbumVm, int kind) {
        this.kind = kind;
        this.viewModel = personalAlbumVm;
    }

    @Override
    public final Object invoke(Object obj) {
        PersonalAlbumVm personalAlbumVm = this.viewModel;
        switch (this.kind) {
            case 0:
                // A wrong argument type for either kind throws ClassCastException.
                Integer num = (Integer) obj;
                return Boolean.valueOf(((AlbumScreenUiState) personalAlbumVm.state.getValue()).getSelectedIds().contains(num));
            default:
                UploadReleaseProgress uploadReleaseProgress = (UploadReleaseProgress) obj;
                personalAlbumVm.sendEffect(new AlbumEvent.UpdateUploadProgress(uploadReleaseProgress.getCompleted(), uploadReleaseProgress.getTotal()));
                return Unit.INSTANCE;
        }
    }
}
