/*
 * Specialises MainWallPaperView to page through one user's wallpapers, identified by uid, using
 * the inherited page, hasMore, isLoading, wallpaperList and adapter state. setWallpapers and
 * loadReleasedWallpaper are its two entry points, and both must call initView first: one starts
 * from a handed-over list and its paging state, the other starts from a release event for the
 * current user. loadWallpapers fetches pages through WallPaperListModel. On refresh,
 * uploadingWallpapers are placed ahead of the server results. isActive is true only when uid
 * matches the signed-in user.
 */
package com.cyberia.gartelin.haokanugc.usercenter.mywallpaper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_WallPaperList;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.wallpaper.wallshow.MainWallPaperView;
import com.cyberia.gartelin.wallpaper.wallshow.WallPaperListModel;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.UserManager;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperBegin;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyWallpaperDetailPageView extends MainWallPaperView {
    public String uid;
    /**
     * Set by a refresh request and cleared only when a non-empty result replaces the list, so that
     * result clears the old items instead of being appended.
     */
    private boolean refreshing;
    public MyWallpaperDetailPageView(@NonNull Context context) {
        super(context);
    }

    public MyWallpaperDetailPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public MyWallpaperDetailPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


        @Override
    public void removeWallpaper(WallpaperItemInfo item) {
        super.removeWallpaper(item);
        // Removing the last wallpaper closes the page through the activity's back handling.
        if (wallpaperList.size() == 0){
            activity.onBackPressed();
        }
    }


    @Override
    public boolean isActive() {
        return uid != null && uid.equals(UserManager.getInstance().userId);
    }

    @Override
    public void loadWallpapers(boolean isRefresh){
        // No request is made without a uid; the call is only logged.
        if (TextUtils.isEmpty(uid)){
            Logger.log("wallpaper","loadData:"+uid);
            return;
        }
        if (isRefresh) {
            refreshing = true;
            // A refresh restarts at page 0, but the old items stay on screen until a non-empty
            // response arrives.
            page = 0;
        }
        WallPaperListModel model = new WallPaperListModel(getContext());
        model.getMyWallpaperList(page, uid, new onDataResponseListener<ResponseBody_WallPaperList>() {
            @Override
            public void onDataEmpty() {
                isLoading = false;
                hasMore = false;
                releasePrompt();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                isLoading = false;
                showPromptEmpty();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String msg) {
                isLoading = false;
                clearPrompt();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onBegin() {
                showPromptContent();
                isLoading = true;
            }

            @Override
            public void onDataSucess(ResponseBody_WallPaperList body) {
                if (refreshing){
                    if (body.result == null){
                        body.result = new ArrayList<>();
                    }
                    // Uploads are prepended at index 0, so 2 uploads and 5 server items give 7
                    // entries with the uploads first; uploads alone are enough to make the result
                    // non-empty.
                    body.result.addAll(0,uploadingWallpapers);
                }
                // An empty result while refreshing leaves both refreshing and the old list as they
                // are, so the next non-empty success clears the list.
                if (body.result != null && body.result.size() > 0) {
                    if (refreshing) {
                        wallpaperList.clear();
                        refreshing = false;
                    }

                    wallpaperList.addAll(body.result);
                    adapter.notifyDataSetChanged();
                }

                // The next page number comes from the response's index rather than a local
                // increment, and more pages are assumed whenever count is positive.
                page = body.index;
                hasMore = body.count > 0;
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);

                if (hasMore) {
                    // If the server reports more pages but nothing has been listed yet, the next
                    // page is requested at once rather than showing a footer.
                    if (wallpaperList.size()==0){
                        loadWallpapers(false);
                    }else {
                        showLoadingPrompt();
                    }
                } else {
                    releasePrompt();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    public void loadReleasedWallpaper(BaseActivity activity, EventReleaseWallpaperBegin wallpaper){
        super.initView(activity);
        // A released wallpaper always belongs to the signed-in user, so uid is set to that user
        // before the list loads.
        uid = UserManager.getInstance().userId;
        onReleaseWallpaperBegin(wallpaper);
        loadWallpapers(true);


    }
    public void setWallpapers(BaseActivity activity, ArrayList<WallpaperItemInfo> wallpaperArray
            , int index, String uid, int page, boolean hasmore){
        super.initView(activity);
        this.uid = uid;
        if (TextUtils.isEmpty(uid)){
            this.uid = UserManager.getInstance().userId;
        }
        if (wallpaperArray!=null && wallpaperArray.size() > 0) {
            wallpaperList.addAll(wallpaperArray);
            adapter.notifyDataSetChanged();
            // Scrolls to the entry the caller had selected in the handed list.
            recyclerView.scrollToPosition(index);

            // Paging state is taken from the caller, so the next load continues after the pages
            // the caller already fetched.
            this.hasMore = hasmore;
            this.page = page;
            isLoading = false;
            if (!hasmore){
                releasePrompt();
            }
        }else {
            // With no handed-over data, a full refresh from page 0 is started.
            loadWallpapers(true);
        }
    }


}
