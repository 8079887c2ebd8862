package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures the lock screen shows (passive: not asked for by the user), and the sub-list of the
 * group shown now; the feed fills them (the lock screen's own pictures stand in while none are kept),
 * the slide looks its background picture up in them.
 */
public final class PassiveDataModel {
    private static final PassiveDataModel INSTANCE = new PassiveDataModel();
    private final List<DetailPageBean> passiveList = new ArrayList<>();
    private final List<DetailPageBean> subPassiveList = new ArrayList<>();

    private PassiveDataModel() {
    }

    public static PassiveDataModel getInstance() {
        return INSTANCE;
    }

    /** With none kept (no signed-in store filled it), the lock screen's own pictures, in its order. */
    public synchronized List<DetailPageBean> getPassiveList() {
        return new ArrayList<>(passiveList.isEmpty() ? DetailPageBeanStore.queryShown(AppContext.get()) : passiveList);
    }

    public synchronized List<DetailPageBean> getSubPassiveList() {
        return new ArrayList<>(subPassiveList);
    }

    public synchronized void setPassiveList(List<DetailPageBean> list) {
        passiveList.clear();
        if (list != null) {
            passiveList.addAll(list);
        }
    }

    /** The slide is gone: the lists are loaded again by the next one. */
    public synchronized void clear() {
        passiveList.clear();
        subPassiveList.clear();
    }

    public synchronized void setSubPassiveList(List<DetailPageBean> list) {
        subPassiveList.clear();
        if (list != null) {
            subPassiveList.addAll(list);
        }
    }
}
