package unnamed;

/**
 * Posted on EventBus when the app goes back to the main screen to reload its cloud page config.
 */
public class CloudPageEvent {
}
