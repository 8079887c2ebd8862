/*
 * Shows the comment list for one group and lets the user post comments, reply to comments, reply
 * to replies, report, and delete entries. init builds a CommentListController that owns the data
 * list and calls back into the CommentListViewInterface methods at the end of the class, while a
 * CommentAdapter draws that list. If no header bean is given, init first fetches the group and
 * then calls itself again. Taps and long presses set mSendActionType and a pending target bean.
 * The send button picks a controller from that type, and its view-interface callbacks insert the
 * entry at once, refresh it on success and remove it on error. The EventBus registration made in
 * init is undone in onDestory.
 */
package com.gartelin.haokanugc.comment;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.event.EventCollectChange;
import com.gartelin.event.EventFollowChange;
import com.gartelin.event.EventReleaseComment;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.ICustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.AuthenCheckActivity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.MyBaseDetailPageRecycleView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.message_v2.MessageModel;
import com.gartelin.mvc.controller.CommentGroupController;
import com.gartelin.mvc.controller.CommentListController;
import com.gartelin.mvc.controller.ReplyCommentController;
import com.gartelin.mvc.controller.ReplyReplyController;
import com.gartelin.mvc.viewinterface.CommentGroupViewInterface;
import com.gartelin.mvc.viewinterface.CommentListViewInterface;
import com.gartelin.mvc.viewinterface.ReplyCommentViewInterface;
import com.gartelin.mvc.viewinterface.ReplyReplyViewInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentView extends BaseCustomView implements ICustomView, View.OnClickListener, CommentListViewInterface {

    /**
     * Host activity given to init; used for dialogs, system services, Glide and for starting the
     * login and verification screens.
     */
    private BaseActivity mActivity;
    private String mTopCommentId; //传入的第一条评论的id，在评论列表最上方显示该条评论，可以为空
    public DetailPageBean mHeaderBean; //可为null, null时，通过groupId获取头部信息
    /**
     * Group whose comments are listed; replaced by mHeaderBean.groupId once a header bean is
     * available.
     */
    private String mGroupId;
    /**
     * Author of the group; compared with the current account's UID when building isMyInfo, and
     * passed to CommentGroupController for top-level comments.
     */
    private String mGroup_Userid;

    private int mHeadType; // 0新闻，1影集
    /**
     * Owns the comment data list; it stays null until init reaches the header-bean branch, so code
     * that uses it depends on that branch having run.
     */
    private CommentListController mCommentListController;
    private MyBaseDetailPageRecycleView mRecyclerView;
    private LinearLayoutManager mManager;
    private CommentAdapter mAdapter;
    private View mGuideLine;
    public View mEtLayout;
    public EditText mEtComment;
    public View mSendBtn;
    private int mSendActionType = 0; //0, 评论； 1：回复评论；2：回复回复
    public View mSendPromptLayout;
    public TextView mTvSendPrompt;

    /**
     * Overwritten in init with "24" or "25" and passed as the last argument to each of the three
     * send controllers.
     */
    public String mAliyunLogViewId = "19";//24新闻评论页（blog24）,25影集评论页（blog25）

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view with attachToRoot true; no child views are looked up
     * here, so init must run before any method that reads the view fields.
     */
    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cv_commentview, this, true);
    }

    private String mTitleStr;
    /**
     * Runs in two passes when headerBean is null: the first pass sets the prompt helper and fields
     * and then fetches the group; the second pass, started by getGroupById with the fetched bean,
     * builds the controller, adapter and callbacks.
     */
    public void init(BaseActivity context, String groupId,String groupUserId, String topCommentId, int headType, DetailPageBean headerBean, String titleStr) {
        // Looked up before the early return, so the Snackbar anchor exists on both passes.
        mSnakBarWrpper = findViewById(R.id.snakbar_wrpper);

        mActivity = context;
        // The footer callbacks check mAdapter for null because the adapter does not exist yet
        // while the header is being fetched.
        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int promptFlag) {
                // Retry shows the loading layout, then reloads 500 ms later with loadData(false).
                showLoadingLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCommentListController.loadData(false);
                    }
                }, 500);
            }


            @Override
            public void hideFooter() {
                if(mAdapter != null) {
                    mAdapter.hideFooter();
                }
            }

            @Override
            public void showFooterNoMore() {
                if(mAdapter != null) {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if(mAdapter != null) {
                    mAdapter.setFooterError();
                }
            }

            @Override
            public void showFooterLoading() {
                if(mAdapter != null) {
                    mAdapter.setFooterLoading();
                }
            }

            @Override
            public boolean isFooterPrompt() {
                // Always answers true to the prompt helper.
                return true;
            }
        });

        mTopCommentId = topCommentId;
        mHeadType = headType;
        mGroupId = groupId;
        mGroup_Userid = groupUserId;
        mHeaderBean = headerBean;
        mTitleStr = titleStr;

        //新闻评论页为24，影集评论页为25
        mAliyunLogViewId = "24";
        // Any headType other than 1 keeps "24".
        if(headType == 1) {
            mAliyunLogViewId = "25";
        }

        // The title is set only when non-empty; the second pass from getGroupById passes "", so a
        // title set on the first pass stays.
        if(!TextUtils.isEmpty(mTitleStr)) {
            ((TextView) findViewById(R.id.title)).setText(mTitleStr);
        }

        // Without a header bean, nothing below runs until getGroupById calls init again with the
        // fetched bean.
        if(mHeaderBean == null) {
            getGroupById();
            return;
        }

        // The header bean overrides the ids passed in and seeds mCommentCount, which grows by one
        // on each successful top-level comment.
        mGroupId = mHeaderBean.groupId;
        mGroup_Userid = mHeaderBean.authorId;
        mCommentCount = mHeaderBean.commentNum;

        // Created before the adapter because the adapter is built around the controller's
        // getData() list.
        mCommentListController = new CommentListController(mActivity, mGroupId, mTopCommentId, this);

        //注册总线
        EventBus.getDefault().register(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        mGuideLine = findViewById(R.id.guideline);

        mRecyclerView = (MyBaseDetailPageRecycleView) findViewById(R.id.recycleview);

        mManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new CommentAdapter(mActivity, this, mCommentListController.getData(), mHeadType, mHeaderBean);
        // Gives the adapter to the prompt helper, whose footer callbacks above drive its footer
        // states.
        setAdapterToPromptLayout(mAdapter);
        mAdapter.setOnCommentReplyListener(new CommentAdapter.onCommentReplyListener() {
            @Override
            public void onCommentGroup() { //评论ｇｒｏｕｐ
                // A null bean opens the keyboard without scrolling; the mode goes back to a plain
                // group comment and the reply prompt is hidden.
                showSoftInput(null);
                mSendActionType = 0;
                mSendPromptLayout.setVisibility(View.GONE);
            }

            /**
             * 回复群组评论
             * @param comment
             */
            @Override
            public void onReplyComent(ResponseBody_CommentList.Comment comment) {
                // Sets the comment as the target and clears the reply target, so the send step
                // sees only one of them.
                mReadyCommentBean = comment;
                mReadyReplyBean = null;

                showSoftInput(comment);
                mSendActionType = 1;
                mSendPromptLayout.setVisibility(View.VISIBLE);
                mTvSendPrompt.setText("正在回复 " + mReadyCommentBean.userName);
            }

            /**
             * 回复二级评论
             * @param replyBean
             */
            @Override
            public void onReplyReply(ResponseBody_CommentList.Comment replyBean) {
                // Mirror of onReplyComent; the prompt name comes from myReply.fromUserName rather
                // than userName.
                mReadyCommentBean = null;
                mReadyReplyBean = replyBean;

                showSoftInput(replyBean);
                mSendActionType = 2;
                mSendPromptLayout.setVisibility(View.VISIBLE);
                mTvSendPrompt.setText("正在回复 " + mReadyReplyBean.myReply.fromUserName);
            }
        });
        mAdapter.setOnLongItemClickListener(new CommentAdapter.onLongItemClickListener() {
            /**
             * 评论长按item
             * @param comment
             */
            @Override
            public void onLongClickComment(ResponseBody_CommentList.Comment comment) {
                mReadyCommentBean = comment;
                // True when the current account wrote the comment or owns the group; the dialog
                // receives it as its second argument.
                boolean isMyInfo = mReadyCommentBean.fromUid.equals(HkAccount.getInstance().mUID) || mGroup_Userid.equals(HkAccount.getInstance().mUID);
                AlertDialogDeleteReply dialog = new AlertDialogDeleteReply(mActivity, isMyInfo, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v.getId() == R.id.reply) {
                            // The keyboard opens 300 ms later, while the send mode and prompt text
                            // change at once.
                            App.sMainHanlder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showSoftInput(mReadyCommentBean);
                                }
                            }, 300);
                            mSendActionType = 1;
                            mSendPromptLayout.setVisibility(View.VISIBLE);
                            mTvSendPrompt.setText("正在回复 " + mReadyCommentBean.userName);

                        } else if(v.getId() == R.id.jubao) {
                            // Hides the keyboard before opening the report dialog.
                            hideSoftInput();
                            showJubaoReasons();
                        } else if(v.getId() == R.id.delete) {
                            hideSoftInput();
                            final ResponseBody_CommentList.Comment commentToDelete = mReadyCommentBean;

                            // A duration of -1 is Snackbar.LENGTH_SHORT; the delete itself waits
                            // until onDismissed.
                            Snackbar.make(mSnakBarWrpper
                                    , "1条评论即将被删除", -1)
                                    .setAction("撤销", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).addCallback(new Snackbar.Callback() {
                                @Override
                                public void onDismissed(Snackbar transientBottomBar, int event) {
                                    //未点撤销时执行删除
                                    if(event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                                        // Any exception thrown by deleteComment is caught and
                                        // ignored.
                                        try {
                                            // The comment chosen when delete was tapped is the one
                                            // deleted.
                                            mCommentListController.deleteComment(commentToDelete);
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            })
                                    .show();

                        }
                    }
                });
                dialog.show();
            }

            /**
             * 二级评论长按item
             * @param replyBean
             */
            @Override
            public void onLongClickReply(ResponseBody_CommentList.Comment replyBean) {
                mReadyReplyBean = replyBean;
                // Same ownership test as for comments, but it reads the author from
                // myReply.fromUid.
                boolean isMyInfo = mReadyReplyBean.myReply.fromUid.equals(HkAccount.getInstance().mUID) || mGroup_Userid.equals(HkAccount.getInstance().mUID);
                AlertDialogDeleteReply dialog = new AlertDialogDeleteReply(mActivity, isMyInfo, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v.getId() == R.id.reply) {
                            // Same 300 ms delayed keyboard as the comment path, with mode 2 for a
                            // reply to a reply.
                            App.sMainHanlder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showSoftInput(mReadyReplyBean);
                                }
                            }, 300);
                            mSendActionType = 2;
                            mSendPromptLayout.setVisibility(View.VISIBLE);
                            mTvSendPrompt.setText("正在回复 " + mReadyReplyBean.myReply.fromUserName);
                        } else if(v.getId() == R.id.jubao) {
                            showJubaoReasons();
                        } else if(v.getId() == R.id.delete) {
                            hideSoftInput();
                            // Captured here so that a later long press, which reassigns
                            // mReadyReplyBean while the Snackbar is showing, does not change which
                            // reply gets deleted.
                            final ResponseBody_CommentList.Comment replyToDelete = mReadyReplyBean;
                            Snackbar.make(mSnakBarWrpper
                                    , "1条评论即将被删除", -1)
                                    .setAction("撤销", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).addCallback(new Snackbar.Callback() {
                                @Override
                                public void onDismissed(Snackbar transientBottomBar, int event) {
                                    //未点撤销时执行删除
                                    if(event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                                        // The delete runs on timeout, swipe or replacement; only
                                        // the undo tap avoids it.
                                        mCommentListController.deleteReply(replyToDelete);
                                    }
                                }
                            })
                                    .show();

                        }
                    }
                });
                dialog.show();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more check on idle: for example, with 30 entries in the list and a last
                // visible position of 21, 21 + 10 = 31 >= 30, so the next page loads if
                // canLoadMore allows it.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(mCommentListController.canLoadMore() && mManager.findLastVisibleItemPosition() + 10 >= mCommentListController.getData().size()) {
                        mCommentListController.loadData(false);
                    }
                }
            }
        });

        // The adapter is attached only after its listeners are set.
        mRecyclerView.setAdapter(mAdapter);

        mEtLayout = findViewById(R.id.etlayout);
        mEtComment = (EditText) mEtLayout.findViewById(R.id.et_comment);
        mSendBtn = mEtLayout.findViewById(R.id.send);
        mSendBtn.setOnClickListener(this);

        ImageView portrait = (ImageView) mEtLayout.findViewById(R.id.iv_portrait);
        // Shows the account's avatar next to the input, with the default portrait drawable on
        // error.
        Glide.with(mActivity).load(HkAccount.getInstance().mHeadUrl).error(R.drawable.ic_defaultportrait).into(portrait);

        mSendPromptLayout = findViewById(R.id.sendprompt);
        mTvSendPrompt = (TextView) mSendPromptLayout.findViewById(R.id.tvsendprompt);
        View ivPromptClose = mSendPromptLayout.findViewById(R.id.iv_close);
        // Closing the prompt resets to a plain group comment and clears both pending targets.
        ivPromptClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendPromptLayout.setVisibility(View.GONE);
                mReadyCommentBean = null;
                mReadyReplyBean = null;
                mSendActionType = 0;
            }
        });

        // Callbacks for a new top-level comment, handed to each CommentGroupController built in
        // onClick.
        mCommentGroupView = new CommentGroupViewInterface() {
            @Override
            public void showLoadingLayout(ResponseBody_CommentList.Comment data) {
                // Adds the pending comment at data index 0; the scroll is posted 50 ms later and
                // adds getHeaderItemCount to turn the data index into an adapter position.
                mCommentListController.insertComment(data, 0);
                int index = mCommentListController.getData().indexOf(data);
                if(index >= 0) {
                    App.sMainHanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.smoothScrollToPosition(index + mAdapter.getHeaderItemCount());
                            LogHelper.d("lihua", "mCommentGroupView index = " + index);
                        }
                    }, 50);
                }
            }

            @Override
            public void dataErr(ResponseBody_CommentList.Comment data, String msg) {
                // A failed post removes the entry added in showLoadingLayout; msg is not shown.
                mCommentListController.removeComment(data);
            }

            @Override
            public void dataSuccess(ResponseBody_CommentList.Comment data) {
                // Refreshes the row only if the entry is still in the list.
                int index = mCommentListController.getData().indexOf(data);
                if(index >= 0) {
                    notifyUpdateItem(index);
                    mSendPromptLayout.setVisibility(View.GONE);

                    // For example, a count of 12 becomes 13 and is posted with mGroupId in
                    // EventReleaseComment.
                    mCommentCount++;
                    EventBus.getDefault().post(new EventReleaseComment(mGroupId, mCommentCount));
                }
            }
        };

        // Callbacks for a reply to a top-level comment, handed to each ReplyCommentController.
        mReplyCommentView = new ReplyCommentViewInterface() {
            @Override
            public void showLoadingLayout(ResponseBody_CommentList.Comment data) {
                // Inserts only if mReadyCommentBean is still non-null when this runs; insertReply
                // places the reply relative to that target.
                if(mReadyCommentBean != null) {
                    mCommentListController.insertReply(data, mReadyCommentBean);
                    int index = mCommentListController.getData().indexOf(data);
                    App.sMainHanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.smoothScrollToPosition(index + mAdapter.getHeaderItemCount());
                            LogHelper.d("lihua", "mCommentGroupView index = " + index);
                        }
                    }, 50);
                }
            }

            @Override
            public void dataErr(ResponseBody_CommentList.Comment data, String msg) {
                mCommentListController.removeComment(data);
            }

            @Override
            public void dataSuccess(ResponseBody_CommentList.Comment data) {
                // Refreshes the row in place; mCommentCount is not changed for replies.
                int index = mCommentListController.getData().indexOf(data);
                if(index >= 0) {
                    mAdapter.notifyContentItemChanged(index);
                }
            }
        };

        // Callbacks for a reply to a reply; the same pattern keyed on mReadyReplyBean.
        mReplyReplyView = new ReplyReplyViewInterface() {
            @Override
            public void showLoadingLayout(ResponseBody_CommentList.Comment data) {
                if(mReadyReplyBean != null) {
                    mCommentListController.insertReply(data, mReadyReplyBean);
                    int index = mCommentListController.getData().indexOf(data);

                    App.sMainHanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.smoothScrollToPosition(index + mAdapter.getHeaderItemCount());
                            LogHelper.d("lihua", "mCommentGroupView index = " + index);
                        }
                    }, 50);
                }
            }

            @Override
            public void dataErr(ResponseBody_CommentList.Comment data, String msg) {
                mCommentListController.removeComment(data);
            }

            @Override
            public void dataSuccess(ResponseBody_CommentList.Comment data) {
                int index = mCommentListController.getData().indexOf(data);
                if(index >= 0) {
                    mAdapter.notifyContentItemChanged(index);
                }
            }
        };

        // The first load starts only after every callback is set, because this view was given to
        // the controller as its CommentListViewInterface and receives its updates.
        mCommentListController.loadData(true);

        mRecyclerView.setActivity(mActivity);
    }

    @Override
    public void scrollIndex(int index) {
        // Turns a data index into an adapter position: with 1 header item and index 3, the result
        // is 1 + 3 + 1 = 5.
        index = mAdapter.getHeaderItemCount() + index + 1;


        // Scrolls only when the target is below the last fully visible row and lower than header
        // count plus list size; with 1 header and 10 entries, position 5 qualifies but 11 does
        // not.
        if(mManager.findLastCompletelyVisibleItemPosition() < index) {
            if(mAdapter.getHeaderItemCount() + mCommentListController.getData().size() > index) {
                mRecyclerView.scrollToPosition(index);
            }
        }
    }

    @Override
    public void scrollForFirst() {
        // Only for headType 1 opened without a title.
        if(mHeadType == 1) {
            if(TextUtils.isEmpty(mTitleStr)) {
                if(mAdapter.getHeaderHolder() != null) {
                    int headerHeight = mAdapter.getHeaderHolder().itemView.getHeight();
                    // Keeps 170 dp of the header on screen: with a 600 px header and 510 px for
                    // 170 dp at 3x density, the list scrolls up by 90 px; a header of 510 px or
                    // less does not scroll.
                    int stickerHeight = DisplayUtil.dip2px(mActivity, 170);//保留标题栏
                    if (headerHeight > stickerHeight) {
                        mRecyclerView.smoothScrollBy(0, headerHeight - stickerHeight);
                    }
                }
            }
        }
    }

    /**
     * Seeded from the header bean in init; incremented on each successful top-level comment and
     * broadcast with EventReleaseComment.
     */
    private int mCommentCount;

    /**
     * Set once in init; onClick builds a new send controller around one of these for every send.
     */
    private CommentGroupViewInterface mCommentGroupView;
    private ReplyCommentViewInterface mReplyCommentView;
    private ReplyReplyViewInterface mReplyReplyView;
    @Override
    public void onClick(View view) {
        // Skips the click when CommonUtil.isQuickClick reports it.
        if(CommonUtil. isQuickClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                mActivity.onBackPressed();
                break;
            case R.id.send:
                // An empty token opens the login guide, and a validate flag other than "1" opens
                // AuthenCheckActivity; both return before the text is read, so the typed text
                // stays.
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mActivity, LoginGuideActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.startActivityAnim();
                    return;
                }  else if(!"1".equals(HkAccount.getInstance().getValidateFlag())){
                    Intent intent = new Intent(mActivity, AuthenCheckActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.startActivityAnim();
                    return;
                }

                String content = mEtComment.getText().toString();
                // TextUtils.isEmpty only rejects null or zero length, so text made of spaces is
                // still sent.
                if (TextUtils.isEmpty(content)) {
                    ToastManager.showShort(mActivity, "评论内容不能为空");
                    return;
                } else {
                    if (mSendActionType == 0) {
                        // A new controller is made per send and not kept in a field.
                        CommentGroupController controller = new CommentGroupController(mCommentGroupView, mGroupId, mGroup_Userid, mAliyunLogViewId);
                        controller.comment(mActivity, content, this);

                        // The input is cleared as soon as the content is handed over, without
                        // waiting for the result.
                        mEtComment.setText("");
                        mSendPromptLayout.setVisibility(View.GONE);

                    } else if (mSendActionType == 1) {
                        // In mode 1 with no target, nothing is sent and the text stays in the
                        // input.
                        if(mReadyCommentBean != null) {
                            mSendPromptLayout.setVisibility(View.GONE);
                            ReplyCommentController controller = new ReplyCommentController(mReplyCommentView, mReadyCommentBean, mAliyunLogViewId);
                            controller.reply(mActivity, content, this);

                            mEtComment.setText("");
                            // Goes back to plain comment mode and drops the target after handing
                            // off the reply.
                            mSendActionType = 0;
                            mReadyCommentBean = null;
                        }
                    } else if (mSendActionType == 2) {
                        if(mReadyReplyBean != null) {
                            mSendPromptLayout.setVisibility(View.GONE);
                            // Passes the target's myReply, not the whole bean, to the controller.
                            ReplyReplyController controller = new ReplyReplyController(mReplyReplyView, mReadyReplyBean.myReply, mAliyunLogViewId);
                            controller.reply(mActivity, content, this);

                            mEtComment.setText("");
                            mSendActionType = 0;
                            mReadyReplyBean = null;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fetches the group when init had no header bean; only the success path goes on to build the
     * list.
     */
    private void getGroupById() {
        MessageModel.getGroupDetail(mActivity, mGroupId, new onDataResponseListener<DetailPageBean>() {
            @Override
            public void onBegin() {
                // Shows the loading layout while the request runs.
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(DetailPageBean response) {
                // Re-enters init with the fetched bean, its authorId as group owner and an empty
                // title.
                init(mActivity, mGroupId, response.authorId, mTopCommentId, mHeadType, response, "");
                dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                // Empty data, failure and network error only dismiss the prompt layout; no
                // controller or adapter is created.
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errMsg) {
                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                dismissAllPromptLayout();
            }
        });
    }

    /**
     * Pending targets of a reply; the tap handlers set one and clear the other, and onClick clears
     * the used one after sending.
     */
    private ResponseBody_CommentList.Comment mReadyCommentBean;
    private ResponseBody_CommentList.Comment mReadyReplyBean;

    /**
     * 显示举报理由
     */
    public void showJubaoReasons() {
        // Opens the report dialog with a null listener.
        final AlertDialogJubaoReply alertDialogJubaoReply = new AlertDialogJubaoReply(mActivity, null);
        alertDialogJubaoReply.show();
    }

    /**
     * With a bean, the keyboard opens only if the adapter returns a holder for that bean;
     * otherwise nothing happens.
     */
    public void showSoftInput(ResponseBody_CommentList.Comment bean) {
        if(bean == null) {
            // 获取输入法管理类的实例
            final InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // 显示软键盘
                mEtComment.requestFocus();
                inputMethodManager.showSoftInput(mEtComment, 0);
            }
        } else {
            DefaultHFRecyclerAdapter.DefaultViewHolder viewHolder = mAdapter.getHolderByBean(bean);
            if(viewHolder != null) {
                int[] location = new int[2];
                viewHolder.itemView.getLocationOnScreen(location);
                LogHelper.d("lihua", "scrollToPosBottom itemView = " + location[0] + ", " + location[1]);
                // Screen bottom of the row, measured before the keyboard shows.
                final int oldBottom = location[1] + viewHolder.itemView.getHeight();

                final InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // 显示软键盘
                if(inputMethodManager != null) {
                    mEtComment.requestFocus();
                    inputMethodManager.showSoftInput(mEtComment, 0);
                }
                // 键盘弹出后，把该条目的底部滚动到输入框上方
                App.sMainHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] mlocation = new int[2];
                        mGuideLine.getLocationOnScreen(mlocation);
                        // For example, a row bottom at 1500 px and a guideline at 1100 px after
                        // the keyboard shows gives 400, so the list scrolls up until the row's
                        // bottom meets the guideline.
                        int detla = oldBottom - mlocation[1];
                        LogHelper.d("lihua", "scrollToPosBottom detla = " + detla);
                        mRecyclerView.smoothScrollBy(0, detla);
                    }
                }, 300);
            }
        }
    }

    /**
     * Returns what hideSoftInputFromWindow reports, or false when no input manager is available.
     */
    public boolean hideSoftInput() {
        // 获取输入法管理类的实例
        final InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // 隐藏软键盘
            return inputMethodManager.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
        }

        return false;
    }

    /**
     * 关注状态变化
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(final EventFollowChange bean) {
        // Runs on the main thread and hands the follow change to the adapter.
        mAdapter.refreshFollowState(bean);
    }

    /**
     * 采集状态变化
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(final EventCollectChange bean) {
        // Only headType 1 reacts: the header bean copies the collect state and count when the
        // group matches, and the collect view refreshes either way.
        if(mHeadType == 1) {
            if (bean.mGroupId.equals(mHeaderBean.groupId)) {
                mHeaderBean.isCollect = bean.mCollectstate;
                mHeaderBean.collectNum = bean.mCollectNum;
            }
            mAdapter.refreshTvCollectState();
        }
    }

    /**
     * Set by onDestory; this class does not read it.
     */
    public boolean mIsDestory;

    @Override
    public void onDestory() {
        mIsDestory = true;
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshAllData() {
        // Any exception from the adapter is ignored without logging.
        try {
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void refreshRangeData(int startPosition, int itemCount) {
        try {
            // Positions are forwarded unchanged; header offsets are not added here, unlike in the
            // scroll methods.
            mAdapter.notifyContentItemRangeInserted(startPosition, itemCount);
        } catch (Exception e) {
        }
    }

    @Override
    public void notifyInserItem(int index) {
        try {
            // This method and the next three forward the position to the adapter and print any
            // exception's stack trace rather than throw it.
            mAdapter.notifyContentItemInserted(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyRemoveItem(int index) {
        try {
            mAdapter.notifyContentItemRemoved(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyUpdateItem(int index) {
        try {
            mAdapter.notifyContentItemChanged(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyRemoveRangeItem(int startPosition, int itemCount) {
        try {
            mAdapter.notifyContentItemRangeRemoved(startPosition, itemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchor view for the delete Snackbars, looked up at the start of init.
     */
    private View mSnakBarWrpper;
}
