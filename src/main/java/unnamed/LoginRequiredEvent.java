package unnamed;

/** Posted by a screen that needs a signed-in user (e.g. the person tab while signed out). */
public class LoginRequiredEvent {
}
