/*
 * Hosts the comment page of one group: it wires a list of comments and replies to a
 * CommentListController and drives the input bar, edit dialog and reply bar. Setup takes two
 * calls, initCommentView then initRecyclerView; without a DetailPageBean the detail is fetched
 * first and initCommentView re-enters itself with it. replyMode, together with replyingComment or
 * replyParentComment, decides whether sendComment posts a comment, a reply or a reply to a reply.
 * Each of the three callbacks inserts a placeholder at once, then refreshes or removes it when the
 * request ends. Bus events keep collect, follow, delete and block state current.
 */
package com.cyberia.gartelin.haokanugc.comment;

import com.cyberia.gartelin.haokanugc.bigimageflow.MyZoomCallBack;
import com.cyberia.gartelin.manager.VideoplayerManager;
import com.cyberia.gartelin.manager.BigFlowViewPlayerManager;
import com.cyberia.gartelin.foundation.base.EditCommentDialogFragment;
import com.cyberia.gartelin.mvc.viewinterface.ReplyReplyViewInterface;
import com.cyberia.gartelin.mvc.viewinterface.ReplyCommentViewInterface;
import com.cyberia.gartelin.mvc.viewinterface.CommentGroupViewInterface;
import com.cyberia.gartelin.mvc.controller.ReplyReplyController;
import com.cyberia.gartelin.mvc.controller.ReplyCommentController;
import com.cyberia.gartelin.mvc.controller.CommentGroupController;
import com.cyberia.gartelin.mvc.controller.CommentListController;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.account.AuthenCheckActivity;
import com.cyberia.gartelin.haokanugc.basedetailpage.MyBaseDetailPageRecycleView;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.blacklist.BlackListBaseApi;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OperateBlack;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BlockAccountSubscribe;
import unnamed.ClickUtils;
import com.cyberia.gartelin.event.EventCollectChange;
import com.cyberia.gartelin.event.EventDeleteComment;
import com.cyberia.gartelin.mvc.viewinterface.CommentListViewInterface;
import com.cyberia.gartelin.event.EventReleaseComment;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import com.cyberia.gartelin.event.EventFollowUserChange;
import unnamed.ItemFadeAnimator;
import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.OptionDialog;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.PullBlackDialog;
import unnamed.Refreshable;
import unnamed.StringUtil;
import unnamed.ToastUtils;
import unnamed.UserManager;
import com.cyberia.gartelin.event.EventChangeVolume;
import com.bumptech.glide.RequestBuilder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;

/**
 * 评论页
 * 包含上、中、下
 */
public class CommentView extends BaseCustomView implements Refreshable, View.OnClickListener, CommentListViewInterface {
    /**
     * Created lazily on the first block toggle and reused afterwards.
     */
    private BlackListBaseApi blackListApi;
    /**
     * Set while a block request is pending; further toggles return early until any outcome of that
     * request clears it.
     */
    private boolean blackListInProgress;
    private String pageTitle;
    private MyBaseDetailPageRecycleView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced by the detail bean's groupId once the bean is known, overriding the value passed to
     * initCommentView.
     */
    private String groupId;
    public DetailPageBean detailBean;
    private CommentAdapter commentAdapter;
    private BaseActivity activity;
    public BigFlowViewPlayerManager videoPlayer;
    /**
     * Id of the group's author; it decides who may delete any comment, and it is sent along with
     * new comments.
     */
    private String groupUserId;
    private EditCommentDialogFragment editDialog; // 输入评论dialog
    private View guideline;
    private CommentGroupViewInterface commentCallback;
    private ReplyCommentViewInterface replyCallback;
    private ReplyReplyViewInterface subReplyCallback;
    private String topCommentId;
    /**
     * Copied from the detail bean in initCommentView and exposed by getRecExt.
     */
    private String recExt;
    /**
     * Values 1 and 2 change behaviour. With 1 the page uses another tracking view id, keeps the
     * prompt when a header bean exists, and enables collect updates and header scroll. With 2 the
     * top bar is hidden and the empty-state layout is shown.
     */
    private int headType;

    private TextView inputTextView;
    public View inputBottomView;
    public ImageView sendButton;
    public View replyBar;
    public TextView replyHintView;
    private ImageView headerIcon;
    /**
     * Tracking view id sent with every log; initCommentView overwrites it with "24" or "25".
     */
    public String viewId = "19";

