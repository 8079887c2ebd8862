/*
 * Hosts the comment list of one page together with its bottom input bar, the pop-up input dialog
 * and the reply prompt. bindPage must run first: it stores the page and wires the views. When it
 * has no page bean, it fetches one and calls itself again before setupCommentList builds the
 * adapter, the CommentData source and the three send callbacks. The reply target is kept in
 * replyMode together with replyComment or selectedReply. The reply entry points set these after a
 * sign-in gate, prepareReply opens the dialog and scrolls the target row above it, and
 * submitComment picks the sender by mode and resets the state. CommentData reports list changes
 * back through the ListEventListener methods, which forward them to the adapter, while EventBus
 * and BlackListManager events update counts, empty prompts and blocked users.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.cyberia.gartelin.event.EventChangeVolume;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.cyberia.gartelin.event.EventDeleteComment;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.MyBaseDetailPageRecycleView;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.http.models.BlackListBaseApi;
import com.gartelin.pictorial.ninetwo.http.models.UploadImgModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.BlackListManager;
import unnamed.BlackListSubscribe;
import unnamed.BlackListAccountListener;
import unnamed.BlockOperationDialog;
import unnamed.ClickUtils;
import unnamed.CommentSender;
import unnamed.CommentData;
import unnamed.CommentGroupCallback;
import unnamed.CommentActionCallback;
import unnamed.DebugLog;
import unnamed.ListEventListener;
import unnamed.LanguageUtil;
import unnamed.LoginGate;
import unnamed.MainHandlerHolder;
import unnamed.OptionsDialog;
import unnamed.ReplyActionCallback;
import unnamed.ReplyTask;
import unnamed.ReplyToReplyTask;
import unnamed.PullBlackDialog;
import org.greenrobot.eventbus.Subscribe;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.UserManager;
import unnamed.ZoomCallback;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

public class CommentView extends BaseCustomView implements ListEventListener, View.OnClickListener, BlackListAccountListener {
    Base92Activity activity;
    private ReplyActionCallback replyCallback;
    private CommentActionCallback commentCallback;
    CommentData commentData;
    private View guideline;
    private TextView inputText;
    private LinearLayoutManager layoutManager;
    private MyBaseDetailPageRecycleView recycleView;
    private ImageView headerIcon;
    private View inputBottomView;
    private View sendPromptView;
    private TextView sendPromptText;
    View snackbarWrapper;
    //外界传递过来的
    private int sourceType = 0;
    DetailPageBean pageBean;
    private String groupId;
    String authorId;
    private String sourceTag;
    private ImageView sendButton;
    private int replyMode = 0;//0 未设置（初始、点击发送后）， 1 回复评论,  2 回复回复
    /**
     * Comment being replied to in mode 1; the comment menu also sets it before report, block,
     * delete or reply.
     */
    ResponseBody_CommentList.Comment replyComment;
    /**
     * Entry whose getMyReply() is the target in mode 2; the reply menu sets it as well.
     */
    ResponseBody_CommentList.Comment selectedReply;
    private CommentAdapter commentAdapter;
    private String title;
    //评论group
    private CommentGroupCallback commentGroupCallback;
    private SaveContentCallback saveContentCallback;
    // Keeps the sign-in gate callback reachable; the gate only holds it weakly.
    private LoginGate.Callback loginGateCallback;
    private FrameLayout contentLayout;
    private View topBar;
    String recExt;
    private String pageCode = "19";
    /**
     * Latest text from the input dialog; the send listener checks it against maxLength before
     * submitting.
     */
    private String draftText = "";
    private CommentInputDialog inputDialog;
    /**
     * Upper bound in characters checked by sendClickListener.
     */
    private int maxLength = 2000;
    private BlackListBaseApi blackListApi;
    /**
     * True while a block-list request is in flight; further submitBlackList calls return without
     * sending.
     */
    private boolean blackListRequesting;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cv_pic_commentview, this, true);
        // Registered here and unregistered in onDestroy so blocked-account changes reach
        // clearAllCommentsFromBlockAccout.
        BlackListManager.getInstance().register(this);
    }

    /**
     * Goes through onClick, so the fast-click check applies; used as the after-login action of
     * submitComment. Does nothing until bindPage has found the send button.
     */
    private void triggerSendClick() {
        if(sendButton != null) {
            onClick(sendButton);
        }
    }

    /**
     * Clears any focused view and reopens the input for the current reply target. Mode 1 or 2 with
     * a null target falls back to a plain comment.
     */
    private void restoreReplyTarget() {
        if(activity != null && !activity.isActivityClosed() && activity.getCurrentFocus() != null) {
            activity.getCurrentFocus().clearFocus();
        }
        if(replyMode == 1 && replyComment != null) {
            prepareReply(null, replyComment);
        } else if(replyMode == 2 && selectedReply != null) {
            prepareReply(null, selectedReply);
        } else {
            prepareReply(null, null);
        }
    }

    /**
     * Opens the input once the sign-in gate succeeds. If LoginChecker still needs a sign-in, it
     * starts the sign-in flow instead and the input stays closed.
     */
    private void openCommentInput() {
        PictorialApp.getSharedHelper().checkAndRun(
                activity,
                LoginGate.Action.COMMENT_EDIT_THROUGH_INPUT,
                new WeakReference<>(loginGateCallback = new LoginGate.Callback() {
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onSuccess() {
                        if (LoginChecker.needsLogin(LoginChecker.BusinessType.BusinessType_Comment)) {
                            LoginChecker.startLogin(null, LoginChecker.BusinessType.BusinessType_Comment);
                        } else {
                            restoreReplyTarget();
                        }
                    }

                    @Override
                    public void onCancel() {}
                }));
    }

    /**
     * Returns to plain-comment mode; runs when the prompt's close icon is tapped or the input
     * dialog is dismissed.
     */
    private void clearReplyState() {
        sendPromptView.setVisibility(View.GONE);
        replyComment = null;
        selectedReply = null;
        replyMode = 0;
    }

    private void loadPageDetail(boolean focudsAndShowSoftInput) {
        // Used when bindPage had no bean. On success it calls bindPage again with the fetched bean
        // and an empty title, so the second call passes the null check and wires the views before
        // the list is built.
        UploadImgModel.getGroupDetail(activity, groupId, new onDataResponseListener<DetailPageBean>() {
            @Override
            public void onDataSucess(DetailPageBean pageBean) {
                bindPage(activity, groupId, pageBean.authorId, sourceTag, sourceType, pageBean, "", focudsAndShowSoftInput);
                setupCommentList();
                hideLoading();
            }

            @Override
            public void onBegin() {
                showLoading();
            }

            @Override
            public void onDataEmpty() {
                hideLoading();
            }

            @Override
            public void onDataFailed(String err) {
                hideLoading();
            }

            @Override
            public void onNetError() {
                hideLoading();
            }
        });
    }

    public final void onBindHook() {
    }

    private View inflateView(int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, this, /* attachToRoot= */ false);
    }

    public void hideInputDialog(boolean needInput) {
        if(inputDialog != null && inputDialog.isShowing()) {
            inputDialog.hide(needInput);
        }
    }

    public void bindPage(Base92Activity activity, String groupId, String authorId, String sourceTag, int sourceType, DetailPageBean pageBean, String title, boolean focudsAndShowSoftInput) {
        snackbarWrapper = findViewById(R.id.snakbar_wrpper);
        topBar = findViewById(R.id.topbar);
        contentLayout = findViewById(R.id.contentlayout);
        this.activity = activity;
        this.sourceTag = sourceTag;
        this.sourceType = sourceType;
        this.groupId = groupId;
        this.authorId = authorId;
        this.pageBean = pageBean;
        this.title = title;
        this.pageCode = "24";
        if (sourceType == 1) {
            this.pageCode = "25";
        }
        // Source type 2 hides the top bar and sets the content's top margin to zero so the list
        // starts at the view's top.
        if(sourceType == 2) {
            topBar.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            contentLayout.setLayoutParams(layoutParams);
        } else {
            topBar.setVisibility(View.VISIBLE);
        }

        // Retry shows the loading state and reloads the comments after 500 ms; the lifecycle hooks
        // forward to the adapter once it exists.
        initPromptHelper(this.activity, contentLayout, new Base92Callbacks.Callback() {
            @Override
            public void onRetry(int status) {
                showLoading();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentData.loadComments(false);
                    }
                }, 500);
            }

            @Override
            public void onRefresh() {
                if(commentAdapter != null) {
                    commentAdapter.refresh();
                }
            }

            @Override
            public boolean shouldShowPrompt() {
                // With source type 2 the prompt shows only when the list already holds at least
                // one comment; other source types always show it.
                return sourceType != 2 || (commentAdapter != null && commentData.getComments() != null && commentData.getComments().size() > 0);
            }

            @Override
            public void onLeave() {
                if(commentAdapter != null) {
                    commentAdapter.onLeave();
                }
            }

            @Override
            public void onEnter() {
                if(commentAdapter != null) {
                    commentAdapter.onEnter();
                }
            }

            @Override
            public void onStop() {
                if(commentAdapter != null) {
                    commentAdapter.onStop();
                }
            }
        });

        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = findViewById(R.id.title);
            titleTv.setText(title);
        }

        // Without a bean, the rest of the setup waits for loadPageDetail to call back in.
        if (pageBean == null) {
            loadPageDetail(focudsAndShowSoftInput);
            return;
        }

        // The bean's ids override the groupId and authorId passed in.
        this.groupId = pageBean.groupId;
        this.authorId = pageBean.authorId;
        recExt = pageBean.getRecExt();
        if(promptHelper != null) {
            // One-shot listener: on the first layout it sets the no-content view for source type
            // 2, then removes itself.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(sourceType == 2) {
                        showEmptyCommentView();
                    }

                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // Guarded because bindPage can run twice for one view, and EventBus throws when a
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);

        guideline = findViewById(R.id.guideline);

        recycleView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this.activity);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setHasFixedSize(true);
        recycleView.setItemAnimator(new DefaultItemAnimator());

        inputBottomView = findViewById(R.id.rl_inputview_bottom);
        inputText = inputBottomView.findViewById(R.id.tv_input_comment);
        inputText.setOnClickListener(this);
        inputText.setHint(LanguageUtil.getString("addComment", R.string.addComment));
        sendButton = inputBottomView.findViewById(R.id.send_comment);
        // The send button has no listener until applyInputText sees non-empty text.
        sendButton.setOnClickListener(null);
        headerIcon = inputBottomView.findViewById(R.id.img_headericon);

        sendPromptView = findViewById(R.id.sendprompt);
        sendPromptText = sendPromptView.findViewById(R.id.tvsendprompt);
        sendPromptView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearReplyState();
            }
        });

        // The dialog and its callbacks are created once and reused when the view is bound again.
        if(inputDialog == null) {
            inputDialog = CommentInputDialog.newInstance("", focudsAndShowSoftInput);
            inputDialog.setInputCallback(new CommentInputDialog.InputCallback() {
                @Override
                public void send(String text) {
                    // Sending stores the text, submits it and hides the dialog. Text changes are
                    // saved through saveContentCallback and mirrored into the bar as one line,
                    // while drafts show up to five lines.
                    draftText = text;
                    submitComment(draftText);
                    inputDialog.hide(true);
                }

                @Override
                public void onDismiss() {
                    clearReplyState();
                }

                @Override
                public void onTextChanged(String text) {
                    draftText = text;
                    if(saveContentCallback != null) {
                        saveContentCallback.onSaveContent(draftText);
                    }

                    applyInputText(true, text);
                }

                @Override
                public void onTextDraft(String text) {
                    applyInputText(false, text);
                }
            });
        }
    }

    public void setDraftTextAndApply(String text) {
        // Restores saved text into the bar; skipped until bindPage has found inputText.
        if(inputText != null) {
            draftText = text;
            applyInputText(true, text);
        }
    }

    public void setupCommentList() {
        // Nothing is built until a page bean is bound; the first page is requested at the end with
        // loadComments(true).
        if(pageBean == null) return;

        commentData = new CommentData(activity, groupId, sourceTag, this);
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(activity, this, commentData.getComments(), sourceType, pageBean);
        }
        setAdapterToPromptLayout(commentAdapter);
        commentAdapter.setItemClickListener(new CommentAdapter.ItemClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onReplyClick(View itemView, ResponseBody_CommentList.Comment comment) {
                replyToReply(itemView, comment);
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onCommentClick(View itemView, ResponseBody_CommentList.Comment comment) {
                replyToComment(itemView, comment);
            }
        });
        commentAdapter.setMenuListener(new CommentItemListener(CommentView.this));
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Loads the next page when idle or dragging and the last visible row is within
                    // 15 of the list end. For example, with 40 comments and row 25 visible, 25 +
                    // 15 = 40 >= 40, so it loads.
                    if (commentData.hasMore() && layoutManager.findLastVisibleItemPosition() + 15 >= commentData.getComments().size()) {
                        commentData.loadComments(false);
                    }
                }

                if(commentAdapter != null) {
                    commentAdapter.onScrollStateChange(recyclerView, layoutManager, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if(commentAdapter != null) {
                    commentAdapter.onScrolled(recyclerView, layoutManager, dx, dy);
                }
            }
        });
        recycleView.setAdapter(commentAdapter);

        if(activity != null && !activity.isActivityClosed()) {
            Glide.with(activity).load(UserManager.getInstance().avatar).placeholder(R.drawable.ic_defaultportrait).into(headerIcon);
        }

        //初始化评论回复组节点
        commentGroupCallback = new CommentGroupCallback() {
            @Override
            public void onAdd(ResponseBody_CommentList.Comment comment, String group) {
                // Removes the comment and shows the empty prompt when that leaves the list empty.
                commentData.removeComment(comment);
                if(commentData.getComments() != null && commentData.getComments().size() == 0) {
                    showEmptyPrompt();
                }
            }

            @Override
            public void onInsert(final ResponseBody_CommentList.Comment comment) {
                // Puts the pending comment at the top and scrolls to it 50 ms later; stops when
                // indexOf cannot find it.
                commentData.insertComment(comment, 0);
                int index = commentData.getComments().indexOf(comment);
                if (index < 0) {
                    return;
                }

                hideLoading();
                MainHandlerHolder.handler.postDelayed(() -> scrollToIndex(index), 50);
            }

            @Override
            public void onSent(ResponseBody_CommentList.Comment comment) {
                if(inputDialog != null) {
                    inputDialog.setInputText("");
                }

                // Only when the sent comment is still in the list is its row bound again and the page
                // count raised by one. The new count is then broadcast with EventReleaseComment.
                int index = commentData.getComments().indexOf(comment);
                if (index < 0) return;
                onItemRemoved(index);
                sendPromptView.setVisibility(View.GONE);

                pageBean.commentNum++;
                EventBus.getDefault().post(new EventReleaseComment(groupId, pageBean.commentNum, comment));
            }

            private void scrollToIndex(int index) {
                // Adapter positions include the header rows, so one header and index 0 give
                // position 1; out-of-range positions are not scrolled.
                int position = commentAdapter.getHeaderCount() + index;
                if (position >= 0 && position < commentAdapter.getItemCount()) {
                    recycleView.smoothScrollToPosition(position);
                }
                DebugLog.log("zhangsan", "mCommentGroupView index = " + index);
            }
        };

        //初始化评论节点
        commentCallback = new CommentActionCallback() {
            @Override
            public void onAdd(ResponseBody_CommentList.Comment comment, String group) {
                commentData.removeComment(comment);
            }

            @Override
            public void onInsert(ResponseBody_CommentList.Comment comment) {
                // Adds the new reply under replyComment only while a target is set; the scroll
                // runs 50 ms later.
                if (replyComment != null) {
                    commentData.addReply(comment, replyComment);
                    int index = commentData.getComments().indexOf(comment);
                    MainHandlerHolder.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int position = commentAdapter.getHeaderCount() + index;
                            if (position >= 0 && position < commentAdapter.getItemCount()) {
                                recycleView.smoothScrollToPosition(position);
                            }
                            DebugLog.log("zhangsan", "mCommentGroupView index = " + index);
                        }
                    }, 50);
                }
            }

            @Override
            public void onSent(ResponseBody_CommentList.Comment comment) {
                if(inputDialog != null) {
                    inputDialog.setInputText("");
                }
                
                // When found, the row at the sent item's index is removed through the adapter,
                // after the dialog text is cleared.
                int index = commentData.getComments().indexOf(comment);
                if (index < 0) return;
                commentAdapter.removeAt(index);
            }
        };

        //初始化回复的回复节点
        replyCallback = new ReplyActionCallback() {
            @Override
            public void onAdd(ResponseBody_CommentList.Comment comment, String group) {
                commentData.removeComment(comment);
            }

            @Override
            public void onInsert(ResponseBody_CommentList.Comment comment) {
                if (selectedReply != null) {
                    commentData.addReply(comment, selectedReply);
                    int index = commentData.getComments().indexOf(comment);
                    MainHandlerHolder.handler.postDelayed(() -> scrollToIndex(index), 50);
                }
            }

            @Override
            public void onSent(ResponseBody_CommentList.Comment comment) {
                if(inputDialog != null) {
                    inputDialog.setInputText("");
                }

                int index = commentData.getComments().indexOf(comment);
                if (index < 0) return;
                commentAdapter.removeAt(index);
            }

            private void scrollToIndex(int index) {
                int position = commentAdapter.getHeaderCount() + index;
                if (position >= 0 && position < commentAdapter.getItemCount()) {
                    recycleView.smoothScrollToPosition(position);
                }
                DebugLog.log("zhangsan", "mCommentGroupView index = " + index);
            }
        };

        // First page load, after all callbacks above exist.
        commentData.loadComments(true);

        recycleView.setActivity(activity);
        recycleView.setZoomCallBack(new ZoomCallback() {
            @Override
            public void onAnimateBack() {

            }
        });
    }

    //根据是否登录来决定是否调用回调
    private void replyToComment(View itemView, ResponseBody_CommentList.Comment data) {
        // After the sign-in gate, sets mode 1 with data as the target and shows the replying label
        // plus the author's name in the prompt and dialog hint. It then opens the input scrolled
        // to the row.
        PictorialApp.getSharedHelper().checkAndRun(activity,
                        LoginGate.Action.COMMENT_EDIT_THROUGH_ITEM,
                        new WeakReference<LoginGate.Callback>(loginGateCallback = new LoginGate.Callback() {
                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onSuccess() {
                                if (LoginChecker.needsLogin(LoginChecker.BusinessType.BusinessType_Comment)) {
                                    LoginChecker.startLogin(null, LoginChecker.BusinessType.BusinessType_Comment);
                                } else {

                                    replyComment = data;
                                    selectedReply = null;
                                    replyMode = 1;//只回复评论
                                    sendPromptView.setVisibility(View.VISIBLE);
                                    sendPromptText.setText(LanguageUtil.getString("replying", R.string.replying) + replyComment.userName);
                                    if(inputDialog != null && sendPromptText.getText() != null) {
                                        inputDialog.setReplyHint(sendPromptText.getText().toString());
                                    }
                                    prepareReply(itemView, data);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }));
    }

    //根据是否登录来决定是否调用回调
    private void replyToReply(View itemView, ResponseBody_CommentList.Comment comment) {
        // Same flow for a reply: mode 2, selectedReply is the entry, and the name comes from
        // getMyReply().fromUserName.
        PictorialApp.getSharedHelper().checkAndRun(activity,
                LoginGate.Action.COMMENT_EDIT_THROUGH_ITEM,
                new WeakReference<LoginGate.Callback>(loginGateCallback = new LoginGate.Callback() {
                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onSuccess() {
                        if (LoginChecker.needsLogin(LoginChecker.BusinessType.BusinessType_Comment)) {
                            LoginChecker.startLogin(null, LoginChecker.BusinessType.BusinessType_Comment);
                        } else {
                            replyComment = null;
                            selectedReply = comment;
                            replyMode = 2;//回复回复
                            sendPromptView.setVisibility(View.VISIBLE);
                            sendPromptText.setText(LanguageUtil.getString("replying", R.string.replying) + selectedReply.getMyReply().fromUserName);
                            if(inputDialog != null && sendPromptText.getText() != null) {
                                inputDialog.setReplyHint(sendPromptText.getText().toString());
                            }
                            prepareReply(itemView, comment);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }));
    }

    //根据是否登录来决定是否调用回调
    void startReplyToSelected(View itemView) {
        // Called from the comment menu after showCommentMenu stored replyComment, so only the mode
        // and prompt are set here. The input opens 300 ms later, reading replyComment at that
        // time.
        PictorialApp.getSharedHelper().checkAndRun(activity,
                LoginGate.Action.COMMENT_EDIT_THROUGH_ITEM,
                new WeakReference<LoginGate.Callback>(loginGateCallback = new LoginGate.Callback() {
                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onSuccess() {
                        if (LoginChecker.needsLogin(LoginChecker.BusinessType.BusinessType_Comment)) {
                            LoginChecker.startLogin(null, LoginChecker.BusinessType.BusinessType_Comment);
                        } else {
                            MainHandlerHolder.handler.postDelayed(() -> prepareReplyAfterLogin(itemView),
                                    300);

                            //回复评论
                            replyMode = 1;//只回复评论
                            sendPromptView.setVisibility(View.VISIBLE);
                            sendPromptText.setText(LanguageUtil.getString("replying", R.string.replying) + replyComment.userName);
                            if(inputDialog != null && sendPromptText.getText() != null) {
                                inputDialog.setReplyHint(sendPromptText.getText().toString());
                            }
                        }
                    }

                    private void prepareReplyAfterLogin(View itemView) {
                        prepareReply(itemView, replyComment);
                    }

                    @Override
                    public void onCancel() {

                    }
                }));
    }

    //根据是否登录来决定是否调用回调
    void replyToLikedComment(View itemView) {
        // Called from the reply menu after showReplyMenu stored selectedReply. It sets mode 2 and
        // the prompt, then opens the input 300 ms later.
        PictorialApp.getSharedHelper().checkAndRun(activity,
                LoginGate.Action.COMMENT_PAGE_LIKE_COMMENT,
                new WeakReference<LoginGate.Callback>(loginGateCallback = new LoginGate.Callback() {
                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onSuccess() {
                        if (LoginChecker.needsLogin(LoginChecker.BusinessType.BusinessType_Comment)) {
                            LoginChecker.startLogin(null, LoginChecker.BusinessType.BusinessType_Comment);
                        } else {

                            MainHandlerHolder.handler.postDelayed(() -> prepareReplyAfterLogin(itemView),
                                    300);

                            //回复回复
                            replyMode = 2;//回复回复
                            sendPromptView.setVisibility(View.VISIBLE);
                            sendPromptText.setText(LanguageUtil.getString("replying", R.string.replying) + selectedReply.getMyReply().fromUserName);
                            if(inputDialog != null && sendPromptText.getText() != null) {
                                inputDialog.setReplyHint(sendPromptText.getText().toString());
                            }
                        }
                    }

                    private void prepareReplyAfterLogin(View itemView) {
                        prepareReply(itemView, selectedReply);
                    }

                    @Override
                    public void onCancel() {

                    }
                }));
    }

    //屏蔽列表变化后刷新列表
    @BlackListSubscribe
    public void clearAllCommentsFromBlockAccout() {
        // Runs when the block list changes: passes the current blocked ids to the adapter and
        // redraws every row. Nothing happens before setupCommentList.
        if (commentAdapter !=null){
            commentAdapter.setBlockedIds(BlackListManager.getInstance().getBlackListIds());
            onDataChanged();
        }
    }

    private void submitBlackList(int operation, String account, String userName, String blockContent) {
        // An empty account sends no request.
        if (TextUtils.isEmpty(account)){
            return;
        }

        if (blackListApi==null){
            blackListApi = new BlackListBaseApi();
        }

        // Operation 1 maps to request type 0 and any other value maps to 1; the menus pass 0,
        // which becomes 1.
        int type = operation==1?0:1;
        if (blackListRequesting){
            return;
        }
        if (!TextUtils.isEmpty(account)){
            // A non-numeric account throws NumberFormatException here, before the busy flag is
            // set.
            int userId = Integer.valueOf(account);
            blackListRequesting = true;
            int requestType = type;
            blackListApi.operateBlackList(activity, type, userId, new onDataResponseListener<BaseResultBody>() {
                @Override
                public void onDataSucess(BaseResultBody baseResultBody) {
                    blackListRequesting = false;
                    // On success, request type 1 adds the account to the local block list and
                    // other types remove it, and then a dialog reports the result. Every other
                    // outcome except onBegin only clears the busy flag.
                    if (requestType==1){
                       BlackListManager.getInstance().addToBlackList(account);
                    }
                    else {
                        BlackListManager.getInstance().removeFromBlackList(account);
                    }
                    showReportDialog(requestType, userName);
                }

                @Override
                public void onBegin() {

                }

                @Override
                public void onDataEmpty() {
                    blackListRequesting = false;
                }

                @Override
                public void onDataFailed(String msg) {
                    blackListRequesting = false;
                }

                @Override
                public void onNetError() {
                    blackListRequesting = false;
                }
            });
        }
    }

    private void applyInputText(boolean singleLine, String inputString) {
        // Mirrors the dialog text into the bar: one line when singleLine is true, else up to five.
        // The send button is active and highlighted only for non-empty text.
        inputText.setText(inputString);
        inputText.setMaxLines(singleLine ? 1 : 5);
        if (inputString.length() > 0) {
            sendButton.setOnClickListener(sendClickListener);
            sendButton.setBackgroundResource(R.drawable.sendcomment_y);
        } else {
            sendButton.setOnClickListener(null);
            sendButton.setBackgroundResource(R.drawable.sendcomment_n);
        }
    }

    private void showEmptyCommentView() {
        // Installs the no-content layout, with its localized text, as the helper's view for
        // STATE_NO_CONTENT.
        View itemView = inflateView(R.layout.cv_comment_no_content_layout);
        TextView title = itemView.findViewById(R.id.tv_no_content);
        title.setText(LanguageUtil.getString("emptyCommentListTips", R.string.emptyCommentListTips));
        promptHelper.setPromptView(Base92Callbacks.STATE_NO_CONTENT, itemView);
    }

    public interface SaveContentCallback {
        void onSaveContent(String content);
    }
    //把评论条目底部滚动到guideline的位置
    public void scrollToComment(ResponseBody_CommentList.Comment comment) {
        // Measures the row's bottom now and the guideline 300 ms later, then scrolls by the
        // difference. For example, a bottom at 1400 and a guideline at 1000 move the list up by
        // 400. Rows that are not currently bound are skipped.
        if (comment == null) return;
        RecyclerView.ViewHolder viewHolder = commentAdapter.findViewHolder(comment);
        if (viewHolder == null) {
            return;
        }

        int[] itemView = new int[2];
        viewHolder.itemView.getLocationOnScreen(itemView);
        DebugLog.log("zhangsan", "scrollToPosBottom itemView = " + itemView[0] + ", " + itemView[1]);
        int itemBottom = itemView[1] + viewHolder.itemView.getHeight();
        MainHandlerHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] guideline = new int[2];
                CommentView.this.guideline.getLocationOnScreen(guideline);
                int detla = itemBottom - guideline[1];
                DebugLog.log("zhangsan", "scrollToPosBottom detla = " + detla);
                recycleView.smoothScrollBy(0, detla);
            }
        }, 300);
    }

    /**
     * Checks the draft before sending: empty text shows a tip, and more than maxLength characters
     * (2001 against 2000) shows a warning. Anything else goes to submitComment.
     */
    private final View.OnClickListener sendClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(activity == null) {
                return;
            }
            if(TextUtils.isEmpty(draftText)) {
                ToastUtil.showToast(activity, LanguageUtil.getString("commentEmptyTips", R.string.commentEmptyTips));
            } else if(draftText.length() > maxLength) {
                ToastUtil.showWarning(activity, LanguageUtil.getString("maxSendText", R.string.maxSendText));
            } else {
                submitComment(draftText);
            }
        }
    };

    private void submitComment(String content) {
        // Without a sign-in, starts login and retries the send through triggerSendClick
        // afterwards.
        if(LoginChecker.needsLogin(LoginChecker.BusinessType.BusinessType_Comment)) {
            LoginChecker.startLogin(() -> triggerSendClick(), LoginChecker.BusinessType.BusinessType_Comment);
            return;
        }

        // The trimmed text, after StringUtil.collapseRepeated with a newline, must still be
        // non-empty.
        String text = StringUtil.collapseRepeated(content.trim(), '\n');
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(activity, LanguageUtil.getString("commentEmptyTips", R.string.commentEmptyTips));
            return;
        }
        // Chooses the sender by replyMode. Mode 1 or 2 with a null target sends nothing, though
        // the saved draft is still cleared below.
        if (replyMode == 0) {
            new CommentSender(commentGroupCallback, this.groupId, this.authorId).send(activity, text, recExt, this);
            inputText.setText("");
            sendPromptView.setVisibility(View.GONE);
        } else if (replyMode == 1 && replyComment != null) {
            sendPromptView.setVisibility(View.GONE);
            new ReplyTask(commentCallback, replyComment).send(activity, text, recExt, this);
            inputText.setText("");
            // Each reply send drops back to plain-comment mode and clears its target.
            replyMode = 0;
            replyComment = null;
        } else if (replyMode == 2 && selectedReply != null) {
            sendPromptView.setVisibility(View.GONE);
            new ReplyToReplyTask(replyCallback, selectedReply.getMyReply()).send(activity, text, recExt, this);
            inputText.setText("");
            replyMode = 0;
            selectedReply = null;
        }

        // Clears the saved draft after any attempt that got past the empty check.
        if(saveContentCallback != null) {
            saveContentCallback.onSaveContent("");
        }
    }

    public void showOptionsDialog() {
        OptionsDialog optionsDialog = new OptionsDialog(activity, null);
        optionsDialog.show();
    }

    private void showReportDialog(int operation, String account) {
        // No result dialog once the activity is gone or destroyed.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        PullBlackDialog reportDialog = new PullBlackDialog(activity, operation, account);
        reportDialog.show();
    }

    void showBlockDialog(int type, String userName, String account) {
        // The confirm handler submits with the type given to this method, not with the dialog's
        // checkType.
        BlockOperationDialog blockDialog = new BlockOperationDialog(activity, userName, type, new BlockOperationDialog.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(int checkType) {
                submitBlackList(type, account, userName, "");
            }
        });
        blockDialog.show();
    }

    //弹出输入框，并把被回复的条目滚动到输入框上方
    public void prepareReply(View itemView, ResponseBody_CommentList.Comment data) {
        // Returns early when the dialog is missing or already showing; otherwise the bar's trimmed
        // text is copied into the dialog first.
        if(inputDialog == null) {
            return;
        }
        if(inputDialog.isShowing()) {
            return;
        }
        if(inputText != null && inputText.getText() != null) {
            inputDialog.setInputText(inputText.getText().toString().trim());
        }
        // No target: the dialog is shown with no scrolling.
        if (data == null) {
            if(activity != null) {
                inputDialog.show(activity);
            }
            return;
        }

        // Nothing opens when the target's row is not bound, or when the list or guideline views do
        // not exist yet.
        RecyclerView.ViewHolder viewHolder = commentAdapter.findViewHolder(data);
        if (viewHolder == null) {
            return;
        }
        if(recycleView == null) {
            return;
        }
        if(guideline == null) {
            return;
        }

        int heightItem = viewHolder.itemView.getHeight();
        int[] location = new int[2];
        int oldBottom;
        // The row's current bottom comes from the tapped item view when one is given, else from
        // the bound holder.
        if(itemView != null) {
            itemView.getLocationOnScreen(location);
            oldBottom = location[1] + heightItem;
            DebugLog.log("DefaultViewHolder", "scrollToPosBottom itemView = " + location[0] + ", " + location[1]);
        } else {
            viewHolder.itemView.getLocationOnScreen(location);
            // A y of 0 is taken as not laid out, so the bottom is estimated as list top +
            // (position + 1) × row height − scroll offset. For example, 200 + 5 × 150 − 300 = 650.
            if(location[1] != 0) {
                oldBottom = location[1] + heightItem;
                DebugLog.log("DefaultViewHolder", "scrollToPosBottom itemView = " + location[0] + ", " + location[1]);
            } else {
                int position = layoutManager.getPosition(viewHolder.itemView);
                DebugLog.log("DefaultViewHolder", "position = " + position);
                if(position < 0) {
                    return;
                }
                int[] rectRecyclerView = new int[2];
                recycleView.getLocationOnScreen(rectRecyclerView);
                int dy = recycleView.computeVerticalScrollOffset();
                oldBottom = rectRecyclerView[1] + (position + 1) * heightItem - dy;
                DebugLog.log("DefaultViewHolder", "oldBottom：" + oldBottom + " rectRecyclerView：" + rectRecyclerView[1] + " position：" + position + " heightItem：" + heightItem + " dy：" + dy);
            }
        }

        if(activity == null) {
            return;
        }
        if(inputDialog == null) {
            return;
        }


        int finalOldBottom = oldBottom;
        // Once the dialog is shown, waits 400 ms, reads the top of its input view and scrolls by
        // oldBottom minus that top. For example, 1200 − 900 = 300 moves the row up so it sits just
        // above the input.
        inputDialog.setOnReadyCallback(new CommentInputDialog.ShowCallback() {
            @Override
            public void onShown() {
                MainHandlerHolder.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] guideline = new int[2];
                        if (inputDialog != null) {
                            if (inputDialog.getInputView() != null) {
                                inputDialog.getInputView().getLocationOnScreen(guideline);
                            }
                        } else {
                            // The guideline is used only when inputDialog is null at that moment.
                            CommentView.this.guideline.getLocationOnScreen(guideline);
                        }
                        int detla = finalOldBottom - guideline[1];
                        DebugLog.log("DefaultViewHolder", "scrollToPosBottom detla = " + detla);

                        recycleView.smoothScrollBy(0, detla);
                    }
                }, 400);
            }
        });
        inputDialog.show(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public void onDataChanged() {
        // Adapter notifications are wrapped so that an exception, such as a null adapter before
        // setup, is printed rather than thrown back into CommentData.
        try {
            commentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemRangeChanged(int starindex, int count) {
        try {
            commentAdapter.notifyRangeChanged(starindex, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVolume(EventChangeVolume eventChangeVolume) {
    }

    @Override
    public void onItemAdded(final int addPositionIndex) {
        // Targets the row after the added index plus headers. For example, one header and index 3
        // give 5, which is scrolled to only if it is not fully visible and still inside the list.
        int realAddIndex = commentAdapter.getHeaderCount() + addPositionIndex + 1;
        if (layoutManager.findLastCompletelyVisibleItemPosition() < realAddIndex && commentAdapter.getHeaderCount() + commentData.getComments().size() > realAddIndex) {
            recycleView.scrollToPosition(realAddIndex);
        }
    }

    @Override
    public void onItemRangeRemoved(final int starindex, final int count) {
        try {
            commentAdapter.notifyRangeRemoved(starindex, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemRemoved(final int index) {
        try {
            commentAdapter.removeAt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemInserted(final int index) {
        try {
            commentAdapter.insertAt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's BlackListManager registration and drops the prompt helper and
        // draft callback.
        BlackListManager.getInstance().unregister(this);
        releasePromptHelper();
        setSaveContentOfEdit(null);
        super.onDestroy();
    }

    @Override
    public void onItemChanged(final int index) {
        try {
            commentAdapter.notifyItemChanged(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSaveContentOfEdit(SaveContentCallback saveContentCallback) {
        this.saveContentCallback = saveContentCallback;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Repeated taps within the fast-click window are ignored.
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                activity.onBackPressed();
                break;
            case R.id.tv_input_comment:
                openCommentInput();
                break;
            // Reached through triggerSendClick; the button itself calls sendClickListener
            // directly.
            case R.id.send_comment:
                sendClickListener.onClick(v);
                break;
        }
    }

    @Override
    public void showEmptyPrompt() {
        // With source type 1, the empty prompt is skipped while the adapter has a footer view.
        if(sourceType != 1 || commentAdapter.getFooterView() == null) {
            super.showEmptyPrompt();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange eventCollectChange) {
        // Copies collect state only for source type 1 and only when the event matches this page.
        if (sourceType == 1 && eventCollectChange.mGroupId.equals(pageBean.groupId)) {
            pageBean.isCollect = eventCollectChange.mCollectstate;
            pageBean.collectNum = eventCollectChange.mCollectNum;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteComment(EventDeleteComment event) {
        DebugLog.log("deleteComment", "DeleteComment success 111 :");
        // Shows the empty prompt when a delete left no comments.
        if (commentData.getComments() != null && commentData.getComments().size() == 0) {
            DebugLog.log("deleteComment", "DeleteComment success 2222:" + commentData.getComments().size());
            showEmptyPrompt();
        }
    }
}
