package unnamed;

/** Asks the main screen to show the home tab. */
public class SkipToHomePageEvent {
}
