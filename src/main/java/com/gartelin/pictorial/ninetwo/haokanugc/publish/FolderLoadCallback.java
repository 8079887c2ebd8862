/*
 * Receives the folder-list results of an asynchronous load and drives PublishSelectActivity's
 * picker screen through its static accessors. onBegin shows loading, and also prepares story mode
 * for STORY. onDataSucess replaces the activity's folder list and refreshes its adapter. If the
 * first folder holds images, it selects that folder and shows the image grid; otherwise it falls
 * into the same empty-state reset used by onDataEmpty and by failed STORY loads. A first folder of
 * type 3 also schedules the clip-tips dialog after 500 ms. Network errors and non-STORY failures
 * are only logged.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectFolderBean;

import java.util.ArrayList;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.wallpaper.wallupload.ClipWallTipsDialog;
import unnamed.DebugLog;
import unnamed.MainHandlerHolder;
import unnamed.SelectType;

public class FolderLoadCallback implements onDataResponseListener<ArrayList<SelectFolderBean>> {
    private static final String TAG = "loadAllDataFolder";

    public final PublishSelectActivity selectActivity;
    public final SelectType workType;

    public FolderLoadCallback(PublishSelectActivity selectActivity, SelectType workType) {
        this.selectActivity = selectActivity;
        this.workType = workType;
    }

    @Override
    public void onBegin() {
        selectActivity.showLoading();
        if (workType == SelectType.STORY) {
            PublishSelectActivity.prepareStory(selectActivity);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onDataSucess(ArrayList<SelectFolderBean> selectFolderBeans) {
        DebugLog.d(TAG, "selectFolderBeans:" + selectFolderBeans.size());
        // Relies on a non-empty list: get(0) throws when the loader delivers an empty one.
        DebugLog.d(TAG, "selectFolderBeans 全部:" + selectFolderBeans.get(0).imgCount);
        // The list is cleared and refilled in place before the adapter is notified, so the adapter
        // rebinds against the new folders.
        PublishSelectActivity.getFolderList(selectActivity).clear();
        PublishSelectActivity.getFolderList(selectActivity).addAll(selectFolderBeans);
        PublishSelectActivity.getFolderAdapter(selectActivity).notifyDataSetChanged();
        // The list and adapter are already updated at this point; only the remaining view changes
        // are skipped once the activity is finishing.
        if (!selectActivity.isFinishing()) {
            if (PublishSelectActivity.getFolderList(selectActivity).get(0).imgCount > 0) {
                // 获取 全部相册 下的图片
                PublishSelectActivity.setCurrentFolder(selectActivity, PublishSelectActivity.getFolderList(selectActivity).get(0));
                PublishSelectActivity.showFolders(selectActivity, PublishSelectActivity.getFolderList(selectActivity));
                PublishSelectActivity.getImageRecyclerView(selectActivity).setVisibility(View.VISIBLE);
                PublishSelectActivity.getPromptHelper(selectActivity).applyPreviewType(workType);
                PublishSelectActivity.getPromptHelper(selectActivity).collapseIfExpanded();
                PublishSelectActivity.getImageRecyclerView(selectActivity).scrollToPosition(0);
                // Only a first folder of type 3 triggers the clip tip.
                if (PublishSelectActivity.getFolderList(selectActivity).get(0).getFolderType() == 3) {
                    // 延迟显示剪辑提示
                    final FolderLoadCallback callback = this;
                    // Runs 500 ms later on the main handler; the activity may finish during the
                    // delay, which showClipTips rechecks.
                    MainHandlerHolder.handler.postDelayed(() -> callback.showClipTips(), 500);
                }
            } else {
                // 没有图片
                showNoImages();
            }
        }
    }

    /**
     * Same reset for no folders, no images and a failed STORY load: clear the preview, hide the
     * grid, show the empty prompt and drop the selection.
     */
    private void showNoImages() {
        selectActivity.dismissLoading();
        PublishSelectActivity.getPreviewView(selectActivity).clearData();
        PublishSelectActivity.getPreviewView(selectActivity).setCurrentBean(null);
        PublishSelectActivity.getImageRecyclerView(selectActivity).setVisibility(View.GONE);
        PublishSelectActivity.getPromptHelper(selectActivity).showEmptyType(workType);
        PublishSelectActivity.setSelectedImage(selectActivity, null);
    }

    private void showClipTips() {
        // 图片剪辑提示
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(selectActivity);
        // Defaults to true, so the tip keeps appearing until ClipTipListener writes false.
        boolean needTips = preferences.getBoolean("clipwalltips", true);
        if (needTips && !selectActivity.isFinishing() && !selectActivity.isDestroyed()) {
            // The dialog is created once and kept on the activity; the listener receives the
            // preferences so it can store the opt-out.
            if (PublishSelectActivity.getClipTipsDialog(selectActivity) == null) {
                // 创建提示弹窗
                PublishSelectActivity.setClipTipsDialog(selectActivity, new ClipWallTipsDialog(
                        selectActivity
                        , new ClipTipListener(this, preferences)));
            }
            // Skips show() when the dialog is already visible.
            if (!PublishSelectActivity.getClipTipsDialog(selectActivity).isShowing()) {
                PublishSelectActivity.getClipTipsDialog(selectActivity).show();
            }
        }
    }

    @Override
    public void onDataEmpty() {
        DebugLog.e(TAG, "数据为空");
        if (!selectActivity.isFinishing()) {
            showNoImages();
        }
    }

    @Override
    public void onDataFailed(String errorMsg) {
        DebugLog.e(TAG, "加载数据失败");

        // Failures for other work types leave the current screen unchanged.
        if (workType == SelectType.STORY) {
            if (!selectActivity.isFinishing()) {
                // 加载失败
                showNoImages();
            }
        }
    }

    @Override
    public void onNetError() {
        // No UI change on a network error; the loading state is left as it is.
        DebugLog.e(TAG, "网络失败？？？");
    }
}
