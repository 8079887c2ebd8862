/*
 * Runs one of three actions on the subscribe detail screen, chosen by kind. Each action first
 * reads the view model's current album details and does nothing while they are null. Kind 0
 * toggles the subscription with no VIP check. Kind 1 opens the review sheet. Any other kind
 * records a wish on the album's sunset info, updates the view model's stored details with the new
 * count, redraws the screen and shows a toast.
 */
package com.hk.dordarex.subscribe.vm;

import androidx.lifecycle.ViewModelKt;

import app.wallpaper.album.AlbumSunsetInfo;
import app.wallpaper.album.AlbumSunsetInfoKt;
import app.wallpaper.album.WallpaperAlbumDetails;
import app.base.ApplicationHolder;
import app.replyinput.ReplyInputEvent;
import com.hk.dordarex.base.WallpaperApplyScene;
import com.hk.quademex.utils.UtilsKt;

import java.util.ArrayList;

import functions.VoidCallback;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SubscribeTaskAction implements VoidCallback {
    public final int kind;
    public final SubscribeDetailViewModel owner;

    public SubscribeTaskAction(SubscribeDetailViewModel subscribeDetailViewModel, int kind) {
        this.kind = kind;
        this.owner = subscribeDetailViewModel;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        SubscribeDetailViewModel subscribeDetailViewModel = this.owner;
        switch (this.kind) {
            case 0: {
                WallpaperAlbumDetails wallpaperAlbumDetails = subscribeDetailViewModel.getCurrentDetails();
                if (wallpaperAlbumDetails != null) {
                    if (wallpaperAlbumDetails.isSubscribed()) {
                        // Unsubscribing is left to the coroutine in the view model's scope, so
                        // this call returns before it completes.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(subscribeDetailViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (scope, continuation) -> UnsubscribeCoroutineKt.unsubscribeCoroutine(subscribeDetailViewModel, continuation));
                    } else {
                        // The album id comes from the view model rather than from the details
                        // object.
                        subscribeDetailViewModel.applyWallpapers(subscribeDetailViewModel.getAlbumId(), new ArrayList<>(wallpaperAlbumDetails.getAlbumImages()), WallpaperApplyScene.SUBSCRIBE, true);
                    }
                }
                return unit;
            }
            case 1: {
                WallpaperAlbumDetails wallpaperAlbumDetails = subscribeDetailViewModel.getCurrentDetails();
                // isReviewAllowed is consulted only for albums that are not subscribed, because
                // subscribers always get the sheet.
                if (wallpaperAlbumDetails != null && (wallpaperAlbumDetails.isSubscribed() || subscribeDetailViewModel.getCommentUseCase().isReviewAllowed(wallpaperAlbumDetails))) {
                    subscribeDetailViewModel.sendEffect(ReplyInputEvent.ShowReviewSheet.INSTANCE);
                }
                return unit;
            }
            default: {
                WallpaperAlbumDetails wallpaperAlbumDetails = subscribeDetailViewModel.getCurrentDetails();
                if (wallpaperAlbumDetails != null) {
                    AlbumSunsetInfo albumSunsetInfo = wallpaperAlbumDetails.getSunset();
                    // An album without sunset info ignores the wish entirely, with no flush, no
                    // count change and no toast.
                    if (albumSunsetInfo != null) {
                        subscribeDetailViewModel.getDetailWishUseCase().scheduleDebouncedFlush(wallpaperAlbumDetails.getAlbumId());
                        int status = albumSunsetInfo.getStatus();
                        // The count is raised locally and status and description are carried over,
                        // so a wish count of 41 is shown as 42 straight away.
                        long wishCount = albumSunsetInfo.getWishCount() + 1L;
                        String description = albumSunsetInfo.getDescription();
                        WallpaperAlbumDetails updated = AlbumSunsetInfoKt.withSunset(wallpaperAlbumDetails, new AlbumSunsetInfo(status, wishCount, description));
                        // The updated copy must be stored before binding: the next tap reads
                        // getCurrentDetails, so without this line a second wish would show 42
                        // again instead of 43.
                        subscribeDetailViewModel.setCurrentDetails(updated);
                        subscribeDetailViewModel.bindDetails(updated);
                        UtilsKt.showToast(ApplicationHolder.getApplication().getString(com.cyberia.gartelin.R.string.cw_sunset_toast_wish));
                    }
                }
                return unit;
            }
        }
    }
}
