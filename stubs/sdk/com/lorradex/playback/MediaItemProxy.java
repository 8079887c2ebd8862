// Stand-in for the ByteDance/Pangle ad SDK: the bridge proxy of a media item.
package com.lorradex.playback;

import java.util.function.Function;

/** Sends a MediaItem across the bridge, or receives one from the other side. */
public class MediaItemProxy implements MediaItem, Function<Object, Object> {
    public final MediaItem target;
    public final Function<Object, Object> invoker;

    public MediaItemProxy(MediaItem target) {
        this.target = target;
        this.invoker = null;
    }

    @SuppressWarnings("unchecked")
    public MediaItemProxy(Function invoker) {
        this.target = null;
        this.invoker = invoker;
    }

    /** MediaItem declares no members, so no request carries anything to answer. */
    @Override
    public Object apply(Object request) {
        return null;
    }
}
