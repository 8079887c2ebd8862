/*
 * A full-screen panel that shows one comment as a header, its replies in a paged RecyclerView, an
 * input bar for replying, and an overlay for deleting the user's own replies. init must run first,
 * because it looks up every child view and builds the adapter. After that, initData or
 * loadDetailData supplies the head comment and fills the list. loadData fetches pages through
 * CommentModel. The mIsLoading flag stops requests from overlapping, and every success callback
 * returns early once onDestory has set mIsDestory. Sending goes from onClick through a login and
 * validation check to releaseReply. Deleting goes from a long press to showDeleteLayout, then
 * through onClick to deleteReplyAction.
 */
package com.gartelin.haokanugc.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.ICustomView;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.AuthenCheckActivity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.CVCommentDeleteLayout;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseReply;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.gartelin.haokanugc.login.LoginGuideActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One onClick handles the send button, back button, dimmed input background and both buttons of
 * the delete overlay.
 */
public class ReplyView extends BaseCustomView implements ICustomView, View.OnClickListener{
    private CommentActivity mActivity;
    private RecyclerView mRecyclerView;
    /**
     * The list handed to ReplyAdapter at construction; each change made here is followed by a
     * notify call on the adapter.
     */
    private List<ResponseBody_ReplyList.Reply> mData = new ArrayList<>();
    private ReplyAdapter mAdapter;
    /**
     * Set by onDestory; success callbacks check it so that late network results do not touch
     * views.
     */
    public boolean mIsDestory;
    /**
     * True from a request's onBegin until its result callback; it blocks loadData, loadDetailData
     * and the scroll-triggered paging.
     */
    public boolean mIsLoading;
    public View mLlComent;
    public EditText mEtComment;
    public View mSendBtn;
    public View mEtBg;
    public View mEtLayout;
    /**
     * The reply currently being answered; null means a send goes to the head comment as replyType
     * 1. It is cleared after a send and when the keyboard closes with an empty input.
     */
    private ResponseBody_ReplyList.Reply mReplyBean;
    /**
     * The comment shown as the header; it is null until initData or loadDetailData sets it.
     */
    private ResponseBody_CommentList.Comment mCommentBean;

    private LinearLayoutManager mManager;
    /**
     * Cleared when a page comes back empty or after loadDetailData, which stops the scroll
     * listener from requesting more pages.
     */
    public boolean mHasMoreData = true;
    /**
     * The next page number to request: reset to 1 by a refresh and increased after each successful
     * page.
     */
    public int mPage = 1;
    public TextView mTvCount;
    /**
     * Group id used as commentTargetId on locally built replies and sent with delete requests;
     * mGroup_Userid is only passed to the adapter.
     */
    private String mGroupId;
    private String mGroup_Userid;

    public ReplyView(@NonNull Context context) {
        this(context, null);
    }

