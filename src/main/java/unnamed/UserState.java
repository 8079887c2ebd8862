package unnamed;

/**
 * State of the user of this device: a guest without a uid yet, a guest with a temporary uid, or a
 * signed-in user.
 */
public enum UserState {
    NORMAL_USER,
    TEMPORARY_UID,
    TEMPORARY_NOUID
}
