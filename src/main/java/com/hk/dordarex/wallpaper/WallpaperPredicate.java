package com.hk.dordarex.wallpaper;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin (item) -> Boolean to java.util.function.Predicate. The delegate must return a non-null
 * Boolean, or the cast and unboxing throw.
 */
public final class WallpaperPredicate implements Predicate {
    public final Function1<Object, Boolean> delegate;

    public WallpaperPredicate(Function1<Object, Boolean> albumIdPredicate) {
        this.delegate = albumIdPredicate;
    }

    @Override
    public final boolean test(Object item) {
        return this.delegate.invoke(item);
    }
}
