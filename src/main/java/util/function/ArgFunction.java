package util.function;

/**
 * A callback with one argument: Kotlin's Function1 under an R8 name (raw).
 */
public interface ArgFunction extends kotlin.jvm.functions.Function1 {
}
