/*
 * Shows a one-to-one private message conversation: a scrolling list of messages above a text box
 * with a send button. init must run first, because it wires the prompt layout, the adapter and
 * every listener. onResume then starts a handler loop that calls loadData(1) every 2.5 seconds to
 * fetch newer messages, and stopping at the top of the list calls loadData(0) for older ones. Both
 * paths and sendMsg share mData, which the adapter displays, and coordinate through the mIsLoading
 * and mIsSendingMsg flags. sendMsg pauses the polling loop, posts the text through
 * PrivateLetterSendModel, appends the returned messages and restarts polling.
 */
package com.gartelin.haokanugc.pirvateletter.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.pirvateletter.detail.PrivateLetterDetailModel.PrivateLetterMsgBean;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterDetailView extends BaseCustomView implements View.OnClickListener {
    BaseActivity mActivity;

    /**
     * Set only by init: the name becomes the title, and the url is the avatar given to sent-result
     * messages that came from the other user.
     */
    private String mTargetUserId, mTargetUserName, mTargetUserUrl;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private PrivateLetterDetailAdapter mAdapter;
    /**
     * Ordered oldest first, and the adapter is built over this same list, so each change here is
     * followed by a notify call with matching positions. The first item's messageId anchors
     * history loads, and the last item's anchors new-message loads and sends.
     */
    private List<PrivateLetterMsgBean> mData = new ArrayList<>();
    /**
     * Cleared when a history load comes back empty, which stops any further top-of-list loads.
     */
    private boolean mHasMoreDataBefore = true;
    /**
     * Set in onBegin of every load and cleared in each of its result callbacks; the scroll
     * listener checks it so a second history load does not start while one is running.
     */
    private volatile boolean mIsLoading = false;
    /**
     * True from a send's onBegin until one of its result callbacks. While it is set, loadData
     * returns at once, and results of loads already in flight leave the list alone.
     */
    private volatile boolean mIsSendingMsg = false;
    /**
     * Makes the full-screen loading layout appear only for the first load that finds the list
     * empty; later polls on an empty list show nothing.
     */
    private boolean mFirstLoad = true;

    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;

    private View mSendBtn;
    private EditText mEditText;
    private TextView mTvTitle;

    public PrivateLetterDetailView(@NonNull Context context) {
        this(context, null);
    }

    public PrivateLetterDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateLetterDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so the findViewById calls in init find these children
        // directly on this view.
        LayoutInflater.from(context).inflate(R.layout.cv_privateletterdetailview, this, true);

    }

    /**
     * Must be called once before onResume, because the polling loop calls loadData, which uses
     * mActivity and mAdapter.
     */
    public void init(BaseActivity activity, String userId, String userName, String userUrl) {
        mActivity = activity;
        mTargetUserId = userId;
        mTargetUserName = userName;
        mTargetUserUrl = userUrl;

        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int pos) {
                // Retry from the prompt layout shows loading, then asks for history 500 ms later;
                // with an empty list the base id sent is 0.
                showLoadingLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(0);
                    }
                }, 500);
            }

            @Override
            public void hideFooter() {
                if (mAdapter != null)
                    mAdapter.hideFooter();
            }

            @Override
            public void showFooterNoMore() {
                if (mAdapter != null)
                    mAdapter.setFooterNoMore();
            }

            @Override
            public void showFooterError() {
                if (mAdapter != null)
                    mAdapter.setFooterError();
            }

            @Override
            public void showFooterLoading() {
                if (mAdapter != null)
                    mAdapter.setFooterLoading();
            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }
        });

        mSendBtn = findViewById(R.id.send_sms);
        mSendBtn.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.et_desc);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is shown only while the box holds at least one character.
                if (editable.toString().length() > 0) {
                    mSendBtn.setVisibility(View.VISIBLE);
                } else {
                    mSendBtn.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(mTargetUserName);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter shares mData rather than holding a copy; setAdapterToPromptLayout lets the
        // prompt helper drive the footer callbacks above.
        mAdapter = new PrivateLetterDetailAdapter(mActivity, this, mData);
        setAdapterToPromptLayout(mAdapter);

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A history load starts only when scrolling stops with the list at its top
                // (canScrollVertically(-1) is false), no load is running and more history remains.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mIsLoading && mHasMoreDataBefore && !mRecyclerView.canScrollVertically(-1)) {
                    loadData(0);
                }

                mScrollState = newState;
            }
        });

        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The keyboard is hidden on each touch-down; returning false lets the
                    // RecyclerView still handle the touch and scroll.
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            hideSoftInput();
                        }
                    });
                }

                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts polling immediately; message 1 is handled by mHander below.
        mHander.sendEmptyMessageDelayed(1, 0);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops every pending message, which ends the polling chain until the next onResume.
        mHander.removeCallbacksAndMessages(null);
    }

    /**
     * Delay in milliseconds between polls for new messages.
     */
    private final long GETNEWMSG_DURATION = 2500;
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message 1 loads new messages and queues the next one, so polling runs as a
            // chain; once mResumed is false the chain stops without rescheduling.
            if (msg.what == 1) {
                if (mResumed) {
                    loadData(1);

                    mHander.sendEmptyMessageDelayed(1, GETNEWMSG_DURATION);
                }

            }

        }
    };


    /**
     * Action 0 asks for messages older than the first item, and action 1 for messages newer than
     * the last. For example, with ids [5, 6, 9], action 0 sends 5 and action 1 sends 9; with an
     * empty list both send 0.
     */
    private void loadData(final int action) { // action : 0== history action : 1==new
        if (mIsSendingMsg)
            return;

        long baseMsgId = 0;
        if (action == 0) {
            if (mData.size() > 0)
                baseMsgId = mData.get(0).messageId;
        } else {
            if (mData.size() > 0)
                baseMsgId = mData.get(mData.size() - 1).messageId;
        }
        // Size snapshot used to tell whether the list changed while the request was out.
        final long beforCount = mData.size();

        new PrivateLetterDetailModel().getPrivateLetterMsgList(mActivity, mTargetUserId, baseMsgId, action, new onDataResponseListener<List<PrivateLetterMsgBean>>() {
            @Override
            public void onBegin() {
                mIsLoading = true;
                if (!mIsSendingMsg) {
                    if (mData.size() == 0) {
                        if (mFirstLoad) {
                            mFirstLoad = false;
                            showLoadingLayout();
                        }
                    } else {
                        // A loading header is shown only for history loads, and the list scrolls
                        // to position 0 so that header is visible; silent polls show nothing.
                        if (action == 0) {
                            mAdapter.setHeaderLoading();
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                }

            }

            @Override
            public void onDataSucess(List<PrivateLetterMsgBean> data) {
                mIsLoading = false;
                mAdapter.hideHeader();

                if (mIsSendingMsg)
                    return;

                dismissAllPromptLayout();
                // If the list size changed during the request, the result is dropped because its
                // base id no longer matches the list edge. For example, a poll starts with 3
                // items, a send appends 1, and the poll's result arrives at 4 items and is
                // ignored.
                if (mData.size() != beforCount)
                    return;

                if (action == 0) {
                    // Older messages go in front, notified as an inserted range starting at 0.
                    mData.addAll(0, data);
                    mAdapter.notifyContentItemRangeInserted(0, data.size());
                } else {
                    // Newer messages are appended after the old end, and the list scrolls to the
                    // last item.
                    int origion = mData.size();
                    mData.addAll(data);
                    mAdapter.notifyContentItemRangeInserted(origion, data.size());

                    mRecyclerView.scrollToPosition(mData.size()-1);
                }

                if (mIsSendingMsg) {
                    mIsSendingMsg = false;
                    mEditText.setText("");
                    mRecyclerView.scrollToPosition(mData.size()-1);
                }
            }

            @Override
            public void onDataEmpty() {
                mIsLoading = false;
                mAdapter.hideHeader();

                // Only an empty history result means nothing older exists; an empty new-message
                // poll is the normal idle case.
                if (action == 0)
                    mHasMoreDataBefore = false;

                if (mIsSendingMsg)
                    return;

                dismissAllPromptLayout();

            }

            @Override
            public void onDataFailed(String msg) {
                mIsLoading = false;
                mAdapter.hideHeader();

                if (mIsSendingMsg)
                    return;

                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                mIsLoading = false;
                mAdapter.hideHeader();

                if (mIsSendingMsg)
                    return;

                dismissAllPromptLayout();
            }
        });

    }

    /**
     * Returns the result of hideSoftInputFromWindow, or false when no input method manager is
     * available.
     */
    public boolean hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            return imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        return false;
    }

    private void sendMsg() {
        if (mIsSendingMsg)
            return;

        // Empty text shows a toast and sends no request.
        String msg = mEditText.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            ToastManager.showShort(mActivity, "请输入消息内容");
            return;
        }

        // The last message's id, or 0 for an empty list, is sent along with the text and type 10.
        long baseMsgId = 0;
        if (mData.size() > 0)
            baseMsgId = mData.get(mData.size()-1).messageId;

        new PrivateLetterSendModel().sendMsg(mActivity, mTargetUserId, msg, 10, baseMsgId, new onDataResponseListener<List<PrivateLetterMsgBean>>() {
            @Override
            public void onBegin() {
                mIsSendingMsg = true;
                // Polling stops for the whole send so no poll result interleaves with it; each of
                // the four result callbacks reschedules it.
                mHander.removeCallbacksAndMessages(null);
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(List<PrivateLetterMsgBean> data) {
                if (data != null && data.size() > 0) {
                    for (PrivateLetterMsgBean bean : data) {
                        // Sets each returned message's avatar: the account's head url for messages
                        // from the current uid, and the target user's url otherwise.
                        if (bean.fromUser.equals(HkAccount.getInstance().mUID)) {
                            bean.userUrl = HkAccount.getInstance().mHeadUrl;
                        } else {
                            bean.userUrl = mTargetUserUrl;
                        }
                    }
                    int cur = mData.size();
                    mData.addAll(data);
                    mAdapter.notifyContentItemRangeInserted(cur, data.size());
                    dismissAllPromptLayout();
                    mEditText.setText("");
                    mRecyclerView.scrollToPosition(mData.size()-1);
                    mIsSendingMsg = false;
                } else {
                    // When the send returns no messages, the flag is cleared before loadData(1),
                    // because loadData returns at once while a send is marked in progress.
                    mIsSendingMsg = false;
                    loadData(1);
                }

                // Polling resumes 2.5 seconds after a successful send, and a log entry with action
                // "16" and the target user id is sent.
                mHander.sendEmptyMessageDelayed(1, GETNEWMSG_DURATION);

                new AliLogBuilder().action("16").toUserId(mTargetUserId).sendLog();
            }

            @Override
            public void onDataEmpty() {
                dismissAllPromptLayout();
                mIsSendingMsg = false;
                mHander.sendEmptyMessageDelayed(1, GETNEWMSG_DURATION);
            }

            @Override
            public void onDataFailed(String msg) {
                dismissAllPromptLayout();
                mIsSendingMsg = false;
                ToastManager.showShort(mActivity, msg);
                mHander.sendEmptyMessageDelayed(1, GETNEWMSG_DURATION);
            }

            @Override
            public void onNetError() {
                dismissAllPromptLayout();
                mIsSendingMsg = false;
                ToastManager.showShort(mActivity, "网络连接失败");
                mHander.sendEmptyMessageDelayed(1, GETNEWMSG_DURATION);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by CommonUtil.isQuickClick are ignored, so a fast double tap does not
        // send twice or go back twice.
        if (CommonUtil.isQuickClick(v))
            return;
        switch (v.getId()) {
            case R.id.back:
                mActivity.onBackPressed();

                break;
            case R.id.send_sms:
                sendMsg();
                break;
        }
    }
}
