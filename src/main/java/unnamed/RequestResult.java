package unnamed;

/**
 * Outcome reported to the guest-switch listener.
 */
public enum RequestResult {
    SUCC,
    NONET,
    EMPTY,
    FAIL
}
