/*
 * Personal image list view that pages a user's images from MyImgModel and shows the owner's first
 * draft as a header cell. It also switches between the content and the prompt layouts. init must
 * run before use: it binds the adapter, stores the uid and whether the list is the signed-in
 * user's own, and loads a draft only for the own list. Load callbacks show an empty, error or
 * network prompt only when there is neither a draft nor an image. Main-thread EventBus handlers
 * reload or reset the own list after login, logout, upload and draft changes, and onDestory
 * unregisters them.
 */
package com.gartelin.haokanugc.usercenter.myimgpage;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import com.gartelin.event.EventLoginSuccess;
import com.gartelin.event.EventLogoutSuccess;
import com.gartelin.event.EventRefreshPersonalSuccess;
import com.gartelin.event.EventRemoveDraftSuccess;
import com.gartelin.event.EventSaveDraftSuccess;
import com.gartelin.event.EventUploadImgSuccess;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.ICustomView;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.baseimagelist.BaseImgRecycleAdapter;
import com.gartelin.haokanugc.baseimagelist.BaseImgRecycleView;
import com.gartelin.haokanugc.comment.CommentActivity;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.main.MainActivity;
import com.gartelin.haokanugc.uploadimg.draft.DraftDbBean;
import com.gartelin.haokanugc.uploadimg.draft.DraftModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyImgRecycleView extends BaseImgRecycleView implements onItemClickListener, ICustomView {
    /**
     * Same object as the base class adapter, kept with its subclass type so the draft methods can
     * be called.
     */
    protected MyImgRecycleAdapter mAdapter;
    private DraftDbBean mDraftDbBean;
    public String mUid;
    /**
     * True for the signed-in user's own list; every event handler and the draft lookup in init are
     * gated on it.
     */
    private boolean mIsSelf;
    private View mNoImgGuideLayout;

    public MyImgRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public MyImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(BaseActivity context, String uid, boolean isSelf) {
        super.init(context);

        // The cast relies on createAdapter returning a MyImgRecycleAdapter.
        mAdapter = (MyImgRecycleAdapter) super.mAdapter;
        // The log view id depends on whether the host activity is a MainActivity.
        mAliyunLogViewId = context instanceof MainActivity ? "13" : "14";

        mUid = uid;
        mIsSelf = isSelf;

        if (mIsSelf) {
            mDraftDbBean = DraftModel.getFirstDraft(mActivity);
            if (mDraftDbBean != null) {
                mAdapter.setDraftDbBean(mDraftDbBean);
                mAdapter.notifyDataSetChanged();
            }
        }

        if (mPromptLayoutHelper != null) {
            //发布引导适配
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (mActivity instanceof MainActivity) {
                        View view = LayoutInflater.from(mActivity).inflate(R.layout.cv_personcenter_releaseprompt, MyImgRecycleView.this, false);
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (CommonUtil.isQuickClick(v)) {
                                    return;
                                }

                                ((MainActivity)mActivity).checkUploadPermission();
                            }
                        };
                        view.findViewById(R.id.tv_release).setOnClickListener(onClickListener);
                        // Only inside MainActivity, prompt slot 4 is replaced with a publish
                        // prompt whose button runs the upload permission check.
                        mPromptLayoutHelper.replaceLayout(4, view);
                    }

                    //透传contentlayout的高度
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    // Prompt height is the space from this view's top to the bottom of the screen,
                    // less 48dp. With a 1920px screen, a top at 600px and 48dp as 144px, that is
                    // 1920 - 600 - 144 = 1176px.
                    mPromptLayoutHelper.setAllPromptH(App.sScreenH - location[1] - DisplayUtil.dip2px(mActivity, 48));
                }
            });
        }
    }

    @Override
    protected BaseImgRecycleAdapter createAdapter() {
        return new MyImgRecycleAdapter(mActivity, mData);
    }

    @Override
    public void onTopLayoutScroll(float y) {
        if (mNoImgGuideLayout != null) {
            mNoImgGuideLayout.setTranslationY(-y);
        }
    }

    @Override
    protected void getDataFromModel(boolean isRefresh) {
        // On the first page, listeners are told that the personal page for mUid is refreshing,
        // before the list request goes out.
        if (mPage == 1) {
            EventBus.getDefault().post(new EventRefreshPersonalSuccess(mUid));
        }

        MyImgModel.getMyList(mActivity, mUid, mPage, this);
    }

    @Override
    public void onDataEmpty() {
        mIsLoading = false;
        mHasMoreData = false;
        // A draft counts as content, so with a draft and no images the prompt is dismissed and the
        // header cell stays visible.
        if (mDraftDbBean == null && mData.size() == 0) {
            showNoContentLayout();
        } else {
            dismissAllPromptLayout();
        }
    }

    @Override
    public void onDataFailed(String errmsg) {
        LogHelper.d("wangzixu", "myimgrecycle loadData onFailed errmsg = " + errmsg);

        mIsLoading = false;

        // An error prompt only replaces an empty list; if images or a draft are already shown,
        // they stay and only the prompts are hidden.
        if (mDraftDbBean == null && mData.size() == 0) {
            showDataErrorLayout();
        } else {
            dismissAllPromptLayout();
        }
    }

    @Override
    public void onNetError() {
        mIsLoading = false;
        if (mDraftDbBean == null && mData.size() == 0) {
            showNetErrorLayout();
        } else {
            dismissAllPromptLayout();
        }
    }

    @Override
    public void onItemClick(Object object) {
        DetailPageBean itemBean = (DetailPageBean) object;
        // Beans no longer in mData are ignored, so a click that arrives after a reset opens
        // nothing.
        int index = mData.indexOf(itemBean);
        if (index >= 0) {
            Intent intent = new Intent(mActivity, CommentActivity.class);
            intent.putExtra("gid", itemBean.groupId);
            intent.putExtra("guid", itemBean.authorId);
            // The comment screen gets the group id, the author id, a header type of 1, the whole
            // bean and a "Details" title.
            intent.putExtra("headertype", 1);
            intent.putExtra("detailbean", itemBean);
            intent.putExtra("title", "详情");
            mActivity.startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess event) {
        if (mIsSelf) {
            mHasMoreData = true;
            mPage = 1;
            // The page and uid are reset and the draft is read again, so the reload fetches the
            // new account's first page.
            mUid = HkAccount.getInstance().mUID;
            mDraftDbBean = DraftModel.getFirstDraft(mActivity);
            mAdapter.setDraftDbBean(mDraftDbBean);
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess event) {
        if (mIsSelf) {
            mPage = 1;
            mUid = "";

            // Logout clears the images and the draft, hides the footer and shows the empty prompt
            // without any request.
            mData.clear();
            mDraftDbBean = null;
            mAdapter.setDraftDbBean(null);
            mAdapter.notifyDataSetChanged();
            mAdapter.hideFooter();
            showNoContentLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseImgSuccess(EventUploadImgSuccess event) {
        if (mIsSelf) {
            mHasMoreData = true;
            mPage = 1;
            mAdapter.hideFooter();
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventSaveDraftSuccess event) {
        if (mIsSelf) {
            // The header follows whatever DraftModel returns as the first draft, which may be
            // null.
            mDraftDbBean = DraftModel.getFirstDraft(mActivity);
            mAdapter.setDraftDbBean(mDraftDbBean);
            mAdapter.notifyDataSetChanged();

            // A saved draft makes the list non-empty, so any open prompt is removed.
            if (mDraftDbBean != null) {
                mAdapter.hideFooter();
                dismissAllPromptLayout();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRemoveDraftSuccess event) {
        // Skipped when no draft was shown, since there is no header to update.
        if (mIsSelf && mDraftDbBean != null) {
            mDraftDbBean = DraftModel.getFirstDraft(mActivity);
            mAdapter.setDraftDbBean(mDraftDbBean);
            mAdapter.notifyDataSetChanged();

            // If the removed draft was the last one and no images remain, the empty prompt comes
            // back.
            if (mDraftDbBean == null && mData.size() == 0) {
                mAdapter.hideFooter();
                showNoContentLayout();
            } else {
                dismissAllPromptLayout();
            }
        }
    }

    @Override
    public void onDestory() {
        // Paging state is reset and the list cleared, and unregistering stops the handlers above
        // from acting on this view.
        mPage = 1;
        mIsLoading = false;
        mHasMoreData = true;
        mData.clear();
        EventBus.getDefault().unregister(this);
    }
}
