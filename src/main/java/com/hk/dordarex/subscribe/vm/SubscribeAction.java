package com.hk.dordarex.subscribe.vm;

import androidx.lifecycle.ViewModelKt;

import app.wallpaper.album.WallpaperAlbumDetails;
import com.hk.dordarex.base.mvvm.NavigationViewModel;
import app.prefs.AppSettings;

import java.util.ArrayList;

import functions.VoidCallback;
import kotlin.Unit;

/**
 * Toggles an album's subscription. Kind 0 expects the owner to be a WallpaperAlbumListVm and any
 * other kind a WallpaperSearchVm; a mismatched owner fails the cast.
 */
public final class SubscribeAction implements VoidCallback {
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
                WallpaperAlbumListVm this$0 = (WallpaperAlbumListVm) viewModel;
                this$0.getClass();
                boolean isSubscribed = wallpaperAlbumDetails.isSubscribed();
                final int albumId = wallpaperAlbumDetails.albumId;
                if (isSubscribed) {
                    // Unsubscribing runs in the view model's scope, so it is cancelled when that
                    // view model is cleared.
                    kotlinx.coroutines.k_2.c(ViewModelKt.getViewModelScope(this$0), null, null, new AlbumListUnsubscribeCoroutine(albumId, this$0, null), 3);
                } else {
                    // Subscribing applies the wallpapers only for an active VIP; everyone else
                    // gets the default dialog instead.
                    if (AppSettings.INSTANCE.getVipInfo().isVipActive()) {
                        // The images are passed as a new ArrayList, so changes to that list do not
                        // reach the album details.
                        NavigationViewModel.applyWallpapers(this$0, albumId, new ArrayList<>(wallpaperAlbumDetails.albumImages), 12);
                    } else {
                        NavigationViewModel.showDefaultDialog(this$0);
                    }
                }
                return unit;
            }
            default: {
                WallpaperSearchVm this$0 = (WallpaperSearchVm) viewModel;
                this$0.getClass();
                boolean isSubscribed = wallpaperAlbumDetails.isSubscribed();
                final int albumId = wallpaperAlbumDetails.albumId;
                if (isSubscribed) {
                    kotlinx.coroutines.k_2.c(ViewModelKt.getViewModelScope(this$0), null, null, new SearchUnsubscribeCoroutine(albumId, this$0, null), 3);
                } else {
                    if (AppSettings.INSTANCE.getVipInfo().isVipActive()) {
                        NavigationViewModel.applyWallpapers(this$0, albumId, new ArrayList<>(wallpaperAlbumDetails.albumImages), 12);
                    } else {
                        NavigationViewModel.showDefaultDialog(this$0);
                    }
                }
                return unit;
            }
        }
    }
}
