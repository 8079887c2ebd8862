package unnamed;

/** Posted when the main screen's red point (new follow activity) was seen and cleared. */
public class RedPointClearedEvent {
}
