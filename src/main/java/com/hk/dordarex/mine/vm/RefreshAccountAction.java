/*
 * Callback that toggles one album's subscription. It reads the album's current subscribed flag,
 * inverts it, and launches RequestSubscribeCoroutine in the view model's scope with the album id
 * and the new flag.
 */
package com.hk.dordarex.mine.vm;

import androidx.lifecycle.ViewModelKt;

import app.wallpaper.album.WallpaperAlbumDetails;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.functions.Function0;

public final class RefreshAccountAction implements Function0<Unit> {
    public final WallpaperAlbumDetails user;
    public final MySubscriptionsVm viewModel;

    public RefreshAccountAction(WallpaperAlbumDetails user, MySubscriptionsVm viewModel) {
        this.user = user;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        WallpaperAlbumDetails user = this.user;
        // For example, an album that is already subscribed gives subscribe = false, and false is
        // what the coroutine receives.
        boolean subscribe = !user.isSubscribed();
        int albumId = user.getAlbumId();
        MySubscriptionsVm viewModel = this.viewModel;
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequestSubscribeCoroutine(albumId, subscribe, viewModel, null));
        return Unit.INSTANCE;
    }
}
