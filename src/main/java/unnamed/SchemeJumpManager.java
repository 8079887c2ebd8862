package unnamed;

import com.cyberia.gartelin.http.bean.SchemeJumpDataBean;

/**
 * Holds the hkugc:// link that SchemeJumpActivity received until a screen (the main screen, or the
 * guide for a new user) takes it and clears it.
 */
public final class SchemeJumpManager {
    private static final SchemeJumpManager INSTANCE = new SchemeJumpManager();
    private SchemeJumpDataBean bean;

    private SchemeJumpManager() {
    }

    public static SchemeJumpManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveBean(SchemeJumpDataBean bean) {
        this.bean = bean;
    }

    /** The waiting link, or null. */
    public synchronized SchemeJumpDataBean getSchemeJumpData() {
        return bean;
    }

    /** The waiting link, or an empty one (uri null) when none waits. */
    public synchronized SchemeJumpDataBean getDeepLinkInfo() {
        return bean != null ? bean : new SchemeJumpDataBean();
    }

    public synchronized void clear() {
        bean = null;
    }
}
