package unnamed;

/**
 * Posted on EventBus when a screen resumes, so a push that waited for the app shows its screen.
 */
public class PushResumeEvent {
}
