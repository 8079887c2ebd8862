/*
 * Shows one category of the user's messages (likes, comments, @-mentions or system messages,
 * chosen by type) as a paged RecyclerView list with loading, error and empty states. setup must
 * run first: it binds the views, picks the system or regular adapter over the shared messages
 * list, adds the scroll listener and issues the first loadData. loadData asks MessageModel for the
 * current page, and its callbacks append results, advance page and update loading, hasMore and the
 * footer. The scroll listener reads that same state to decide when to fetch again. Clicking a
 * regular message replaces this view with a detail flow for its group, and onDestory resets the
 * paging state.
 */
package com.cyberia.gartelin.haokanugc.message_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Message;
import com.cyberia.gartelin.haokanugc.message_v2.MessageModel;
import com.cyberia.gartelin.haokanugc.singimgdetail.SingImgBigImageFlowView;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import unnamed.ItemFadeAnimator;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public class MessageView extends BaseCustomView implements View.OnClickListener ,onItemClickListener {
    public final String tag = "MessageView";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MessageAdapter messageAdapter;
    private SysMessageAdapter systemMessageAdapter;
    private View loadingView;
    private View errorView;
    private TextView noContentView;
    private TextView titleView;
    private TextView editView;
    private TextView setReadView;
    private ImageView allCheckImage;
    private BaseActivity activity;
    /**
     * True from the request's onBegin until any result callback runs; it blocks overlapping
     * requests from both loadData and the scroll listener.
     */
    public boolean loading;
    /**
     * Cleared only by onDataEmpty. Failures leave it true, so a later scroll retries the same
     * page.
     */
    public boolean hasMore = true;
    /**
     * 1-based number of the next page to request; it is incremented only after a successful page.
     */
    public int page = 1;
    private boolean editMode;
    /**
     * Shared by both adapters created in setup, so items appended here appear in whichever adapter
     * is attached, and only that adapter is notified.
     */
    public ArrayList<ResponseBody_Message.Messager> messages = new ArrayList<>();
    private View checkBottomLayout;
    private View allCheckLayout;
    /**
     * Selects SysMessageAdapter and the system-message title; types 2, 3 and 4 use MessageAdapter.
     */
    public static final int SYSTEM_MESSAGE_TYPE = 5;

    public MessageView(@NonNull Context context) {
        this(context, null);
    }

    public MessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_messageview, this, true);
    }

    @Override
    public void onItemClick(Object obj) {

        if(obj == null || !(obj instanceof ResponseBody_Message.Messager)){
            return;
        }
        ResponseBody_Message.Messager messager = (ResponseBody_Message.Messager)obj;
        // Opens a detail flow for the message's group, passing the current title, and swaps it in
        // place of this view.
        SingImgBigImageFlowView view = new SingImgBigImageFlowView(activity);
        view.showDetail(activity, titleView.getText().toString(), messager.groupId, null);
        replaceInContainer(view);
    }

    /**
     * type =  2 有人赞了我
     * type =  3 有人评论了我
     * type =  4 有人在@我
     *
     */

    private int type = 2;

    /**
     * Binds views, adapters and listeners for the given type and starts the first load, so it must
     * be called before loadData or any click can work.
     */
    public void setup(BaseActivity activity,int type) {
        this.activity = activity;

        // Resets paging so that a repeated setup starts again from page 1 with an empty list.
        page = 1;
        loading = false;
        hasMore = true;
        messages.clear();
        this.type = type;
        loadingView  = findViewById(R.id.layout_loading);
        errorView  = findViewById(R.id.layout_error);
        noContentView  = findViewById(R.id.layout_nocontent);
        noContentView .setText(LanguageUtil.getString("notReciveMessage", R.string.notReciveMessage));

        titleView = (TextView) findViewById(R.id.title);
        // Any type other than 2 to 5 leaves the title text as the layout sets it.
        if(type == 2){
            titleView.setText(LanguageUtil.getString("reciverZanCount", R.string.reciverZanCount));
        }else if( type == 3 ){
            titleView.setText(LanguageUtil.getString("commentAndReply", R.string.commentAndReply));
        }else if( type == 4){
            titleView.setText(LanguageUtil.getString("atMe", R.string.atMe));
        }else if(type == SYSTEM_MESSAGE_TYPE){
            titleView.setText(LanguageUtil.getString("systemMessage", R.string.systemMessage));
        }
        TextView netErrorView = (TextView)findViewById(R.id.networkConnectFailed);
        netErrorView.setText(LanguageUtil.getString("netConnectFailed", R.string.netConnectFailed));
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this.activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());
        editView = (TextView)findViewById(R.id.txt_edit);
        editView.setText(LanguageUtil.getString("edit", R.string.edit));
        setReadView = (TextView)findViewById(R.id.txt_set_read);
        findViewById(R.id.img_back).setOnClickListener(this);
        editView.setOnClickListener(this);
        setReadView.setOnClickListener(this);
        setReadView.setText(LanguageUtil.getString("setAlreadyRead", R.string.setAlreadyRead));
        checkBottomLayout = findViewById(R.id.check_bottom_ly);
        allCheckImage = (ImageView) findViewById(R.id.img_all_check);
        allCheckLayout = findViewById(R.id.all_check_ly);
        findViewById(R.id.img_all_check).setOnClickListener(this);
        findViewById(R.id.txt_allcheck).setOnClickListener(this);
        allCheckLayout.setOnClickListener(this);
        TextView allCheckTv = (TextView) findViewById(R.id.txt_allcheck);
        allCheckTv.setText(LanguageUtil.getString("selectAll", R.string.selectAll));
        // Both adapters wrap the same list. Only the regular adapter routes item clicks back to
        // onItemClick, so system messages do not open a detail view.
        messageAdapter = new MessageAdapter(this.activity, messages);
        systemMessageAdapter = new SysMessageAdapter(this.activity, messages);
        if (this.type == SYSTEM_MESSAGE_TYPE) {
            recyclerView.setAdapter(systemMessageAdapter);
        } else {
            recyclerView.setAdapter(messageAdapter);
            messageAdapter.setOnItemClickListener(this);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks on idle and on drag start, prefetching when the last visible row is
                // within 15 of the end: with 20 messages and row 5 visible, 5 + 15 >= 20 triggers
                // a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING ) {
                    boolean needLoadMore = hasMore && !loading && (layoutManager.findLastVisibleItemPosition() + 15 >= messages.size());
                    if (needLoadMore) {
                        loadData();
                    }
                }
            }
        });
        loadData();//首次进来主动请求去获取数据
    }
    /**
     * Requests the current page for this type. loading is set only in onBegin, so the guard relies
     * on the model calling onBegin before another loadData can run.
     */
    public void loadData(){
        if(loading)
            return;

        new MessageModel(activity).getMessageList(this.type, page, new onDataResponseListener<List<ResponseBody_Message.Messager>>() {
            @Override
            public void onBegin() {
                errorView.setVisibility(View.GONE);
                noContentView.setVisibility(View.GONE);
                // The full-screen spinner shows only while nothing is loaded; later pages show
                // progress in the footer instead.
                if(messages.size() == 0){
                    loadingView.setVisibility(View.VISIBLE);
                }
                loading = true;
            }

            @Override
            public void onDataEmpty() {
                Logger.log("debuglog", "MessageView loadData loadData onDataEmpty mPage = " + page);
                loading= false;
                // Stops the scroll listener from asking for more pages.
                hasMore = false;
                loadingView.setVisibility(View.GONE);
                // An empty first page shows the no-content text with no footer, while an empty
                // later page turns the footer into its "no more" state.
                if(messages.size() == 0){
                    noContentView.setVisibility(View.VISIBLE);
                    if (MessageView.this.type == SYSTEM_MESSAGE_TYPE) {
                        systemMessageAdapter.hideFooter();
                    } else {
                        messageAdapter.hideFooter();
                    }
                }else{
                    if(MessageView.this.type == SYSTEM_MESSAGE_TYPE){
                        systemMessageAdapter.setFooterNoMore();
                    }else{
                        messageAdapter.setFooterNoMore();
                    }
                }
            }

            @Override
            public void onDataFailed(String errmsg) {
                Logger.log("debuglog", "MessageView loadData loadData onFailed errmsg = " + errmsg);
                loading = false;
                loadingView.setVisibility(View.GONE);
                if (MessageView.this.type == SYSTEM_MESSAGE_TYPE) {
                    systemMessageAdapter.hideFooter();
                } else {
                    messageAdapter.hideFooter();
                }
                // Messages already shown stay visible and the error view appears only when nothing
                // has loaded. page is not advanced, so the next scroll-triggered load asks for the
                // same page again.
                if(messages.size() == 0){
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetError() {
                Logger.log("debuglog", "MessageView loadData loadData 网络错误");
                loading = false;
                loadingView.setVisibility(View.GONE);
                if (MessageView.this.type == SYSTEM_MESSAGE_TYPE) {
                    systemMessageAdapter.hideFooter();
                } else {
                    messageAdapter.hideFooter();
                }
                // Handled the same way as onDataFailed: spinner and footer hidden, error view
                // shown only for an empty list.
                if(messages.size() == 0){
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDataSucess(List<ResponseBody_Message.Messager> data) {
                Logger.log("debuglog", "MessageView loadData onDataSucess size = " + data.size() + ", mPage = " + page);
                loading = false;
                loadingView.setVisibility(View.GONE);
                MessageView.this.hasMore = true;
                // Example: with 20 shown and 10 received, positionStart is 20 and count is 10 for
                // the range insert. The first page instead refreshes the whole adapter.
                int positionStart = messages.size();
                int count = data.size();
                messages.addAll(data);
                if (positionStart == 0) {
                    if(MessageView.this.type == SYSTEM_MESSAGE_TYPE){
                        systemMessageAdapter.notifyDataSetChanged();
                    }else{
                        messageAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (MessageView.this.type == SYSTEM_MESSAGE_TYPE) {
                        systemMessageAdapter.notifyContentItemRangeInserted(positionStart, count);
                    } else {
                        messageAdapter.notifyContentItemRangeInserted(positionStart, count);
                    }
                }
                page++;
                // Keeps fetching until at least 20 messages are held, so a short first page still
                // fills the screen. For example, pages of 8 and then 15 items request pages 1 and
                // 2, stop at 23 and show the loading footer for scroll-driven paging.
                if(messages.size() < 20){
                    loadData();
                }else{
                    if (MessageView.this.type == SYSTEM_MESSAGE_TYPE) {
                        systemMessageAdapter.setFooterLoading();
                    } else {
                        messageAdapter.setFooterLoading();
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (this.activity != null) {
                    this.activity.onBackPressed();
                }
                break;
            case R.id.txt_set_read:
                // isRead decides which action the button runs: mark all read when it is false,
                // cancel when it is true.
                if (true != isRead) {
                    onSetAllRead();
                } else {
                    onCancelAllRead();
                }
                break;
        }

    }

    public void onCancelAllRead() {
    }

    public void onSetAllRead() {
    }

    /**
     * 更新已读按钮颜色
     *
     * @param selected
     */
    private void updateReadColor(boolean selected) {
        // Does nothing when the state is unchanged. Otherwise it records the new state and colours
        // the button red when read and grey when not.
        if (selected == isRead) {
            return;
        }
        isRead = selected;
        if (isRead) {
            setReadView.setTextColor(0xfff74b59);
        } else {
            setReadView.setTextColor(0xff999999);
        }
    }

    private boolean isRead = false;

    @Override
    public void onDestory() {
        // Resets paging state so that a reused instance starts from page 1 before the base class
        // tears down.
        page = 1;
        loading = false;
        hasMore = true;
        messages.clear();
        super.onDestory();
    }

}
