package functions;

/**
 * A function of two arguments: Kotlin's Function2 under an R8 name. Java classes implement the raw
 * type with Object invoke(Object, Object).
 */
public interface ArgBiFunction<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