    /**
     * Parent view that the delete snackbars of both menu listeners attach to.
     */
    private View snackbarWrapper;
    private FrameLayout contentLayout;
    private View topBar;


    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and registers with EventBusHelper at once; onDestory
     * undoes that registration. The default EventBus is registered later, in initCommentView.
     */
    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_commentview, this, true);
        EventBusHelper.getInstance().register(CommentView.this);
    }

    /**
     * Owns the comment data; initRecyclerView creates it anew on each call, so it is null until
     * the first call.
     */
    private CommentListController commentModel;

    /**
     * Each notify wrapper forwards positions in the data list to the adapter's content
     * notifications. Any exception, including a null adapter before initRecyclerView, is printed
     * and swallowed.
     */
    @Override
    public void notifyRemoveRangeItem(int positionStart, int itemCount) {
        try {
            commentAdapter.notifyContentItemRangeRemoved(positionStart, itemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshRangeData(int positionStart, int itemCount) {
        try {
            commentAdapter.notifyContentItemRangeInserted(positionStart, itemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a data index to an adapter position by adding the header count plus one. It scrolls
     * only if that position is below the last fully visible row and still below header count plus
     * data size. Example: with one header, index 0 gives position 2; with 5 comments, 1 + 5 > 2,
     * so it scrolls if the last fully visible row is 0 or 1.
     */
    @Override
    public void scrollIndex(int mPosToScroll) {
        int realScrollPos = mPosToScroll + commentAdapter.getHeaderItemCount() + 1;
        if (layoutManager.findLastCompletelyVisibleItemPosition() < realScrollPos &&
                commentAdapter.getHeaderItemCount() + commentModel.getData().size() > realScrollPos) {
            recyclerView.scrollToPosition(realScrollPos);
        }
    }

    @Override
    public void notifyUpdateItem(int position) {
        try {
            commentAdapter.notifyContentItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyInserItem(int position) {
        try {
            commentAdapter.notifyContentItemInserted(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyRemoveItem(int position) {
        try {
            commentAdapter.notifyContentItemRemoved(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Scrolls to the comment the page was opened for (the first one of the list). */
    @Override
    public void scrollForFirst() {
        scrollIndex(0);
    }

    @Override
    public void refreshAllData() {
        try {
            commentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releasePrompt() {
        // Keeps the prompt in place when headType is 1 and a header bean is available; every other
        // case falls back to the base behaviour.
        if (headType != 1 || commentAdapter.mHeaderBean == null) {
            super.releasePrompt();
        }
    }

    /* 滚动到对应评论底下 */
    public void scrollToCommentBottom(ResponseBody_CommentList.Comment sendComment) {
        // Nothing happens when the comment is null or its row is not currently bound to a holder.
        if (sendComment != null) {
            RecyclerView.ViewHolder holderSend = commentAdapter.getHolderByBean(sendComment);
            if (holderSend != null) {
                int[] location = new int[2];
                holderSend.itemView.getLocationOnScreen(location);
                Logger.log("lihua", "scrollToPosBottom itemView = " + location[0] + ", " + location[1]);
                // Screen y of the row's bottom, measured now, before any layout change.
                int oldBottom = location[1] + holderSend.itemView.getHeight();
                GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 获取参照位置
                        int[] rectLook = new int[2];
                        guideline.getLocationOnScreen(rectLook);
                        // A positive difference means the row ends below the guideline, so
                        // scrolling by it 300 ms later lines the row's bottom up with the
                        // guideline.
                        int detla = oldBottom - rectLook[1];
                        Logger.log("lihua", "scrollToPosBottom detla = " + detla);
                        recyclerView.smoothScrollBy(0, detla);
                    }
                }, 300);
            }

        }
    }

    /* 滚动到回复位置 */
    public void scrollToReplyTarget(View selectedView, ResponseBody_CommentList.Comment replyComment) {
        // Returns when no dialog exists or the dialog is already added, so a second call while it
        // is up changes nothing.
        if (editDialog == null || editDialog.isAdded()) {
            return;
        }

        if (inputTextView != null && inputTextView.getText() != null) {
            // Carries the collapsed bar's text into the dialog so editing resumes where it
            // stopped.
            editDialog.setShowContent(inputTextView.getText().toString().trim());
        }
        // Without a target comment the dialog just opens, with no scroll.
        if (replyComment == null) {
            if (activity != null) {
                editDialog.showEditDialog(activity);
            }
            return;
        }
        // 回复某个评论
        RecyclerView.ViewHolder replyHolder = commentAdapter.getHolderByBean(replyComment);
        if (replyHolder == null) {
            return;
        }
        if (replyHolder.itemView == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (guideline == null) {
            return;
        }
        int heightItem = replyHolder.itemView.getHeight();
        int oldBottom;
        int[] rectItem = new int[2];
        // The bottom to line up is the tapped view's top plus the height of the whole row.
        if (selectedView != null) {
            selectedView.getLocationOnScreen(rectItem);
            oldBottom = rectItem[1] + heightItem;
            Logger.log("DefaultViewHolder", "scrollToPosBottom itemView = " + rectItem[0] + ", " + rectItem[1]);
        } else {
            replyHolder.itemView.getLocationOnScreen(rectItem);

            // A y of 0 is treated as unreliable. The bottom is then estimated from the row's
            // position, assuming every row above it is as tall as this one.
            if (rectItem[1] == 0) {
                // itemView可能返回[0, 0], 此时通过position计算oldBottom
                int reviewPos;
                reviewPos = layoutManager.getPosition(replyHolder.itemView);
                Logger.log("DefaultViewHolder", "position = " + reviewPos);
                if (reviewPos < 0) {
                    return;
                }
                int[] rectRecyclerView = new int[2];
                recyclerView.getLocationOnScreen(rectRecyclerView);
                int dy = recyclerView.computeVerticalScrollOffset();
                // Example: list top at 200, position 3, row height 150 and scroll offset 300 give
                // 200 + 4 * 150 - 300 = 500.
                oldBottom = rectRecyclerView[1] + (reviewPos + 1) * heightItem - dy;
                Logger.log("DefaultViewHolder", "oldBottom：" + oldBottom + " rectRecyclerView：" + rectRecyclerView[1] + " position：" + reviewPos + " heightItem：" + heightItem + " dy：" + dy);
            } else {
                oldBottom = rectItem[1] + heightItem;
                Logger.log("DefaultViewHolder", "scrollToPosBottom itemView = " + rectItem[0] + ", " + rectItem[1]);
            }
        }

        // editDialog is known to be non-null here, so this only checks that an activity exists to
        // show the dialog in.
        if ((activity != null ? editDialog : null) != null) {
            final int[] rectLook = new int[2];
            // The scroll waits until the dialog reports it is fully shown, then 400 ms more, so
            // the input field has reached its final place on screen.
            editDialog.setCompleteShowListener(new EditCommentDialogFragment.CompleteShowListener() {
                @Override
                public void completeShow() {
                    GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Measures against the dialog's input field while the dialog exists,
                            // otherwise against the guideline.
                            if (editDialog != null) {
                                if (editDialog.edt_input_comment != null)
                                    editDialog.edt_input_comment.getLocationOnScreen(rectLook);
                            } else {
                                // 获取参照位置
                                guideline.getLocationOnScreen(rectLook);
                            }
                            // oldBottom was taken before the dialog opened, so this delta moves
                            // the target row's bottom to the top of the input field.
                            int detla = oldBottom - rectLook[1];
                            Logger.log("DefaultViewHolder", "scrollToPosBottom detla = " + detla);
                            recyclerView.smoothScrollBy(0, detla);
                        }
                    }, 400);
                }
            });
            editDialog.showEditDialog(activity);
        }

    }

    /**
     * Only dismisses a dialog that is attached; isClearTxt is passed through unchanged.
     */
    public void dismissEditDialog(boolean isClearTxt) {
        {
            if (editDialog != null) {
                if (editDialog.isAdded()) {
                    editDialog.dismissEditDialog(isClearTxt);
                }
            }
        }
    }

    // 回复模式
    private int replyMode = ReplyMode.modeNone;
    /**
     * Target of modeReplyTarget: the comment being answered directly.
     */
    private ResponseBody_CommentList.Comment replyingComment;
    /**
     * Target of modeReplyParent: a comment bean whose getMyReply is the reply being answered.
     */
    private ResponseBody_CommentList.Comment replyParentComment;

    /**
     * Plain int constants stored in replyMode. sendComment acts on a non-none mode only when the
     * matching comment field is also set.
     */
    static class ReplyMode {
        static final int modeNone = 0;
        static final int modeReplyTarget = 1;
        static final int modeReplyParent = 2;

    }

    /* 回复清除 */
    private void clearReplyState() {
        // Resets the bar and all three reply fields together; used by the bar's close icon and by
        // the dialog's closeReplayView.
        replyBar.setVisibility(GONE);
        replyingComment = null;
        replyParentComment = null;
        replyMode = ReplyMode.modeNone;
    }

    /* 实现输入框文字变量的回调接口 */
    public interface ContentSaver {
        /**
         * Receives the typed text when the dialog closes without sending, and an empty string
         * after each send.
         */
        void onSaveContent(String content);
    }

    private ContentSaver saveContentListener; // 保存输入框文字变量的回调
    private String inputContent = "";
    /**
     * Upper limit on characters, checked by sendClickListener.
     */
    private int maxSendLength = 2000;

    public void setSaveContentOfEdit(ContentSaver saveContentListener) {
        this.saveContentListener = saveContentListener;
    }

    // 刷新输入框
    private void refreshInputView(boolean dismissDialog, String inputContent) {
        // Shows one line once the dialog has closed and up to five while it is open.
        inputTextView.setText(inputContent);
        inputTextView.setMaxLines(dismissDialog ? 1 : 5);

        // The send button gets a click listener only while there is text, and its drawable
        // switches along with it.
        if (inputContent.length() > 0) {
            sendButton.setOnClickListener(sendClickListener);
            sendButton.setBackgroundResource(R.drawable.sendcomment_y);
        } else {
            sendButton.setOnClickListener(null);
            sendButton.setBackgroundResource(R.drawable.sendcomment_n);
        }
    }

    /**
     * First setup step. When detailBean is null it only stores the arguments, sets up the top bar
     * and prompt, and starts loading the detail, which calls this method again with the bean. Only
     * that second pass finds the list, input bar and reply bar, so initRecyclerView and
     * showInputContent must come after it.
     */
    public void initCommentView(BaseActivity activity, String groupId, String groupUserId, String topCommentId, int headType, DetailPageBean detailBean, String title, boolean isFullScreen) {
        snackbarWrapper = findViewById(R.id.snakbar_wrpper);
        topBar = findViewById(R.id.topbar);
        contentLayout = findViewById(R.id.contentlayout);
        this.activity = activity;
        this.topCommentId = topCommentId;
        this.headType = headType;
        this.groupId = groupId;
        this.groupUserId = groupUserId;
        this.detailBean = detailBean;
        this.pageTitle = title;
        // Tracking id: 25 for headType 1, 24 otherwise.
        viewId = "24";
        if (headType == 1) {
            viewId = "25";
        }
        // headType 2 drops the top bar and its margin, so the content starts at the top.
        if (headType == 2) {
            topBar.setVisibility(GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
            lp.topMargin = 0;
            contentLayout.setLayoutParams(lp);
        } else {
            topBar.setVisibility(VISIBLE);
        }
        initPromptLayout(activity, contentLayout, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {
                if (getCommentAdapter() != null) {
                    getCommentAdapter().setFooterLoading();
                }
            }

            @Override
            public void hideFooter() {
                if (getCommentAdapter() != null) {
                    getCommentAdapter().hideFooter();
                }
            }

            @Override
            public boolean isFooterPrompt() {
                // Footer prompts are used in every case except headType 2 with an empty list,
                // where the empty state is shown instead. Example: headType 2 with 0 comments
                // gives false.
                return getHeadType() != 2 ||
                        (getCommentAdapter() != null && getCommentModel().getData() != null && getCommentModel().getData().size() > 0);
            }

            @Override
            public void onPromptClick(int action) {
                CommentView.this.showPromptContent();
                // Shows the content prompt at once and reloads the first page half a second later.
                CommentView.this.postDelayed(new Runnable() {  // 延迟0.5s
                    @Override
                    public void run() {
                        getCommentModel().loadData(false);
                    }
                }, 500);
            }

            @Override
            public void showFooterNoMore() {
                if (getCommentAdapter() != null) {
                    getCommentAdapter().setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (getCommentAdapter() != null) {
                    getCommentAdapter().setFooterError();
                }
            }
        });

        // 标题
        if (!TextUtils.isEmpty(pageTitle)) {
            TextView titleView = (TextView) findViewById(R.id.title);
            titleView.setText(pageTitle);
        }


        if (this.detailBean == null) {
            loadGroupDetail(isFullScreen);
        } else {
            // The bean's ids replace the arguments, so a groupId or groupUserId passed in that
            // differs from the bean is ignored.
            this.groupId = this.detailBean.groupId;
            this.groupUserId = this.detailBean.authorId;
            if (detailBean != null) {
                recExt = detailBean.getRecExt();
            }
            if (promptHelper != null) {
                // One-shot: after the first layout pass it shows the empty state for headType 2,
                // then removes itself so later layouts do not repeat it.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getHeadType() == 2)
                            showEmptyState();
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

            // The @Subscribe handlers below listen on the default bus. The guard keeps a second
            // pass through this method from registering again, which EventBus rejects.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            findViewById(R.id.iv_back).setOnClickListener(this);

            guideline = findViewById(R.id.guideline);

            recyclerView = (MyBaseDetailPageRecycleView) findViewById(R.id.recycleview);
            layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            ItemFadeAnimator animator = new ItemFadeAnimator();
            recyclerView.setItemAnimator(animator);

            // 输入栏
            inputBottomView = findViewById(R.id.rl_inputview_bottom);
            inputTextView = (TextView) inputBottomView.findViewById(R.id.tv_input_comment);
            inputTextView.setOnClickListener(this);
            inputTextView.setHint(LanguageUtil.getString("addComment", R.string.addComment));
            sendButton = (ImageView) inputBottomView.findViewById(R.id.send_comment);
            // No listener is attached until refreshInputView sees text.
            sendButton.setOnClickListener(null);

            headerIcon = (ImageView) inputBottomView.findViewById(R.id.img_headericon);

            replyBar = findViewById(R.id.reply_bar);
            replyHintView = (TextView) replyBar.findViewById(R.id.replyhint_tv);
            View replyClose = replyBar.findViewById(R.id.replyclose_icon);
            replyClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearReplyState();
                }
            });

            // 编辑dialog
            if (editDialog == null) {
                // Created once per view; later passes keep the first dialog and its listener.
                editDialog = EditCommentDialogFragment.newInstance("", isFullScreen);
                editDialog.setDialogFragmentListener(new EditCommentDialogFragment.EditCommentDialogFragmentListener() {
                    @Override
                    public void closeReplayView() {
                        clearReplyState();
                    }

                    @Override
                    public void dismisWithOutSend(String content) {
                        // Closing without sending keeps the text, saves it through ContentSaver
                        // and collapses the bar to one line.
                        inputContent = content;
                        if (saveContentListener != null) {
                            saveContentListener.onSaveContent(inputContent);
                        }
                        refreshInputView(true, content);
                    }

                    @Override
                    public void afterTextChanged(String inputContent) {
                        // Updates the bar as the user types; inputContent itself only changes on
                        // close or send.
                        refreshInputView(false, inputContent);
                    }

                    @Override
                    public void send(String content) {
                        // Sends, then closes the dialog with its text cleared.
                        inputContent = content;
                        sendComment(inputContent);
                        editDialog.dismissEditDialog(true);
                    }
                });
            }
        }
    }

    /* 显示输入内容 */
    public void showInputContent(String cache) {
        // Ignored until initCommentView has found the input bar.
        if (inputTextView != null) {
            inputContent = cache;
            refreshInputView(true, inputContent);
        }
    }

    private void showEmptyState() {
        View emptyView = inflateLayout(R.layout.cv_comment_no_content_layout);
        TextView textView = ((TextView) emptyView.findViewById(R.id.tv_no_content));
        textView.setText(LanguageUtil.getString("emptyCommentListTips", R.string.emptyCommentListTips));
        // Swaps the prompt layout at index 4 for the empty-comment view.
        promptHelper.replaceLayout(4, emptyView);
    }

    public void initRecyclerView() {
        // Nothing is set up without the detail bean; loadGroupDetail calls this method again once
        // the bean arrives.
        if (detailBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(detailBean.videoUrl)) {
            // 初始化视频播放器
            initVideoPlayer();
            videoPlayer.addVideoUrl(detailBean.videoUrl);
        }

        // A new controller is created on every call, but the adapter below is built only once,
        // from the first controller's data.
        commentModel = new CommentListController(activity, groupId, topCommentId, this);
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(activity, CommentView.this, commentModel.getData(), headType, detailBean);
        }
        setAdapterToPromptLayout(commentAdapter);

        commentAdapter.setOnCommentReplyListener(new CommentAdapter.onCommentReplyListener() {
            @Override
            public void onReplyReply(View selectView, ResponseBody_CommentList.Comment bean) {
                // 回复父评论
                replyingComment = null;
                // Answering a reply: the parent bean is kept and replyingComment is cleared, so
                // sendComment takes the reply-to-reply branch.
                replyParentComment = bean;
                replyMode = ReplyMode.modeReplyParent;
                replyBar.setVisibility(VISIBLE);
                replyHintView.setText(LanguageUtil.getString("replying", R.string.replying) + replyParentComment.getMyReply().fromUserName);
                if (getEditDialog() != null) {
                    if (replyHintView.getText() != null)
                        getEditDialog().showReplayView(replyHintView.getText().toString());
                }
                scrollToReplyTarget(selectView, bean);
            }

            @Override
            public void onReplyComent(View selectView, ResponseBody_CommentList.Comment bean) {
                // 回复指定评论
                replyingComment = bean;
                // Answering a comment directly clears the parent, so only the target branch can
                // run.
                replyParentComment = null;
                replyMode = ReplyMode.modeReplyTarget;
                replyBar.setVisibility(VISIBLE);
                replyHintView.setText(LanguageUtil.getString("replying", R.string.replying) + replyingComment.userName);
                if (getEditDialog() != null) {
                    if (replyHintView.getText() != null)
                        getEditDialog().showReplayView(replyHintView.getText().toString());
                }
                scrollToReplyTarget(selectView, bean);
            }

            @Override
            public void onCommentGroup() {
                // 取消回复指定评论
                replyMode = ReplyMode.modeNone;
                // The mode goes back to none but the stored comments are kept; sendComment ignores
                // them in this mode. The dialog then opens with no scroll.
                replyBar.setVisibility(GONE);
                scrollToReplyTarget(null, null);
            }

        });

        commentAdapter.setOnLongItemClickListener(new CommentActionListener(this));
        // 添加滚动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 接近底部时加载更多
                    // Loads the next page when the list is idle or being dragged and within 15
                    // rows of the end. Example: with 40 comments and last visible position 25, 25
                    // + 15 >= 40, so it loads.
                    if (getCommentModel().hasMoreData() && layoutManager.findLastVisibleItemPosition() + 15 >= getCommentModel().getData().size()) {
                        getCommentModel().loadData(false);
                    }
                }
                if (getCommentAdapter() != null) {
                    getCommentAdapter().onScrollStateChange(recyclerView, layoutManager, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (getCommentAdapter() != null) {
                    getCommentAdapter().onScrolled(recyclerView, layoutManager, dx, dy);
                }
            }
        });

        recyclerView.setAdapter(commentAdapter);

        // Skips the avatar once the activity is destroyed, since Glide.with throws for a destroyed
        // activity.
        if (activity != null && !activity.isDestory()) {
            Glide
                    .with(activity)
                    .load(UserManager.getInstance().avatar)
                    .placeholder(R.drawable.ic_defaultportrait)
                    .into(headerIcon);
        }

        // Callbacks for a new comment: showLoadingLayout inserts a placeholder at the top at once,
        // dataSuccess refreshes it and raises the comment count, and dataErr removes it.
        commentCallback = new CommentGroupViewInterface() {
            @Override
            public void dataSuccess(ResponseBody_CommentList.Comment finalBean) {
                if (editDialog != null) {
                    getEditDialog().setShowContent("");
                }

                int index = commentModel.getData().indexOf(finalBean);
                if (index >= 0) {
                    notifyUpdateItem(index);
                    replyBar.setVisibility(GONE);

                    // 评论成功后刷新评论Item和其他地方的评论数量
                    detailBean.commentNum++;
                    // Other screens learn the new count through this event; it is posted only when
                    // the comment is still in the list.
                    EventBus.getDefault().post(new EventReleaseComment(groupId, detailBean.commentNum, finalBean));
                }
            }

            @Override
            public void showLoadingLayout(ResponseBody_CommentList.Comment fakeBean) {
                commentModel.insertComment(fakeBean, 0);
                final int mCommentGroupViewIndex = commentModel.getData().indexOf(fakeBean);
                if (mCommentGroupViewIndex >= 0) {
                    showLoadingPrompt();
                    GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The placeholder's data index plus the header count gives its adapter
                            // position; the bounds check skips the scroll if the list changed
                            // during the 50 ms.
                            int realScrollPos = mCommentGroupViewIndex + commentAdapter.getHeaderItemCount();
                            if (realScrollPos >= 0 && realScrollPos < commentAdapter.getItemCount()) {
                                recyclerView.smoothScrollToPosition(realScrollPos);
                            }
                            Logger.log("lihua", "mCommentGroupView index = " + mCommentGroupViewIndex);
                        }
                    }, 50);
                }
            }

            @Override
            public void dataErr(ResponseBody_CommentList.Comment fakeBean, String errmsg) {
                commentModel.removeComment(fakeBean);
                // Restores the normal list only when comments remain; an empty list keeps the
                // prompt that showLoadingLayout showed.
                if (commentModel.getData() != null && commentModel.getData().size() > 0) { // 提交评论失败，删除假评论
                    releasePrompt();
                }
            }
        };
        replyCallback = new ReplyCommentViewInterface() {
            @Override
            public void dataSuccess(ResponseBody_CommentList.Comment repliedCommentBean) {
                if (editDialog != null) {
                    getEditDialog().setShowContent("");
                }
                int index = commentModel.getData().indexOf(repliedCommentBean);
                if (index >= 0) {
                    commentAdapter.notifyContentItemChanged(index);
                }

            }

            @Override
            public void showLoadingLayout(ResponseBody_CommentList.Comment success) {
                // sendComment clears replyingComment right after reply() returns, so the
                // placeholder is inserted only if the controller calls this before returning.
                if (replyingComment != null) {
                    commentModel.insertReply(success, replyingComment);
                    final int index = commentModel.getData().indexOf(success);
                    GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int realScrollPos = index + commentAdapter.getHeaderItemCount();
                            if (realScrollPos >= 0 && realScrollPos < commentAdapter
                                    .getItemCount()) {
                                recyclerView.smoothScrollToPosition(realScrollPos);
                            }
                            Logger.log("lihua", "mCommentGroupView index = " + index);
                        }
                    }, 50);
                }
            }

            @Override
            public void dataErr(ResponseBody_CommentList.Comment patchBean, String errmsg) {
                // Drops the placeholder reply without any prompt change, unlike the comment case.
                commentModel.removeComment(patchBean);
            }
        };

        subReplyCallback = new ReplyReplyViewInterface() {
            @Override
            public void dataSuccess(ResponseBody_CommentList.Comment repliedCommentBean) {
                if (editDialog != null) {
                    getEditDialog().setShowContent("");
                }
                int index = commentModel.getData().indexOf(repliedCommentBean);
                if (index >= 0) {
                    commentAdapter.notifyContentItemChanged(index);
                }

            }

            @Override
            public void showLoadingLayout(ResponseBody_CommentList.Comment success) {
                // The same order rule as for replyCallback applies, with replyParentComment
                // cleared by sendComment.
                if (replyParentComment != null) {
                    commentModel.insertReply(success, replyParentComment);
                    final int index = commentModel.getData().indexOf(success);
                    GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int realScrollPos = index + commentAdapter.getHeaderItemCount();
                            if (realScrollPos >= 0 && realScrollPos < commentAdapter.getItemCount()) {
                                recyclerView.smoothScrollToPosition(realScrollPos);
                            }
                            Logger.log("lihua", "mCommentGroupView index = " + index);
                        }
                    }, 50);
                }
            }

            @Override
            public void dataErr(ResponseBody_CommentList.Comment patchBean, String errmsg) {
                commentModel.removeComment(patchBean);
            }
        };

        // Initial load passes true; paging and retry pass false.
        commentModel.loadData(true);
        recyclerView.setActivity(activity);
        // Logs a tracking event when a zoom finishes; imgCount reads childs, so the bean's image
        // list must be set.
        recyclerView.setZoomCallBack(new MyZoomCallBack() {
            @Override
            public void onZoomComplete() {
                if (detailBean != null) {
                    new EventTrackLogBuilder()
                            .viewId(String.valueOf(viewId))
                            .groupId(detailBean.groupId)
                            .recExt(detailBean.getRecExt())
                            .tagId(detailBean.tagId)
                            .imgCount(detailBean.childs.size())
                            .targetUserId(detailBean.authorId)
                            .workType(detailBean.getWorkType())
                            .action("84")
                            .sendLog();
                }

            }
        });
    }

    /* 显示输入模式dialog */
    public void showCommentDialog() {
        new InputTextSendDialog(activity, 0).show();
    }

    private void initVideoPlayer() {
        if (videoPlayer == null) {
            // Created once, and cast to the manager type that the big-image-flow page type
            // selects.
            videoPlayer = (BigFlowViewPlayerManager) new VideoplayerManager(activity).getVideoManager(VideoplayerManager.PAGETYPE.BIGIMGFLOW);
        }
    }

    /**
     * Checks the saved inputContent rather than the bar's text. Empty text gives a tip, more than
     * 2000 characters gives a warning, and anything else is sent.
     */
    private final OnClickListener sendClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivityOf(CommentView.this) == null) {
                return;
            }
            if (TextUtils.isEmpty(inputContent)) {
                ToastUtils.showTip(getActivityOf(CommentView.this), LanguageUtil.getString("commentEmptyTips", R.string.commentEmptyTips));
            } else if (inputContent.length() > maxSendLength) {
                ToastUtils.showWarning(getActivityOf(CommentView.this), LanguageUtil.getString("maxSendText", R.string.maxSendText));
            } else {
                sendComment(inputContent);
            }
        }
    };

    // 提交新的回复
    private void sendComment(String content) {
        // Without a token the send is stored as a pending task that clicks the send button again,
        // and the login page opens.
        if (TextUtils.isEmpty(UserManager.getInstance().token)) {
            GarteLinApplication.pendingTask = new Runnable() {
                @Override
                public void run() {
                    if (sendButton != null) {
                        sendClickListener.onClick(sendButton);
                    }
                }
            };
            // 跳转到登陆页
            Intent mIntent = new Intent(activity, LoginGuideActivity.class);
            activity.startActivity(mIntent);
            return;
        }
        // Sending also needs auth status "1"; any other status opens the verification page.
        if (!"1".equals(UserManager.getInstance().getAuthStatus())) {
            Intent intent = new Intent(activity, AuthenCheckActivity.class);
            activity.startActivity(intent);
            return;
        }

        // Trims the text and collapses repeated newlines; text made only of whitespace becomes
        // empty and gets the tip.
        content = StringUtil.collapseRepeated(content.trim(), '\n');
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showTip(activity, LanguageUtil.getString("commentEmptyTips", R.string.commentEmptyTips));
            return;
        }
        // Dispatches by replyMode. A reply mode whose comment is null matches no branch, so
        // nothing is sent, but the saved text is still cleared below.
        if (replyMode == ReplyMode.modeNone) {
            new CommentGroupController(commentCallback, groupId, groupUserId, viewId).comment(activity, content, this);
            // The bar's text is cleared at once; the request's result comes back through
            // commentCallback.
            inputTextView.setText("");
            replyBar.setVisibility(GONE);

        } else if (replyMode == ReplyMode.modeReplyTarget && replyingComment != null) {
            replyBar.setVisibility(GONE);
            new ReplyCommentController(replyCallback, replyingComment, viewId).reply(activity, content, this);
            inputTextView.setText("");
            // The reply state is reset after the controller call; see replyCallback for why that
            // order matters.
            replyMode = ReplyMode.modeNone;
            replyingComment = null;

        } else if (replyMode == ReplyMode.modeReplyParent && replyParentComment != null) {
            replyBar.setVisibility(GONE);
            new ReplyReplyController(subReplyCallback, replyParentComment.getMyReply(), viewId).reply(activity, content, this);
            inputTextView.setText("");
            replyMode = ReplyMode.modeNone;
            replyParentComment = null;
        }

        // 发送评论后清空输入
        if (saveContentListener != null) {
            saveContentListener.onSaveContent("");
        }

    }

    /* 根据groupId加载详情后初始化 */
    private void loadGroupDetail(boolean isFullScreen) {
        // On success the bean re-enters initCommentView with its author as group owner and an
        // empty title, and then the list is built. Every failure path only calls
        // showLoadingPrompt.
        new UploadImgModel(activity).getGroupDetail(groupId, new onDataResponseListener<DetailPageBean>() {
            @Override
            public void onBegin() {
                showPromptContent();
            }

            @Override
            public void onDataSucess(DetailPageBean bean) {
                initCommentView(CommentView.this.getActivityOf(CommentView.this), groupId, bean.authorId, topCommentId, getHeadType(), bean, "", isFullScreen);
                CommentView.this.initRecyclerView();
                CommentView.this.showLoadingPrompt();
            }

            @Override
            public void onDataEmpty() {
                CommentView.this.showLoadingPrompt();
            }

            @Override
            public void onDataFailed(String msg) {
                CommentView.this.showLoadingPrompt();
            }

            @Override
            public void onNetError() {
                CommentView.this.showLoadingPrompt();
            }
        });
    }

    private View inflateLayout(int layoutId) {
        // The parent is used only for layout params; the inflated view is not attached.
        return LayoutInflater.from(activity).inflate(layoutId, this, false);
    }


    private void onInputCommentClicked() {
        // Opens the dialog scrolled to whichever comment the current mode targets, or plainly when
        // there is none.
        if (replyMode == ReplyMode.modeReplyTarget && replyingComment != null) {
            scrollToReplyTarget(null, replyingComment);

        } else if (replyMode == ReplyMode.modeReplyParent && replyParentComment != null) {
            scrollToReplyTarget(null, replyParentComment);

        } else {
            scrollToReplyTarget(null, null);

        }
    }

    /**
     * Returns the activity of the view passed in, which is null before initCommentView.
     */
    public BaseActivity getActivityOf(CommentView commentView) {
        return commentView.activity;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(final View v) {
        // Drops repeated fast taps on the same view.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                activity.onBackPressed();
                break;
            case R.id.tv_input_comment:
                onInputCommentClicked();
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVolume(EventChangeVolume event) {
        if (videoPlayer != null) {
            videoPlayer.onChangeVolumn();
        }
    }


    /**
     * Undoes both bus registrations, releases the player and drops the content saver before the
     * base cleanup.
     */
    @Override
    public void onDestory() {
        EventBusHelper.getInstance().unregister(CommentView.this);
        unregisterEventBus();

        if (videoPlayer != null) {
            videoPlayer.onDestory();
        }
        setSaveContentOfEdit(null);
        super.onDestory();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }

        // Sends a tracking log with the stay time measured by the base class.
        new EventTrackLogBuilder()
                .action("10")
                .viewId(String.valueOf(viewId))
                .stayTime(super.endTime)
                .sendLog();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }

        new EventTrackLogBuilder()
                .action("43")
                .viewId(String.valueOf(viewId))
                .sendLog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange serverEvent_onCollect) {
        // Only headType 1 shows collect state. The bean is updated only for its own group, but the
        // adapter refreshes on every event.
        if (headType == 1) {
            if (serverEvent_onCollect.mGroupId.equals(detailBean.groupId)) {
                detailBean.isCollect = serverEvent_onCollect.mCollectstate;
                detailBean.collectNum = serverEvent_onCollect.mCollectNum;
            }
            commentAdapter.refreshTvCollectState(); // 更新收藏状态数字
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteComment(EventDeleteComment deleteComment) {
        Logger.log("deleteComment", "DeleteComment success 111 :");
        // Once a deletion empties the list, releasePrompt lets the empty state appear.
        if (commentModel.getData() != null && commentModel.getData().size() == 0) { // 删除评论后提示空
            Logger.log("deleteComment", "DeleteComment success 2222:" + commentModel.getData().size());
            releasePrompt();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange changeData) {
        commentAdapter.refreshFollowState(changeData);
    }

    /**
     * Removes every comment by a blocked user and redraws the whole list.
     */
    @BlockAccountSubscribe
    public void clearAllCommentsFromBlockAccout() {
        if (commentAdapter != null) {
            commentAdapter.removeBlocked(EventBusHelper.getInstance().getBlockedUsers());
            refreshAllData();
        }
    }

    // 头部过高时向上滚动
    public void adjustHeaderScroll() {
        if (headType != 1) {
            return;
        }
        // Only for headType 1 without a title: a header taller than 170 dp is scrolled up by the
        // excess. Example: a 600 px header against 510 px for 170 dp gives a 90 px scroll.
        if (TextUtils.isEmpty(pageTitle)) {
            if (commentAdapter.getHeaderHolder() != null) {
                int heightItem = commentAdapter.getHeaderHolder().itemView.getHeight();
                int height = DensityUtils.dp2px(activity, 170.0F);
                if ((heightItem > height)) {
                    recyclerView.smoothScrollBy(0, heightItem - height);
                }
            }
        }
    }

    // 拉黑
    private void toggleBlackList(int isBlock, String groupUserId, final String userName, String userHeadUrl) {
        if (TextUtils.isEmpty(groupUserId)) {
            return;
        }

        if (blackListApi == null) {
            blackListApi = new BlackListBaseApi(activity);
        }

        // isBlock 1 maps to operateType 0, which removes the user from the block list; any other
        // value maps to 1, which adds them.
        final int operateType;
        if (isBlock == 1) {
            operateType = 0;
        } else {
            operateType = 1;
        }

        // A second toggle while one is pending is ignored.
        if (blackListInProgress) {
            return;
        }

        if (!TextUtils.isEmpty(groupUserId)) {
            // A non-numeric id throws NumberFormatException here, before the flag is set.
            final int userId = Integer.valueOf(groupUserId);
            blackListInProgress = true;
            blackListApi.operateBlackList(activity, operateType, userId, new onDataResponseListener<ResponseBody_OperateBlack>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onDataSucess(ResponseBody_OperateBlack result) {
                    // Every outcome clears the flag; only success updates the shared block list
                    // and shows the result dialog.
                    blackListInProgress = false;
                    if (operateType == 1) { // 添加黑名单
                        EventBusHelper.getInstance().addBlockedUser(groupUserId);
                    } else {
                        EventBusHelper.getInstance().removeBlockedUser(groupUserId);
                    }

                    showPullBlackDialog(operateType, userName);
                }

                @Override
                public void onDataEmpty() {
                    blackListInProgress = false;

                }

                @Override
                public void onDataFailed(String errmsg) {
                    blackListInProgress = false;

                }

                @Override
                public void onNetError() {
                    blackListInProgress = false;

                }
            });
        }

    }

    private void showPullBlackDialog(int isPullBlcak, String userName) {
        final PullBlackDialog dialog = new PullBlackDialog(activity, isPullBlcak, userName);
        dialog.show();
    }

    // 举报、屏蔽
    void showOptionDialog(int i, final String name, final String userId) {
        OptionDialog optionDialog = null;
        // Whatever option is chosen, the toggle runs with the i given here; the selected type is
        // not used.
        optionDialog = new OptionDialog(activity, name, i, new OptionDialog.OnOptionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOptionSelected(int type) {
                toggleBlackList(i, userId, name, "");
            }
        });
        {
            optionDialog.show();
        }
    }

    public int getHeadType() {
        return headType;
    }

    public CommentListController getCommentModel() {
        return commentModel;
    }

    public CommentAdapter getCommentAdapter() {
        return commentAdapter;
    }

    public EditCommentDialogFragment getEditDialog() {
        return editDialog;
    }

    public ResponseBody_CommentList.Comment getReplyingComment() {
        return replyingComment;
    }

    public void setReplyingComment(ResponseBody_CommentList.Comment replyingComment) {
        this.replyingComment = replyingComment;
    }

    public ResponseBody_CommentList.Comment getReplyParentComment() {
        return replyParentComment;
    }

    public void setReplyParentComment(ResponseBody_CommentList.Comment replyParentComment) {
        this.replyParentComment = replyParentComment;
    }

    public void setReplyMode(int replyMode) {
        this.replyMode = replyMode;
    }

    public String getGroupUserId() {
        return groupUserId;
    }

    public View getSnackbarWrapper() {
        return snackbarWrapper;
    }

    public String getRecExt() {
        return recExt;
    }
}
