package function

/** A function of two arguments (Kotlin's Function2 under an R8 name). */
typealias ArgBiFunction<P1, P2, R> = (P1, P2) -> R
