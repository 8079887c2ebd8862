package app.functions

/** A supplier whose callers cast what comes out. */
typealias VoidCallback = () -> Any?
