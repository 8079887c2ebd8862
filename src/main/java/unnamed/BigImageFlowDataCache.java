package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list a page hands to BigImageFlowActivity, kept under the page's fromType ("key_FromType")
 * because it is too large for the intent. The opener puts it; the activity reads and clears it.
 */
public final class BigImageFlowDataCache {
    private static final Map<Integer, ArrayList<DetailPageBean>> DATA = new HashMap<>();

    private BigImageFlowDataCache() {
    }

    public static synchronized void put(int fromType, List<? extends DetailPageBean> list) {
        DATA.put(fromType, list == null ? null : new ArrayList<>(list));
    }

    public static synchronized ArrayList<DetailPageBean> getData(int fromType) {
        return DATA.get(fromType);
    }

    public static synchronized void clearData(int fromType) {
        DATA.remove(fromType);
    }
}
