package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartelin.pictorial.ninetwo.base.PageConstants;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens one picture in the full-screen picture flow (BigImageFlowActivity), handed over through
 * BigImageFlowDataCache under fromType.
 */
public final class DetailNavigator {
    private DetailNavigator() {
    }

    public static void openDetail(Activity activity, DetailPageBean bean, int fromType) {
        if (activity == null || bean == null) {
            return;
        }
        List<DetailPageBean> list = new ArrayList<>();
        list.add(bean);
        BigImageFlowDataCache.put(fromType, list);
        Intent intent = new Intent(activity, BigImageFlowActivity.class);
        intent.putExtra("Key_Page", PageConstants.PageType.WALLPAGER);
        Bundle args = new Bundle();
        args.putInt("Key_Index", 0);
        args.putInt("key_FromType", fromType);
        intent.putExtra("Key_Args", args);
        activity.startActivity(intent);
    }
}
