package unnamed;

/**
 * The user home page shown last (set by UserHomeFragment, cleared when PersonalCenterActivity goes).
 */
public class SharedCache {
    public static UserHomeFragment cachedInstance;
}
