package unnamed;

/**
 * A reported event under the name the plan-B page builds it by; see EventBuilder.
 */
public class EventParams extends EventBuilder {
}
