/*
 * Toggles the subscription of one wallpaper album from a list or search screen, depending on kind.
 * When the album is already subscribed, it launches an unsubscribe coroutine in the owning view
 * model's scope and returns at once without waiting for it. When the album is not subscribed, VIP
 * members have the album's images applied with the SUBSCRIBE scene, and everyone else gets the
 * view model's default dialog. Each call reads the album details as they are at that moment, so
 * one instance can be reused across taps.
 */
package com.hk.dordarex.subscribe.vm;

import androidx.lifecycle.ViewModelKt;

import app.wallpaper.album.WallpaperAlbumDetails;
import com.hk.dordarex.base.mvvm.NavigationViewModel;
import app.prefs.AppSettings;

import java.util.ArrayList;

import functions.VoidCallback;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.hk.dordarex.base.WallpaperApplyScene;

public final class SubscribeAction implements VoidCallback {
    /**
     * Chooses how owner is cast: 0 means WallpaperAlbumListVm and any other value means
     * WallpaperSearchVm. A mismatch throws ClassCastException when the action is invoked.
     */
    public final int kind;
    public final NavigationViewModel owner;
    public final WallpaperAlbumDetails state;

    public SubscribeAction(NavigationViewModel navigationViewModel, WallpaperAlbumDetails wallpaperAlbumDetails, int kind) {
        this.kind = kind;
        this.owner = navigationViewModel;
        this.state = wallpaperAlbumDetails;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        WallpaperAlbumDetails wallpaperAlbumDetails = this.state;
        NavigationViewModel viewModel = this.owner;
        switch (this.kind) {
            case 0: {
                WallpaperAlbumListVm albumListVm = (WallpaperAlbumListVm) viewModel;
                // This call dereferences the view model, so a null owner fails here before any
                // state is read.
                albumListVm.getClass();
                boolean isSubscribed = wallpaperAlbumDetails.isSubscribed();
                final int albumId = wallpaperAlbumDetails.getAlbumId();
                if (isSubscribed) {
                    AlbumListUnsubscribeCoroutine body = new AlbumListUnsubscribeCoroutine(albumId, albumListVm);
                    // The coroutine runs in viewModelScope, so it is cancelled if the view model
                    // is cleared before the unsubscribe finishes.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(albumListVm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> body.execute(continuation));
                } else {
                    if (AppSettings.INSTANCE.getVipInfo().isVipActive()) {
                        // The image list is copied into a new ArrayList before it is handed to the
                        // view model.
                        albumListVm.applyWallpapers(albumId, new ArrayList<>(wallpaperAlbumDetails.getAlbumImages()), WallpaperApplyScene.SUBSCRIBE, true);
                    } else {
                        albumListVm.showDefaultDialog();
                    }
                }
                return unit;
            }
            // Mirrors case 0 step for step, but against the search view model.
            default: {
                WallpaperSearchVm searchVm = (WallpaperSearchVm) viewModel;
                searchVm.getClass();
                boolean isSubscribed = wallpaperAlbumDetails.isSubscribed();
                final int albumId = wallpaperAlbumDetails.getAlbumId();
                if (isSubscribed) {
                    SearchUnsubscribeCoroutine body = new SearchUnsubscribeCoroutine(albumId, searchVm);
                    BuildersKt.launch(ViewModelKt.getViewModelScope(searchVm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> body.execute(continuation));
                } else {
                    if (AppSettings.INSTANCE.getVipInfo().isVipActive()) {
                        searchVm.applyWallpapers(albumId, new ArrayList<>(wallpaperAlbumDetails.getAlbumImages()), WallpaperApplyScene.SUBSCRIBE, true);
                    } else {
                        searchVm.showDefaultDialog();
                    }
                }
                return unit;
            }
        }
    }
}
