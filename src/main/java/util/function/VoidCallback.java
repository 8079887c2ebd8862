package util.function;

/**
 * A callback with no argument: Kotlin's Function0 under an R8 name (raw).
 */
public interface VoidCallback extends functions.VoidCallback {
}
