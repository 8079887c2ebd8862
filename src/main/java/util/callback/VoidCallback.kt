package util.callback

/** A supplier of one value (Kotlin's Function0 under an R8 name). */
typealias VoidCallback<R> = () -> R
