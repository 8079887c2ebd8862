package unnamed;

/**
 * A reported event under the name some pictorial screens build it by; see EventBuilder.
 */
public class ExposureReport extends EventBuilder {
}
