package com.hk.dordarex.mine.vm;

import androidx.lifecycle.ViewModelKt;

import app.wallpaper.album.WallpaperAlbumDetails;

import kotlin.Unit;

import callback.VoidCallback;

public final class RefreshAccountAction implements VoidCallback {
    public final WallpaperAlbumDetails user;
    public final MySubscriptionsVm viewModel;

    public RefreshAccountAction(WallpaperAlbumDetails user, MySubscriptionsVm viewModel) {
        this.user = user;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        WallpaperAlbumDetails user = this.user;
        // The subscription flips from the state read at invocation. A subscribed album is
        // unsubscribed and an unsubscribed one is subscribed. The request runs in the view model
        // scope.
        boolean subscribe = !user.isSubscribed();
        int albumId = user.albumId;
        MySubscriptionsVm viewModel = this.viewModel;
        viewModel.getClass();
        kotlinx.coroutines.k_2.c(ViewModelKt.getViewModelScope(viewModel), null, null, new RequestSubscribeCoroutine(albumId, subscribe, viewModel, null), 3);
        return Unit.INSTANCE;
    }
}
