package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryItemCardBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ids of the stories already shown in the recommended story feed (GetStoryListApi sends them
 * as exposureImageIds). The ids are kept in the preferences between runs.
 */
public class ExposureTracker {
    private static final String FILE = "pictorial_story_exposure";
    private static final String KEY_IDS = "exposed_ids";
    private static final ExposureTracker INSTANCE = new ExposureTracker();

    private final CopyOnWriteArrayList<Integer> exposedIds = new CopyOnWriteArrayList<>();
    private boolean loaded;

    public static ExposureTracker getInstance() {
        return INSTANCE;
    }

    public CopyOnWriteArrayList<Integer> getExposedIds() {
        if (!loaded) {
            loaded = true;
            Context context = AppContext.get();
            String saved = context == null ? "" : Prefs.getString(context, FILE, KEY_IDS, "");
            for (String id : saved.split(",")) {
                try {
                    exposedIds.add(Integer.parseInt(id.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return exposedIds;
    }

    /** The stories not shown yet come first, those already shown after them, each in list order. */
    public List<StoryItemCardBean> mergeStoryList(List<Integer> exposed, List<StoryItemCardBean> list) {
        List<StoryItemCardBean> fresh = new ArrayList<>();
        List<StoryItemCardBean> seen = new ArrayList<>();
        for (StoryItemCardBean bean : list) {
            if (exposed != null && exposed.contains(bean.id)) {
                seen.add(bean);
            } else {
                fresh.add(bean);
            }
        }
        fresh.addAll(seen);
        return fresh;
    }

    public void save(Context context, List<Integer> ids) {
        exposedIds.clear();
        exposedIds.addAll(ids);
        loaded = true;
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        if (context != null) {
            Prefs.putString(context, FILE, KEY_IDS, sb.toString());
        }
    }

    /** The ids already shown, for a request that asks for more pictures (plan C's active list). */
    public List<Integer> getExposureImageIds(String url, String source) {
        return new ArrayList<>(getExposedIds());
    }

    /** The server has had the shown ids with a request that delivered data: they start again. */
    public void reportExposure(String source) {
        save(AppContext.get(), new ArrayList<>());
    }

    /** A story picture was shown: its id joins the shown ids (ids that are not numbers are skipped). */
    public void reportImgExposure(Context context, String groupId, String source) {
        try {
            int id = Integer.parseInt(groupId);
            List<Integer> ids = new ArrayList<>(getExposedIds());
            if (!ids.contains(id)) {
                ids.add(id);
                save(context, ids);
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
