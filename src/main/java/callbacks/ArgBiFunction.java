package callbacks;

/**
 * A callback with two arguments: Kotlin's Function2 under an R8 name (raw).
 */
public interface ArgBiFunction extends kotlin.jvm.functions.Function2 {
}
