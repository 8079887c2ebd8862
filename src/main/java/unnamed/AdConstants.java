package unnamed;

/** Ad unit ids of the pictorial's native ad cards. */
public final class AdConstants {
    /** The native cards spliced into the story feed. */
    public static final String STORY_AD_UNIT = "story_native";

    private AdConstants() {
    }
}
