// Stand-in for the Aliyun player SDK (com.aliyun.player): creates the players (backed by android.media.MediaPlayer).
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new MediaPlayerBackedPlayer();
    }

    public static AliPlayer createAliPlayer(Context context, String traceId) {
        return new MediaPlayerBackedPlayer();
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        return new MediaPlayerBackedPlayer();
    }

    public static AliListPlayer createAliListPlayer(Context context, String traceId) {
        return new MediaPlayerBackedPlayer();
    }
}
