package unnamed;

/** Why a story page removed a picture from the feed. */
public enum RemoveType {
    /** The picture was taken out of its group (album). */
    REMOVE_FROM_REMOVE_GROUP,
    /** The user marked the picture "not interested". */
    REMOVE_FROM_NOT_INTERESTED
}
