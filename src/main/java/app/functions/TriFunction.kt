package app.functions

/** The same as functions.TriFunction. */
typealias TriFunction<P1, P2, P3, R> = functions.TriFunction<P1, P2, P3, R>
