/*
 * Shows the grid of collected posts on a user-center page, for either the logged-in user or
 * another user. initWithUser sets the target uid, the locked state and whether the page is the
 * user's own. It also restores the cached first page, sizes the prompts after the first layout,
 * and adds scroll-driven paging. Pages load through MyImgModel.getPostList, using the last item's
 * groupId as the cursor. Event-bus handlers for login, logout, collect changes and account
 * blocking change dataList and the paging fields page, hasMore and isLoading. Tapping a post opens
 * a CollectImgBigImageFlowView that shares the same list.
 */
package com.cyberia.gartelin.haokanugc.usercenter.mycollection;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleView;
import com.cyberia.gartelin.haokanugc.usercenter.myimgpage.MyImgModel;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterPage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BlockAccountSubscribe;
import com.cyberia.gartelin.event.EventCollectChange;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.JsonUtil;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.event.EventLoginSuccess;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import unnamed.Logger;
import unnamed.PreferenceUtils;
import unnamed.ShowOnLogin;
import unnamed.UserManager;
import org.greenrobot.eventbus.Subscribe;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public class CollectImgRecycleView extends BaseImgRecycleView {

    /**
     * 当前展示的用户uid
     */
    public String uid;

    /**
     * 是否被屏蔽
     */
    private boolean blocked;

    /**
     * 是否是自己的收藏
     */
    private boolean isSelf;

    /**
     * Navigator used by openBigImage to push the full-screen flow. It is set in initWithUser and
     * stays null before that.
     */
    private PersonalCenterPage personalCenterPage;
    /**
     * 是否需要从服务器拉取数据
     */
    private boolean needLoad = true;


    public CollectImgRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public CollectImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registration lasts until onDetach, so login, logout, collect and block events reach the
        // view for that whole time.
        EventBusHelper.getInstance().register(this);
    }

    /**
     * The empty view's text depends on whether the host is MainActivity or PersonalCenterActivity.
     * For any other host no empty view is built and the prompt is left as it was.
     */
    private void showEmptyPrompt() {
        View emptyView = null;
        if(activity instanceof MainActivity){
            emptyView = inflateEmptyView(R.layout.cv_personcenter_releaseprompt);//还没有收藏内容
            TextView tv_empty = emptyView.findViewById(R.id.tv_empty_tip);
            tv_empty.setText(LanguageUtil.getString("favoritePostHere",R.string.favoritePostHere));
            TextView tv_release = emptyView.findViewById(R.id.tv_release);
            tv_release.setText(LanguageUtil.getString("publishPost",R.string.publishPost));
        }
        if (activity instanceof PersonalCenterActivity) {
            emptyView = inflateEmptyView(R.layout.cv_personcenter_releaseprompt);//还没有收藏内容
            TextView tv_empty = emptyView.findViewById(R.id.tv_empty_tip);
            tv_empty.setText(LanguageUtil.getString("noFavoritePosts",R.string.noFavoritePosts));
            TextView tv_release = emptyView.findViewById(R.id.tv_release);
            tv_release.setText(LanguageUtil.getString("publishPost",R.string.publishPost));
        }
        if (emptyView != null) {
            Logger.log("userCenter", "replace Layout CollectImgRecycleView");
            promptHelper.replaceLayout(4, emptyView);
        }
    }

    @Override
    public void onDetach() {
        EventBusHelper.getInstance().unregister(this);
        super.onDetach();

    }

    @Override
    public void onViewReady() {
        // A locked view skips the base ready path and goes straight to clearContent, so it never
        // shows or loads content.
        if (blocked) {
            clearContent();
        } else {
            super.onViewReady();
        }
    }

    @BlockAccountSubscribe
    public void clearContent() {
        // On the user's own page, only the blocked author's posts and the blocked user's comments
        // are removed. Matches are gathered first, because removing during a for-each loop throws
        // ConcurrentModificationException.
        if (isSelf) {
            ArrayList<DetailPageBean> list = new ArrayList<>();
            for (DetailPageBean detailPageBean : dataList) {
                if (detailPageBean != null && TextUtils.equals(detailPageBean.authorId, EventBusHelper.getInstance().getBlockedUid())) {
                    list.add(detailPageBean);
                } else {
                    if (detailPageBean != null && detailPageBean.comments != null) {
                        List<ResponseBody_CommentList.Comment> list2 = new ArrayList<>();
                        for (ResponseBody_CommentList.Comment comment : detailPageBean.comments) {
                            if (comment != null && TextUtils.equals(comment.fromUid, EventBusHelper.getInstance().getBlockedUid())) {
                                list2.add(comment);
                            }
                        }
                        for (ResponseBody_CommentList.Comment comment : list2) {
                            detailPageBean.comments.remove(comment);
                        }
                    }
                }
            }
            for (DetailPageBean detailPageBean : list) {
                dataList.remove(detailPageBean);
            }
            adapter.notifyDataSetChanged();
        } else {
            // On another user's page, the view locks only if that user is the one blocked. After
            // that, loadData and onViewReady both route here until showContent clears blocked.
            if (TextUtils.equals(uid, EventBusHelper.getInstance().getBlockedUid())) {//如果被屏蔽的是当前页面的用户,就一直锁定状态
                blocked = true;
                dataList.clear();
                adapter.notifyDataSetChanged();
                // Posted to the main handler, so releasePrompt runs on a later main-loop pass,
                // after the cleared adapter has been notified.
                GarteLinApplication.mainHandler.post(this::releasePrompt);
            }
        }
    }

    @Override
    public void loadData(boolean fromBottom) {
        // While locked, no request is made.
        if (blocked) {
            clearContent();
        } else {
            // retryCount holds the cursor here: 0 for page 1, otherwise the last item's groupId as
            // an integer. A list ending in groupId "880" asks for posts after 880.
            if (page == 1) {
                retryCount = 0;
            } else {
                if (dataList != null && dataList.size() > 0) {
                    retryCount = Integer.parseInt(dataList.get(dataList.size() - 1).groupId);
                }
            }
            new MyImgModel(getContext())
                    .getPostList(uid, retryCount, "down", 3, this);
        }
    }

    @Override
    public void openBigImage(Object object) {
        DetailPageBean bean = (DetailPageBean) object;
        // A bean not found in dataList gives -1, and then nothing opens.
        int pos = dataList.indexOf(bean);
        if (pos >= 0) {
            CollectImgBigImageFlowView collectImgBigImageFlowView = new CollectImgBigImageFlowView(activity);
            // Passes dataList itself, the current page and hasMore, so the flow can continue
            // paging from where the grid stopped.
            collectImgBigImageFlowView.initWithData(activity, dataList, pos, uid, page, hasMore);
            personalCenterPage.startNavigatorView(collectImgBigImageFlowView);
        }
    }

    @Override
    public void onDataSucess(List<DetailPageBean> list) {
        // Only a non-empty first page of the user's own collection is cached. initWithUser reads
        // this cache back before the network replies.
        if (isSelf && page == 1 && list.size() > 0) {
            String json = JsonUtil.toJson(list);
            PreferenceUtils.getPreferences(activity).edit().putString("mycollection_cache", json).apply();
        }
        super.onDataSucess(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onCollectChange(EventCollectChange event) {
        if (isSelf) {
            // State "0" removes the first post whose groupId matches. Any other state clears the
            // list, resets paging to page 1 and reloads from the server.
            if ("0".equals(event.mCollectstate)) {
                DetailPageBean removeBean = null;
                for(int i=0;i < dataList.size() ; i++ ){
                    DetailPageBean bean = dataList.get(i);
                    if (bean.groupId.equals(event.mGroupId)) {
                        removeBean = bean;
                        break;
                    }
                }
                if (removeBean != null) {
                    dataList.remove(removeBean);
                    adapter.notifyDataSetChanged();
                }
            } else {
                page = 1;
                hasMore = true;
                isLoading = false;
                adapter.hideFooter();
                dataList.clear();
                adapter.notifyDataSetChanged();
                requestData(true);
            }
        } else {
            super.onCollectChange(event);
        }
    }

    @Override
    public void onDataEmpty() {
        isLoading = false;
        hasMore = false;
        Logger.log("userCenter", "CollectImgRecycleView onDataEmpty:");
        // The cache is set to an empty string, so the next initWithUser finds nothing to restore.
        // The base empty handling is not called; releasePrompt is called directly instead.
        PreferenceUtils.getPreferences(activity).edit().putString("mycollection_cache", "").apply();
        releasePrompt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess event) {
        // On the user's own page, paging restarts at page 1 for the newly logged-in id.
        if (isSelf) {
            hasMore = true;
            page = 1;
            uid = UserManager.getInstance().userId;
            Logger.log("-----social/collectlist", "EventLoginSuccess");
            requestData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess event) {
        // Clears the list and sets uid to empty but makes no request.
        if (isSelf) {
            page = 1;
            uid = "";
            dataList.clear();
            adapter.notifyDataSetChanged();
            adapter.hideFooter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needLoad starts true and is cleared here, so only the first resume triggers a full
        // reload.
        if (needLoad) {
            needLoad = false;
            requestData(true);
        }
        if (activity != null) {
            activity.isDestory();
        }
    }

    @ShowOnLogin
    public void showContent() {
        if (!isSelf) {
            // Undoes a lock only if this page's user is the blocked one. blocked is cleared before
            // onViewReady so that the base ready path runs.
            if (TextUtils.equals(uid, EventBusHelper.getInstance().getBlockedUid())) {
                blocked = false;
                onViewReady();
                showLoadingPrompt();
            }
        }
    }

    public void initWithUser(final BaseActivity mainActivity, PersonalCenterPage personalCenterPage, String uid, boolean lockMode) {
        this.uid = uid;
        // lockMode sets the initial lock. While it is true, onViewReady and loadData clear the
        // content instead of loading it.
        blocked = lockMode;
        // A null or empty uid counts as the user's own page. The isEmpty check comes first, so
        // equals is never called on a null uid.
        isSelf = activity instanceof MainActivity || (TextUtils.isEmpty(uid) || this.uid.equals(UserManager.getInstance().userId));
        super.init(mainActivity);
        this.personalCenterPage = personalCenterPage;


        if (promptHelper != null) {
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so the prompt setup runs only
                    // once, after the view has a screen position.
                    CollectImgRecycleView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showEmptyPrompt();

                    int[] pos = new int[2];
                    getLocationOnScreen(pos);
                    Logger.log("CollectImgRecycleView", "pos = " + pos[0] + ", " + pos[1]);

                    // Prompt height is the screen's long side minus the view's top y minus 48dp.
                    // For example, 2340 - 800 - 144 (48dp at density 3) = 1396 px.
                    promptHelper.setAllPromptH(GarteLinApplication.screenLongSide - pos[1] - DensityUtils.dip2px(activity, 48.0F));
                }
            });
        }

        if (isSelf) {//如果显示的是自己的收藏内容。
            try {
                // Any failure while reading or parsing the cache is swallowed, and the list starts
                // empty.
                String json = PreferenceUtils.getPreferences(activity).getString("mycollection_cache", "");
                if (!TextUtils.isEmpty(json)) {
                    List<DetailPageBean> collectionCacheList = (List<DetailPageBean>) JsonUtil.fromJson(json, new TypeToken<List<DetailPageBean>>() {
                    }.getType());
                    if (collectionCacheList != null && collectionCacheList.size() > 0) {
                        dataList.addAll(collectionCacheList);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        Logger.log("-----social/collectlist", "init");
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging is checked when scrolling stops or a drag starts. It loads when the last
                // visible index plus 45 reaches the list size: 60 + 45 = 105 ≥ 100 loads, but 40 +
                // 45 = 85 < 100 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore) {
                        if (!isLoading) {
                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            if (lastVisibleItem + 45 >= dataList.size()) {
                                requestData(false);
                            }
                        }
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The view counts as at the top when the list cannot scroll further up.
                boolean isTop = !recyclerView.canScrollVertically(-1);
                CollectImgRecycleView.this.setAtTopOfRecyclerView(isTop);
            }
        });

    }

    private View inflateEmptyView(int emptyLayoutId) {
        // The view is inflated against this view's layout params but not attached. The caller
        // hands it to promptHelper.
        View emptyView = LayoutInflater.from(activity).inflate(emptyLayoutId, this, false);
        ImageView img = emptyView.findViewById(R.id.img_empty);
        img.setImageResource(R.drawable.empty_posts_account);
        View emptyTv = emptyView.findViewById(R.id.tv_release);
        // The release button is hidden for every empty view built here.
        emptyTv.setVisibility(GONE);
        return emptyView;
    }

}
