package unnamed;

import com.cyberia.gartelin.foundation.util.DisplayUtil;

/**
 * dp and sp to px under the name some screens call it by; see DisplayUtil.
 */
public final class DensityUtil extends DisplayUtil {
    private DensityUtil() {
    }
}
