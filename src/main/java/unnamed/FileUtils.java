package unnamed;

import com.cyberia.gartelin.foundation.util.FileUtil;

/**
 * Files of the Java screens under the name some of them call them by; see FileUtil.
 */
public final class FileUtils extends FileUtil {
    private FileUtils() {
    }
}
