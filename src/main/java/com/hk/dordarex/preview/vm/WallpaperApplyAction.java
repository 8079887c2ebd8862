/*
 * Toggles the wallpaper preview's state for the current image or album, as a VoidCallback built
 * with a mode. Mode 0 handles a single image: if it is already collected, a coroutine in the view
 * model's scope uncollects it; otherwise the image is applied to the carousel. Any other mode
 * handles the album subscription: a subscribed image starts an unsubscribe request coroutine, and
 * otherwise every album image is applied with the SUBSCRIBE scene. Nothing happens when there is
 * no current image.
 */
package com.hk.dordarex.preview.vm;

import androidx.lifecycle.ViewModelKt;

import com.hk.dordarex.base.WallpaperApplyScene;
import com.hk.dordarex.model.WallpaperAlbumImage;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import callbacks.VoidCallback;

public final class WallpaperApplyAction implements VoidCallback {
    public final int mode;
    public final WallpaperPreviewViewModel viewModel;

    public WallpaperApplyAction(WallpaperPreviewViewModel wallpaperPreviewViewModel, int mode) {
        this.mode = mode;
        this.viewModel = wallpaperPreviewViewModel;
    }

    @Override // callbacks.VoidCallback
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                WallpaperAlbumImage currentImage = this.viewModel.getCurrentImage();
                if (currentImage != null) {
                    if (currentImage.isCollected()) {
                        // The current image is read again before use, and nothing is launched if
                        // this second read returns null.
                        WallpaperAlbumImage currentImage2 = this.viewModel.getCurrentImage();
                        if (currentImage2 != null) {
                            BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> UncollectCurrentImageContinuationKt.uncollectCurrentImage(this.viewModel, currentImage2, continuation));
                        }
                    } else {
                        WallpaperAlbumImage currentImage3 = this.viewModel.getCurrentImage();
                        if (currentImage3 != null) {
                            // Only the one current image is wrapped in a list, with the
                            // ADD_CAROUSEL scene.
                            this.viewModel.applyWallpapers(this.viewModel.getAlbumId(), CollectionsKt.arrayListOf(currentImage3), WallpaperApplyScene.ADD_CAROUSEL, true);
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                WallpaperAlbumImage currentImage4 = this.viewModel.getCurrentImage();
                if (currentImage4 != null) {
                    if (currentImage4.isSubscribe()) {
                        BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RequestUnsubscribeContinuationKt.requestUnsubscribe(this.viewModel, continuation));
                    } else {
                        // Copying the images into a new ArrayList gives applyWallpapers its own
                        // list instead of the view model's.
                        this.viewModel.applyWallpapers(this.viewModel.getAlbumId(), new ArrayList<>(this.viewModel.getImages()), WallpaperApplyScene.SUBSCRIBE, true);
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
