/*
 * Grid of the images a user has collected, for either the signed-in user or another user. init
 * records the owner, decides whether the grid follows the signed-in account, and sizes the
 * empty-state prompt after the first layout. Pages are fetched through CollectImgModel with this
 * view as the listener. Tapping an item opens a detail view that gets the current items and paging
 * state. EventBus events keep the grid in step: on the user's own grid, collect changes either
 * remove an item or reset to page one. Login and logout reload or clear a grid that counts as the
 * signed-in user's own.
 */
package com.gartelin.haokanugc.usercenter.mycollection;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.gartelin.event.EventCollectChange;
import com.gartelin.event.EventLoginSuccess;
import com.gartelin.event.EventLogoutSuccess;
import com.gartelin.event.EventRefreshPersonalSuccess;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.baseimagelist.BaseImgRecycleView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectImgRecycleView extends BaseImgRecycleView {
    public String mUid;
    private boolean mIsSelf;

    public CollectImgRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public CollectImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(BaseActivity activity, final String uid) {
        mUid = uid;
        mAliyunLogViewId = activity instanceof MainActivity ? "13" : "14";
        // The grid counts as the user's own when mActivity is a MainActivity, when no uid is
        // given, or when the uid matches the account. This decides whether login and logout events
        // act on it.
        mIsSelf = mActivity instanceof MainActivity || TextUtils.isEmpty(mUid) || mUid.equals(HkAccount.getInstance().mUID);
        super.init(activity);

        // The prompt height depends on where the grid sits on screen, which is only known after
        // layout, hence the layout listener.
        if (mPromptLayoutHelper != null) {
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first callback, so the title and sizing are applied once.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ((TextView) mPromptLayoutHelper.getNoContentLayout().findViewById(R.id.empty_title)).setText("没有喜欢的作品");

                    int[] pos = new int[2];
                    getLocationOnScreen(pos);
                    LogHelper.d("CollectImgRecycleView", "pos = " + pos[0] + ", " + pos[1]);
                    // The prompt fills the space from the grid's top to the screen bottom, less 48
                    // dp. For example, screen height 1920, top at 600 and 48 dp as 144 px give
                    // 1176 px.
                    mPromptLayoutHelper.setAllPromptH(App.sScreenH - pos[1] - DisplayUtil.dip2px(mActivity, 48));
                }
            });
        }
    }

    @Override
    protected void getDataFromModel(boolean isRefresh) {
        // Every first-page load also posts a refresh event carrying this uid.
        if (mPage == 1) {
            EventBus.getDefault().post(new EventRefreshPersonalSuccess(mUid));
        }

        CollectImgModel.getCollectList(mActivity, mUid, mPage, this);
    }



    @Override
    public void onItemClick(Object object) {
        DetailPageBean clickItem = (DetailPageBean) object;
        // The item is looked up by object in the current list. One that is no longer present, such
        // as a just-removed item, opens nothing.
        int mPos = mData.indexOf(clickItem);
        if (mPos >= 0) {
            CollectImgDetailPageView view = new CollectImgDetailPageView(mActivity);
            startNavigatorView(view);
            // init runs after the view is pushed and receives the grid's paging state, so the
            // detail list loads on from the grid's current page.
            view.init(mActivity, mData, mPos, mUid, mPage, mHasMoreData);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange change) {
        // Only the signed-in user's own grid handles the change here; any other grid defers to the
        // base handling.
        if (mUid != null && mUid.equals(HkAccount.getInstance().mUID)) {
            // State "0" means the image was uncollected. The first item with a matching groupId is
            // removed.
            if ("0".equals(change.mCollectstate)) {
                //取消收藏，从列表删除
                DetailPageBean cancleItem = null;
                for (int i = 0; i < mData.size(); i++) {
                    DetailPageBean item = mData.get(i);
                    if (item.groupId.equals(change.mGroupId)) {
                        cancleItem = item;
                        break;
                    }
                }
                if (cancleItem != null) {
                    mData.remove(cancleItem);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                //收藏,第一页
                mPage = 1;
                mHasMoreData = true;
                mIsLoading = false;
                mAdapter.hideFooter();
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
        } else {
            super.onCollectChange(change);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess event) {
        // Only a grid that counts as the user's own follows the account: it switches to the new
        // uid and reloads from page 1.
        if (mIsSelf) {
            mHasMoreData = true;
            mPage = 1;
            mUid = HkAccount.getInstance().mUID;
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess event) {
        if (mIsSelf) {
            mPage = 1;
            // The uid is cleared and the list emptied without any request. A later login sets the
            // uid again.
            mUid = "";
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.hideFooter();
        }
    }
}
