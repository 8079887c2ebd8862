package unnamed;

/**
 * A page registered with BlackListManager: its @BlackListSubscribe methods run when the user
 * blocks someone.
 */
public interface BlackListAccountListener {
}