    public ReplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only inflates the layout into this view; child lookups and listeners wait for init, so
     * initData and loadData must not be called before init.
     */
    public ReplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.activity_comment_replyview, this, true);
    }

    /**
     * Needs init to have run, since it uses mAdapter and mTvCount; it sets the header, shows the
     * reply count and starts a refresh load from page 1.
     */
    public void initData(ResponseBody_CommentList.Comment model) {
        mCommentBean = model;
        mAdapter.setHeadData(mCommentBean);

        mTvCount.setText(getResources().getString(R.string.replycountReply, mCommentBean.replyCount));
        mTvCount.setVisibility(VISIBLE);

        loadData(true);
    }

    /**
     * Changes the height of the top background area; nothing happens if it has no layout params.
     */
    public void setTopBgH(int h) {
        View topbg_ly = findViewById(R.id.topbg);
        ViewGroup.LayoutParams params = topbg_ly.getLayoutParams();
        if (params != null) {
            params.height = h;
            topbg_ly.setLayoutParams(params);
        }
    }

    /**
     * Must be called once before any other public method; it stores the activity and ids, then
     * wires every view this class uses.
     */
    public void init(CommentActivity activity, String group, String userid) {
        mActivity = activity;
        mGroupId = group;
        mGroup_Userid = userid;

        setPromptLayout(findViewById(R.id.layout_loading), null, null, findViewById(R.id.layout_nocontent));

        View topbg_ly = findViewById(R.id.topbg);
        ViewGroup.LayoutParams params = topbg_ly.getLayoutParams();
        if (params != null) {
            // The top area takes a quarter of the screen height, for example 1920 px gives
            // (int)(1920 × 0.25) = 480 px.
            params.height = (int) (App.sScreenH * 0.25f);
            topbg_ly.setLayoutParams(params);
        }

        mTvCount = findViewById(R.id.tv_count);

        mRecyclerView = findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // mCommentBean is still null here; the adapter receives the real header later through
        // setHeadData.
        mAdapter = new ReplyAdapter(mActivity, mData, mCommentBean, mGroup_Userid);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // load the next page when scrolling stops near the end of the list
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mHasMoreData
                        && !mIsLoading) {
                    // With 30 replies held, a last visible position of 20 gives 30 > 30, which is
                    // false, so nothing loads; position 21 gives 31 > 30 and the next page is
                    // requested.
                    int lastPos = mManager.findLastVisibleItemPosition();
                    if (lastPos + 10 > mData.size()) {
                        loadData(false);
                    }
                }
            }
        });

        mLlComent = findViewById(R.id.ll_comment);
        mEtComment = findViewById(R.id.et_comment);
        mSendBtn = findViewById(R.id.send);
        mSendBtn.setVisibility(View.GONE);
        mSendBtn.setOnClickListener(this);
        mEtLayout = findViewById(R.id.etlayout);
        mEtBg = findViewById(R.id.iv_bg);
        mEtBg.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);

        // The delete overlay is built once and only attached to the window's decor view while
        // shown; its background, confirm and cancel views all route to onClick.
        mCVCommentDeleteLayout = new CVCommentDeleteLayout(mActivity);
        mCVCommentDeleteLayout.setId(R.id.delete_comment_layout);
        mCVCommentDeleteLayout.setOnClickListener(this);
        mCVCommentDeleteLayout.findViewById(R.id.tv_delete_ly).setOnClickListener(this);
        mCVCommentDeleteLayout.findViewById(R.id.tv_delte_cancel).setOnClickListener(this);
        mCVCommentDeleteTitle = (TextView) mCVCommentDeleteLayout.findViewById(R.id.comment_delete_title);
        mCVCommentDeleteTitle.setText("删除这条回复？");

        // Treats a move of the input bar's bottom edge above screen height minus 300 px as the
        // keyboard opening; on a 1920 px screen that threshold is 1620.
        mEtLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                mEtLayout.getWindowVisibleDisplayFrame(r);
                // the input bar moved up: the soft keyboard is shown
                if (bottom < (App.sScreenH - 300)) {
                    mEtBg.setVisibility(VISIBLE);
                    mSendBtn.setVisibility(View.VISIBLE);
                    // Tints the status bar semi-transparent black while the keyboard is up; the
                    // else branch sets it back to fully transparent.
                    mActivity.getWindow().setStatusBarColor(0x66000000);

                } else {
                    mEtBg.setVisibility(View.GONE);
                    mActivity.getWindow().setStatusBarColor(0x00000000);

                    // Only an empty input is reset when the keyboard closes, so typed text and its
                    // reply target survive hiding the keyboard.
                    if (TextUtils.isEmpty(mEtComment.getText().toString())) {
                        mSendBtn.setVisibility(View.GONE);
                        mEtComment.setText("");
                        mEtComment.setHint("说点什么吧");
                        mReplyBean = null;
                    }
                }
            }
        });

        mAdapter.setOnReplyClickListener(new ReplyAdapter.onReplyClickListener() {
            @Override
            public void onCommentClick() {
                showSoftInput();
                App.sMainHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtComment.setHint("回复@" + mCommentBean.userName);
                    }
                }, 100);
            }

            @Override
            public void onReplyClick(final ResponseBody_ReplyList.Reply bean) {
                // A null reply is ignored; the reply target is stored only when the delayed
                // runnable runs, 100 ms after the keyboard is requested.
                if (bean == null) {
                    return;
                }

                try {
                    showSoftInput();
                    App.sMainHanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mReplyBean = bean;
                            mEtComment.setHint("回复@" + mReplyBean.fromUserName);
                        }
                    }, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mAdapter.setOnLongDeleteClickListener(new ReplyAdapter.onLongDeleteClickListener() {
            @Override
            public void onDeleteClick(final ResponseBody_ReplyList.Reply replyBean) {

                if (replyBean != null) {
                    if (replyBean.fromUid.equals(HkAccount.getInstance().mUID)) {

                        mDeleteReplyBean = replyBean;
                        showDeleteLayout();
                    }
                }
            }
        });
    }

    /**
     * Focus is requested before asking the input method manager to show the keyboard; nothing
     * happens when the service is unavailable.
     */
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            mEtComment.requestFocus();
            imm.showSoftInput(mEtComment, 0);
        }
    }

    /**
     * Returns false when the input method manager is unavailable, otherwise whatever
     * hideSoftInputFromWindow reports.
     */
    public boolean hideSoftInput() {
        InputMethodManager imm2 = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm2 == null) {
            return false;
        } else {
            return imm2.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
        }
    }

    private View mCVCommentDeleteLayout;
    private TextView mCVCommentDeleteTitle;
    /**
     * The reply waiting for deletion: set on long press and cleared after a successful delete.
     */
    private ResponseBody_ReplyList.Reply mDeleteReplyBean;

    /**
     * Returns at once if the overlay is not attached. With animation it fades out, and its removal
     * from the decor view is posted to the main handler once the fade ends; without animation it
     * is removed immediately.
     */
    public void hideDeleteLayout(boolean anim) {
        if (mCVCommentDeleteLayout.getParent() == null) return;

        if (anim) {
            Animation anim_disappear = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
            anim_disappear.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mCVCommentDeleteLayout);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mCVCommentDeleteLayout.startAnimation(anim_disappear);
        } else {
            ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mCVCommentDeleteLayout);
        }
    }

    /**
     * The overlay is detached from any current parent first, because addView throws
     * IllegalStateException for a child that already has a parent; it is then added to the decor
     * view and faded in.
     */
    public void showDeleteLayout() {
        mCVCommentDeleteLayout.setVisibility(View.VISIBLE);

        if (mCVCommentDeleteLayout.getParent() != null) {
            ((ViewGroup) mCVCommentDeleteLayout.getParent()).removeView(mCVCommentDeleteLayout);
        }

        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mCVCommentDeleteLayout);
        Animation anim_appear = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_in);
        mCVCommentDeleteLayout.startAnimation(anim_appear);
    }

    /**
     * Fetches one comment together with its replies in a single call. It turns off paging and
     * appends the replies in response order, unlike loadData, which reverses and prepends them.
     */
    public void loadDetailData(String targetId, String replyId, String commentId, String toUid) {
        if (mIsLoading) {
            return;
        }

        CommentModel.getCommentDetail(mActivity, targetId, replyId, commentId, toUid, new onDataResponseListener<ResponseBody_CommentList.Comment>() {
            @Override
            public void onDataSucess(ResponseBody_CommentList.Comment result) {

                if (mIsDestory) {
                    return;
                }

                mIsLoading = false;
                mAdapter.hideFooter();
                dismissAllPromptLayout();
                mHasMoreData = false;

                mCommentBean = result;
                mAdapter.setHeadData(mCommentBean);

                mTvCount.setText(getResources().getString(R.string.replycountReply, mCommentBean.replyCount));
                mTvCount.setVisibility(VISIBLE);

                // Starting from an empty list triggers a full refresh; otherwise only the appended
                // range is announced, starting at the old size.
                int oldSize = mData.size();
                mData.addAll(result.replyList);
                if (oldSize == 0) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyContentItemRangeInserted(oldSize, result.replyList.size());
                }
            }

            @Override
            public void onDataEmpty() {
                mIsLoading = false;
                dismissAllPromptLayout();
                mAdapter.hideFooter();
                // With nothing loaded the empty-state layout is shown; otherwise the footer
                // switches to its no-more state.
                if (mData.size() == 0) {
                    showNoContentLayout();
                } else {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void onDataFailed(String errmsg) {
                mIsLoading = false;
                dismissAllPromptLayout();
                mAdapter.hideFooter();
            }

            @Override
            public void onNetError() {
                mIsLoading = false;
                dismissAllPromptLayout();
                mAdapter.hideFooter();
            }

            // The full-screen loading layout appears only when the list is still empty.
            @Override
            public void onBegin() {
                dismissAllPromptLayout();
                if (mData.size() == 0) {
                    showLoadingLayout();
                }
                mAdapter.hideFooter();
                mIsLoading = true;
            }
        });
    }

    /**
     * Reads targetId and commentId from mCommentBean, so the head comment must be set before the
     * call. The call is dropped while another request is running.
     */
    public void loadData(final boolean refresh) {
        if (mIsLoading) {
            return;
        }

        if (refresh) {
            mPage = 1;
        }

        CommentModel.getReplyList(mActivity, mCommentBean.targetId, mCommentBean.commentId, mPage, new onDataResponseListener<List<ResponseBody_ReplyList.Reply>>() {
                    @Override
                    public void onDataSucess(List<ResponseBody_ReplyList.Reply> list) {

                        if (mIsDestory) {
                            return;
                        }

                        // Each page is reversed in place and put before the pages already held,
                        // so the whole list shows in the reverse of the response order.
                        Collections.reverse(list);
                        mIsLoading = false;
                        mHasMoreData = true;
                        dismissAllPromptLayout();

                        // Page 1 replaces whatever was held; after the clear, oldSize is 0 and a
                        // full refresh is sent instead of a range insert.
                        if (mPage == 1) {
                            mData.clear();
                        }
                        int oldSize = mData.size();
                        mData.addAll(0, list);
                        if (oldSize == 0) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyContentItemRangeInserted(0, list.size());
                        }

                        mPage++;

                        // Keeps fetching until at least 30 replies are held. mIsLoading was
                        // already cleared above, so this nested call is not blocked. With 10
                        // replies per page, pages 1, 2 and 3 load back to back, and the footer
                        // then shows loading.
                        if (mData.size() < 30) {
                            loadData(false);
                        } else {
                            mAdapter.setFooterLoading();
                        }
                    }

                    // An empty page ends paging for this comment until a refresh sets mHasMoreData
                    // again.
                    @Override
                    public void onDataEmpty() {
                        mIsLoading = false;
                        mHasMoreData = false;
                        dismissAllPromptLayout();
                        mAdapter.hideFooter();
                        if (mData.size() == 0) {
                            showNoContentLayout();
                        } else {
                            mAdapter.setFooterNoMore();
                        }
                    }

                    @Override
                    public void onDataFailed(String errmsg) {
                        LogHelper.d("wangzixu", "comment loadData onFailed errmsg = " + errmsg);
                        mIsLoading = false;
                        dismissAllPromptLayout();
                        mAdapter.hideFooter();
                    }

                    @Override
                    public void onNetError() {
                        LogHelper.d("wangzixu", "comment loadData 网络错误");
                        mIsLoading = false;
                        dismissAllPromptLayout();
                        mAdapter.hideFooter();
                    }

                    // The first load shows the full-screen loading layout; later pages show the
                    // loading footer instead.
                    @Override
                    public void onBegin() {
                        if (mData.size() == 0) {
                            showLoadingLayout();
                            mAdapter.hideFooter();
                        } else {
                            dismissAllPromptLayout();
                            mAdapter.setFooterLoading();
                        }
                        mIsLoading = true;
                    }
                }
        );
    }

    @Override
    public void onDestory() {
        mIsDestory = true;
    }

    /**
     * Posts the input text as a reply either to the head comment or to a chosen reply; empty text
     * only shows a toast.
     */
    public void releaseReply(final ResponseBody_CommentList.Comment bean,
                             final ResponseBody_ReplyList.Reply replyBean) {
        final String commentContent = mEtComment.getText().toString();
        if (TextUtils.isEmpty(commentContent)) {
            ToastManager.showShort(mActivity, "评论内容不能为空");
            return;
        }

        final String targetId;
        final String toUid;
        final String targetName;
        final int replyType;
        String targetUserId;
        // replyType 1 targets the comment itself and its author, while replyType 2 targets the
        // chosen reply's id and author.
        if (replyBean == null) {
            replyType = 1;
            targetId = bean.commentId;
            toUid = bean.fromUid;;
            targetName = bean.userName;
            targetUserId = bean.targetId;
        } else {
            replyType = 2;
            targetId = replyBean.replayId;
            toUid = replyBean.fromUid;;
            targetName = replyBean.fromUserName;
            targetUserId = replyBean.commentTargetId;
        }

        CommentModel.releaseCommentReply(mActivity,  targetUserId, toUid, bean.commentId,
                targetId, commentContent, replyType,
            new onDataResponseListener<ResponseBody_ReleaseReply>() {
                // The response supplies only the new id. The rest of the displayed reply is built
                // locally from the input, the targets and the current account, with the device
                // clock as createtime.
                @Override
                public void onDataSucess(ResponseBody_ReleaseReply result) {
                    if (mIsDestory) {
                        return;
                    }

                    dismissAllPromptLayout();

                    ResponseBody_ReplyList.Reply obj = new ResponseBody_ReplyList.Reply();
                    obj.replayId = result.resultId;
                    obj.commentId = bean.commentId;
                    obj.commentTargetId = mGroupId;
                    obj.replyType = replyType;
                    obj.content = commentContent;
                    obj.fromUid = HkAccount.getInstance().mUID;
                    obj.fromUserName = HkAccount.getInstance().mNickName;
                    obj.fromUserUrl = HkAccount.getInstance().mHeadUrl;
                    obj.targetReplyId = targetId;
                    obj.targetUid = toUid;
                    obj.targetUserName = targetName;
                    obj.likeNum = 0;
                    obj.isLike = 0;
                    obj.createtime = System.currentTimeMillis();

                    // The count shown is taken from the comment passed in; that comment's
                    // replyList is created when null and gets the new reply at its front.
                    bean.replyCount++;
                    mTvCount.setText(getResources().getString(R.string.replycount, bean.replyCount));
                    // 刷新列表、清理edittext状态
                    if (bean.replyList == null) {
                        bean.replyList = new ArrayList<>();
                    }
                    bean.replyList.add(0, obj);
                    // The new reply goes to the top of the list, matching the newest-first order
                    // loadData produces.
                    mData.add(0, obj);
                    mAdapter.notifyContentItemInserted(0);
                    // The input is reset afterwards, so the next reply goes to the head comment
                    // again.
                    hideSoftInput();
                    mSendBtn.setVisibility(View.GONE);
                    mEtComment.setText("");
                    mEtComment.setHint("说点什么...");
                    mReplyBean = null;
                }

                @Override
                public void onDataEmpty() {
                    if (mIsDestory) {
                        return;
                    }

                    dismissAllPromptLayout();
                }

                @Override
                public void onDataFailed(String errmsg) {
                    if (mIsDestory) {
                        return;
                    }

                    dismissAllPromptLayout();
                    ToastManager.showShort(mActivity, "发布失败:" + errmsg);
                }

                @Override
                public void onNetError() {
                    if (mIsDestory) {
                        return;
                    }
                    dismissAllPromptLayout();
                    ToastManager.showNetErrorToast(mActivity);
                }

                // The loading layout shown here is dismissed by each of the other callbacks unless
                // the view has been destroyed.
                @Override
                public void onBegin() {
                    showLoadingLayout();
                }
            }
        );

    }

    @Override
    public void onClick(View view) {
        // Cancel and taps on the overlay background close it without animation; confirm fades it
        // out and starts the delete request.
        switch (view.getId()) {
            case R.id.tv_delte_cancel:
            case R.id.delete_comment_layout:
                hideDeleteLayout(false);
                break;

            case R.id.tv_delete_ly:
                hideDeleteLayout(true);
                deleteReplyAction();
                break;

            case R.id.back:
                back();
                break;

            case R.id.send:
                // Sending needs a non-empty login token, or the login guide opens, and a
                // validation flag equal to "1", or the authentication check opens; only then is
                // the reply posted.
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent i = new Intent(mActivity, LoginGuideActivity.class);
                    mActivity.startActivity(i);
                    mActivity.startActivityAnim();
                    return;
                } else if (!"1".equals(HkAccount.getInstance().getValidateFlag())) {
                    Intent i = new Intent(mActivity, AuthenCheckActivity.class);
                    mActivity.startActivity(i);
                    mActivity.startActivityAnim();
                    return;
                }
                releaseReply(mCommentBean, mReplyBean);
                break;

            // Tapping the dimmed background hides the keyboard, which lets the layout listener
            // clear an empty input and its reply target.
            case R.id.iv_bg:
                hideSoftInput();
                break;
        }

    }

    /**
     * Sends the group id, the literal "2", and the pending reply's comment and reply ids. The
     * reply is removed from the list only after the server confirms.
     */
    private void deleteReplyAction() {
        CommentModel.delteComment(mActivity, mGroupId, "2", mDeleteReplyBean.commentId, mDeleteReplyBean.replayId, new onDataResponseListener<ResponseBody_Base>() {
            @Override
            public void onDataSucess(ResponseBody_Base result) {
                if (mIsDestory) {
                    return;
                }

                dismissAllPromptLayout();
                if (mDeleteReplyBean != null) {
                    // The reply is removed by object equality. An empty list then hides the count
                    // and shows the empty state; otherwise the count is updated.
                    mData.remove(mDeleteReplyBean);
                    int newSize = mData.size();
                    if (newSize == 0) {
                        mTvCount.setVisibility(GONE);
                        mAdapter.hideFooter();
                        showNoContentLayout();
                    } else {
                        // After a delete, the comment's replyCount is lowered by one and shown.
                        mCommentBean.replyCount--;
                        mTvCount.setText(getResources().getString(R.string.replycountReply, mCommentBean.replyCount));
                        mTvCount.setVisibility(VISIBLE);
                    }
                }
                // A full refresh is used because the removed item's position is not tracked.
                mAdapter.notifyDataSetChanged();

                mDeleteReplyBean = null;
            }

            @Override
            public void onDataEmpty() {
                if (mIsDestory) {
                    return;
                }

                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {

                if (mIsDestory) {
                    return;
                }
                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {

                if (mIsDestory) {
                    return;
                }

                dismissAllPromptLayout();
            }

            @Override
            public void onBegin() {

            }
        });

    }

    /**
     * Only clears the adapter's contents; the list and paging state held here stay as they are.
     */
    public void back() {
        mAdapter.clear();
    }


}
