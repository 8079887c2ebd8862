package com.hk.dordarex.subscribe.vm;

import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;

import app.wallpaper.album.AlbumSunsetInfo;
import app.wallpaper.album.WallpaperAlbumDetails;
import app.base.ApplicationHolder;
import com.hk.dordarex.base.mvvm.NavigationViewModel;
import com.hk.dordarex.subscribe.usecase.CommentUseCase;
import com.hk.quademex.utils.UtilsKt;
import com.hk.quademex.mvvm.UiEffect;

import java.util.ArrayList;

import functions.VoidCallback;
import kotlin.Unit;

/**
 * Actions on the detail page's current album; every kind does nothing while currentDetails is
 * null.
 */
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
                WallpaperAlbumDetails wallpaperAlbumDetails = subscribeDetailViewModel.currentDetails;
                if (wallpaperAlbumDetails != null) {
                    // Subscribed albums are unsubscribed in the view model scope, and others get
                    // their images applied under the page's album id. Unlike the list and search
                    // screens, no VIP check is made here.
                    if (wallpaperAlbumDetails.isSubscribed()) {
                        kotlinx.coroutines.k_2.c(ViewModelKt.getViewModelScope(subscribeDetailViewModel), null, null, new UnsubscribeCoroutine(subscribeDetailViewModel, null), 3);
                    } else {
                        NavigationViewModel.applyWallpapers(subscribeDetailViewModel, subscribeDetailViewModel.getAlbumId(), new ArrayList<>(wallpaperAlbumDetails.albumImages), 12);
                    }
                }
                return unit;
            }
            case 1: {
                WallpaperAlbumDetails wallpaperAlbumDetails = subscribeDetailViewModel.currentDetails;
                // The review sheet opens for a subscribed album, or when CommentUseCase allows a
                // review for this one.
                if (wallpaperAlbumDetails != null && (wallpaperAlbumDetails.isSubscribed() || CommentUseCase.isReviewAllowed(subscribeDetailViewModel.subscribeStatusUseCase, wallpaperAlbumDetails))) {
                    subscribeDetailViewModel.sendEffect(UiEffect.ShowReviewSheet.INSTANCE);
                }
                return unit;
            }
            default: {
                WallpaperAlbumDetails wallpaperAlbumDetails = subscribeDetailViewModel.currentDetails;
                if (wallpaperAlbumDetails != null) {
                    AlbumSunsetInfo albumSunsetInfo = wallpaperAlbumDetails.sunset;
                    // Wishes apply only to albums with sunset info; albums without it are left
                    // unchanged and no toast is shown.
                    if (albumSunsetInfo != null) {
                        subscribeDetailViewModel.commentUseCase.addWish(wallpaperAlbumDetails.albumId);
                        int status = albumSunsetInfo.status;
                        // The shown count rises by one at once, e.g. 41 becomes 42; status and
                        // description are carried over as they were.
                        long wishCount = albumSunsetInfo.wishCount + 1L;
                        String description = albumSunsetInfo.description;
                        // The copy is stored in currentDetails before binding, so later actions
                        // read the raised count.
                        subscribeDetailViewModel.bindDetails(subscribeDetailViewModel.currentDetails = WallpaperAlbumDetails.copy$default(wallpaperAlbumDetails, 0, null, 0, null, new AlbumSunsetInfo(status, wishCount, description), 524287));
                        String message = UtilsKt.getString(com.cyberia.gartelin.R.string.cw_sunset_toast_wish);
                        long currentTimeMillis = System.currentTimeMillis();
                        // The same text is not shown again within two seconds
                        if (!message.equals(UtilsKt.lastToastText)
                                || currentTimeMillis - UtilsKt.lastToastTime >= 2000L) {
                            // Only one toast stays on screen. The shared text and time are updated
                            // so the next call can hold back a repeat.
                            Toast previousToast = UtilsKt.currentToast;
                            if (previousToast != null) {
                                previousToast.cancel();
                            }
                            UtilsKt.lastToastText = message;
                            UtilsKt.lastToastTime = currentTimeMillis;
                            Toast toast = Toast.makeText(ApplicationHolder.getApplication(), message, Toast.LENGTH_SHORT);
                            toast.show();
                            UtilsKt.currentToast = toast;
                        }
                    }
                }
                return unit;
            }
        }
    }
}
