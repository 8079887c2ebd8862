package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;

/**
 * The story feed kept on the device: the story list rows and the rows of the stories' details
 * (counts, follow and collect state), each a LocalImageDb table.
 */
public final class LocalStoryCache {
    private static final LocalStoryCache INSTANCE = new LocalStoryCache();
    private final LocalImageDb stories = new LocalImageDb("story");
    private final LocalImageDb storyDetails = new LocalImageDb("story_detail");

    private LocalStoryCache() {
    }

    public static LocalStoryCache getInstance() {
        return INSTANCE;
    }

    /** The story list rows kept on the device. */
    public List<DetailPageBean> queryStories(Context context) {
        return stories.queryAll(context);
    }

    public void updateStory(Context context, DetailPageBean bean) {
        stories.update(context, bean);
    }

    public void updateStoryDetail(Context context, DetailPageBean bean) {
        storyDetails.update(context, bean);
    }

    public void deleteStory(Context context, String groupId) {
        stories.delete(context, groupId);
    }

    public void deleteStoryImage(Context context, String groupId) {
        storyDetails.delete(context, groupId);
    }
}
