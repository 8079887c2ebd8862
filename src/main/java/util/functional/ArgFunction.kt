package util.functional

/** A callback of one argument with no result. */
typealias ArgFunction<T> = (T) -> Unit
