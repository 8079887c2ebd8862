package unnamed;

/** Asks the main screen to show the find (story) tab. */
public class SkipToFindStoryEvent {
}
