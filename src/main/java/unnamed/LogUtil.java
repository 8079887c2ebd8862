package unnamed;

import com.cyberia.gartelin.foundation.logsys.LogHelper;

/**
 * The Java screens' log under the name some of them call it by; see LogHelper.
 */
public final class LogUtil extends LogHelper {
    private LogUtil() {
    }
}
