package app.functions

/** A function of two arguments whose callers cast what goes in and comes out. */
typealias ArgBiFunction = (Any?, Any?) -> Any?
