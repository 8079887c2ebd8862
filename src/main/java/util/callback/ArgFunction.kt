package util.callback

/** A function of one argument whose callers cast what goes in and comes out. */
typealias ArgFunction = (Any?) -> Any?
