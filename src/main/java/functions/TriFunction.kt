package functions

/** A function of three arguments (Kotlin's Function3 under an R8 name). */
typealias TriFunction<P1, P2, P3, R> = (P1, P2, P3) -> R
