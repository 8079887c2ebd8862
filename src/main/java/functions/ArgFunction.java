package functions;

/**
 * A function of one argument: Kotlin's Function1 under an R8 name. Java classes implement the raw
 * type with Object invoke(Object).
 */
public interface ArgFunction<P, R> extends kotlin.jvm.functions.Function1<P, R> {
}
