package callback

/** A function of one argument (Kotlin's Function1 under an R8 name). */
typealias ArgFunction<P, R> = (P) -> R
