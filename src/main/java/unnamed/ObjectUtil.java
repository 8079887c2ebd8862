package unnamed;

import java.util.Objects;

/**
 * Null-safe equality.
 */
public final class ObjectUtil {
    private ObjectUtil() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
