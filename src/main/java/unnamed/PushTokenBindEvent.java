package unnamed;

/**
 * Asks the open screen to bind (1) or unbind (2) the device's push token for the user.
 */
public class PushTokenBindEvent {
    private final int action;

    public PushTokenBindEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
