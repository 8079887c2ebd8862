package com.hk.dordarex.wallpaper;

import java.util.function.Predicate;

/**
 * Adapts AlbumIdPredicate to java.util.function.Predicate. The delegate must return a non-null
 * Boolean, or the cast and unboxing throw.
 */
public final class WallpaperPredicate implements Predicate {
    public final AlbumIdPredicate delegate;

    public WallpaperPredicate(AlbumIdPredicate albumIdPredicate) {
        this.delegate = albumIdPredicate;
    }

    @Override
    public final boolean test(Object item) {
        Integer instance = DordaRexPlayStrategy.INSTANCE;
        return (Boolean) this.delegate.invoke(item);
    }
}
