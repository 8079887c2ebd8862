/*
 * Receives the result of a server token bind. Either outcome lets FirebasePushService clear its
 * bind-pending flag, and only success records the user-and-token pair, dropping the previous
 * token's entry, so that pair is not bound again.
 */
package com.gartelin.pictorial.firebase;

import com.gartelin.pictorial.http.bind.BindApi;

class BindTokenListener implements BindApi.BindFirebaseTokenListener {
    public final String userId;
    public final String token;
    public final String previousToken;

    public BindTokenListener(String userId, String token,String preToken) {
        this.userId = userId;
        this.token = token;
        this.previousToken = preToken;
    }

    @Override
    public void onSuccess() {
        FirebasePushService.onBindComplete();
        FirebasePushService.cacheBoundToken(userId, token, previousToken);
    }

    @Override
    public void onError(String msg) {
        FirebasePushService.onBindComplete();
    }
}
