package callbacks;

/**
 * A callback with no argument: Kotlin's Function0 under an R8 name (raw, like callback.VoidCallback).
 */
public interface VoidCallback extends callback.VoidCallback {
}
