package functions;

/**
 * A callback with no argument: Kotlin's Function0 under an R8 name. It extends the raw type, so Java classes implement it with Object invoke() and Kotlin with any return type.
 */
public interface VoidCallback extends kotlin.jvm.functions.Function0 {
}
