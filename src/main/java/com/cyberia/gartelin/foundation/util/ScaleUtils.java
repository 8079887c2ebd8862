package com.cyberia.gartelin.foundation.util;

/**
 * dp and sp to px under the name some screens call it by; see DisplayUtil.
 */
public final class ScaleUtils extends DisplayUtil {
    private ScaleUtils() {
    }
}
