package unnamed;

/**
 * A reported event under the name the slide builds it by; see EventBuilder.
 */
public class EventReport extends EventBuilder {
}
