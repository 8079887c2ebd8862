package unnamed;

/**
 * The pictorial's event reporting under the name some of its screens call it by; see Tracker.
 */
public final class EventReporter extends Tracker {
    private EventReporter() {
    }
}
