/*
 * Lists the users a given account follows, in a paged RecyclerView, with a second tab that hands
 * the followed-tag list to MyFollowersTagView. onCreate wires the views, registers on the event
 * buses and requests the first page through loadFollowers, and a scroll listener asks for more
 * pages while hasMore is true and isLoading is false. Once the server says there are no more
 * pages, the screen asks for recommended persons and appends them to the same fansList, between
 * marker rows, and then stops paging. Follow-change events and blocked-account callbacks edit
 * fansList in place and then refresh the adapter.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myfollowers;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BlockAccountSubscribe;
import unnamed.EventBusHelper;
import com.cyberia.gartelin.event.EventFollowUserChange;
import unnamed.ItemFadeAnimator;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class MyFollowersActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra that carries the id of the user whose follows are listed. It is also compared
     * with the logged-in user to pick the title.
     */
    public static String uidExtraKey="uid";
    private String userId;

    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Set in loadFollowers' onBegin. On the path to recommendations it stays true until one of the
     * recommendation callbacks clears it, so the scroll listener cannot start a second request in
     * the meantime.
     */
    public boolean isLoading;
    /**
     * Given to the adapter and changed only here, always followed by a notify call. Recommended
     * entries get viewType 1, the leading marker 2 and the trailing marker 3.
     */
    private List<ResponseBody_MyFans.Fans> fansList = new ArrayList<>();
    private MyFollowersAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Cleared when the follower pages run out. The scroll listener never requests again after
     * that.
     */
    public boolean hasMore = true;
    /**
     * Paging cursor. It starts at 0 and is replaced by the server's index after each successful
     * page. It is left unchanged on failure, so a retry asks for the same page.
     */
    public long nextIndex = 0;

    private View userFollowLayout;
    private TextView userTabText;
    private View userTabLine;
    private View tagFollowLayout;
    private TextView tagTabText;
    private View tagTabLine;
    private ResponseBody_MyTagFans.Tags currentTag;
    private MyFollowersTagView tagView;
    /**
     * Starts true, so the user tab is taken as already shown. switchTab compares against it to
     * ignore taps on the current tab.
     */
    private boolean isUserTabSelected = true;
    private RecommendPersonModel recommendModel;

    /**
     * Both tabs share one prompt layout. The tag branch dismisses every prompt, so the user branch
     * must decide again whether the empty state belongs on screen.
     */
    private void switchTab(boolean isUserTag){
        if(isUserTabSelected==isUserTag){
            return;
        }
        isUserTabSelected = isUserTag;
        if(isUserTag){
            userTabText.setTextColor(getResources().getColor(R.color.color_3476FF));
            userTabLine.setVisibility(View.VISIBLE);
            tagTabText.setTextColor(0xff999999);
            tagTabLine.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            tagView.setVisibility(View.GONE);
            if(fansList.size()>0){
                dismissAllPromptLayout();
            }else{
                showNoContentLayout();
            }
        }else{
            dismissAllPromptLayout();
            userTabText.setTextColor(0xff999999);
            tagTabText.setTextColor(getResources().getColor(R.color.color_3476FF));
            userTabLine.setVisibility(View.GONE);
            tagTabLine.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tagView.setVisibility(View.VISIBLE);
            // The tag view is told to resume each time its tab is shown.
            tagView.onResume();
        }
    }

    /**
     * The model is created on the first call and reused after that. Only the path that ends
     * follower paging reaches this method.
     */
    private void fetchRecommendPersons(){
        if (recommendModel==null) {
            recommendModel = new RecommendPersonModel(this);
        }
        recommendModel.getRecommPersonDataRandom(this,1, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<BasePersonBean> basePersonBeans) {
                if(isDestory()){
                    return;
                }
                // Recommended persons are placed between a leading and a trailing marker item
                List<ResponseBody_MyFans.Fans> personList = new ArrayList<>();
                ResponseBody_MyFans.Fans headerFans = new ResponseBody_MyFans.Fans();
                headerFans.viewType = 2;
                personList.add(headerFans);
                // At most 10 recommendations are kept. For example, 25 returned gives 10 persons
                // plus the two markers, so 12 rows are appended.
                int size = Math.min(10,basePersonBeans.size());
                for (int i = 0; i < size; i++) {
                    BasePersonBean basePersonBean = basePersonBeans.get(i);
                    ResponseBody_MyFans.Fans fan = new ResponseBody_MyFans.Fans();
                    MyFollowersModel followersModel = new MyFollowersModel(MyFollowersActivity.this);
                    // The row is replaced with the converted person, and its viewType is set only
                    // afterwards.
                    fan = MyFollowersModel.personToFan(basePersonBean);

                    fan.viewType = 1;
                    personList.add(fan);
                }
                ResponseBody_MyFans.Fans footerFans = new ResponseBody_MyFans.Fans();
                footerFans.viewType = 3;
                personList.add(footerFans);

                fansList.addAll(personList);
                adapter.notifyDataSetChanged();
                isLoading = false;
                dismissAllPromptLayout();
                adapter.hideFooter();
                // Paging ends for good here, because there are no more pages of followers or of
                // recommendations.
                hasMore = false;
            }

            @Override
            public void onDataEmpty() {
                if(isDestory()){
                    return;
                }
                isLoading = false;
                dismissAllPromptLayout();
                adapter.hideFooter();
                hasMore = false;

                if(fansList.size()==0){
                    showNoContentLayout();
                }
            }

            // hasMore was already cleared before this request, so a failure here does not restart
            // paging. Only the prompt click can request again.
            @Override
            public void onDataFailed(String errmsg) {
                if(isDestory()){
                    return;
                }
                isLoading = false;
                dismissAllPromptLayout();
                adapter.hideFooter();

                // A full-screen error layout is shown only when nothing was loaded. If there are
                // rows, the only sign of the error is the toast.
                if(fansList.size()==0){
                    showNetErrorLayout();
                }
                ToastUtils.showToast(MyFollowersActivity.this,errmsg);
            }

            @Override
            public void onNetError() {
                if(isDestory()){
                    return;
                }
                isLoading = false;
                dismissAllPromptLayout();
                adapter.hideFooter();

                if(fansList.size()==0){
                    showNetErrorLayout();
                }
                ToastUtils.showNetErrorToast(MyFollowersActivity.this);
            }
        });
    }

    /**
     * Creates a new model for each call and asks for the page at nextIndex. onBegin runs before
     * the request goes out, so the loading layout and isLoading are set right away.
     */
    private void loadFollowers(){
        MyFollowersModel followersModel = new MyFollowersModel(this);
        followersModel.getFollowerList(nextIndex,userId, new onDataResponseListener<ResponseBody_MyFans>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
                isLoading = true;
            }

            @Override
            public void onDataSucess(ResponseBody_MyFans res) {
                if(isDestory()){
                    return;
                }
                isLoading = false;
                // The cursor advances even when the returned list is empty.
                nextIndex = res.index;
                dismissAllPromptLayout();
                if(res.list!=null&&res.list.size()>0){
                    fansList.addAll(res.list);
                    adapter.notifyDataSetChanged();
                }
                // A last page is routed into this listener's own onDataEmpty, which turns the list
                // over to recommendations.
                if(res.hasMore){
                    hasMore = true;
                }else{
                    onDataEmpty();
                }
            }

            // Reached either from a last page or when the model gets a missing body. isLoading is
            // cleared later, by the recommendation callbacks.
            @Override
            public void onDataEmpty() {
                if(isDestory()){
                    return;
                }
                hasMore = false;
                loadRecommendPersons(MyFollowersActivity.this);
            }

            // Failures keep hasMore and nextIndex, so a prompt click or a scroll retries the same
            // page.
            @Override
            public void onDataFailed(String errmsg) {
                if(isDestory()){
                    return;
                }
                isLoading = false;
                showDataErrorLayout();
                ToastUtils.showToast(MyFollowersActivity.this,errmsg);
            }

            @Override
            public void onNetError() {
                if(isDestory()){
                    return;
                }
                isLoading = false;
                showNetErrorLayout();
                ToastUtils.showNetErrorToast(MyFollowersActivity.this);
            }
        });
    }

    /**
     * Two tab headers and the back button share this handler and are told apart by view id.
     */
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.user_follow_ly:
                switchTab(true);
                break;
            case R.id.tag_follow_ly:
                switchTab(false);
                break;
            case R.id.title_back:
                onBackPressed();
                break;


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myfollowers);

        // Registers on the helper bus and on the default EventBus. The isRegistered guard matters
        // because EventBus throws if the same subscriber registers twice.
        EventBusHelper.getInstance().register(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        userId = getIntent().getStringExtra(uidExtraKey);
        titleView=(TextView)findViewById(R.id.title);
        // A null or foreign userId gets the other-user title. Only an exact match with the
        // logged-in id shows the user's own title.
        if(userId!=null&&userId.equals(UserManager.getInstance().userId)){
            titleView.setText(LanguageUtil.getString("mySubscribe",R.string.mySubscribe));
        } else {
            titleView.setText(LanguageUtil.getString("othersSubscribe",R.string.othersSubscribe));
        }
        findViewById(R.id.title_back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());

        tagView = (MyFollowersTagView) findViewById(R.id.my_folloers_tagview);
        // The tag view gets the same user id and loads its own data.
        tagView.init(this,userId);
        //选项卡布局
        userFollowLayout=findViewById(R.id.user_follow_ly);
        userFollowLayout.setOnClickListener(this);
        userTabText = findViewById(R.id.tv_user);
        userTabText.setText(LanguageUtil.getString("searchPageUser",R.string.searchPageUser));
        tagFollowLayout=findViewById(R.id.tag_follow_ly);
        tagFollowLayout.setOnClickListener(this);
       tagTabText= findViewById(R.id.tv_tag);
        tagTabText.setText(LanguageUtil.getString("searchpageTag",R.string.searchpageTag));
        userTabLine = findViewById(R.id.tv_user_line);
        tagTabLine = findViewById(R.id.tv_tag_line);

        // The adapter is given fansList, and every later change to that list here is followed by a
        // notify call on this adapter.
        adapter = new MyFollowersAdapter(MyFollowersActivity.this, fansList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState){
                super.onScrollStateChanged(recyclerView, newState);
                // Prefetch rule: load when the last visible position plus 10 is greater than the
                // row count. With 20 rows, last position 11 gives 21 > 20 and loads; last position
                // 9 gives 19 and does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE||newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    if (hasMore && !isLoading) {

                        int lastPosition = getLayoutManager(MyFollowersActivity.this).findLastVisibleItemPosition();
                        if ((lastPosition + 10) > getFansList(MyFollowersActivity.this).size()) {
                            //start to load more
                            loadMoreFollowers(MyFollowersActivity.this);
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){

            }
        });

        // A tap on a prompt retries the follower request at the current cursor. The footer
        // callbacks forward to the adapter, and isFooterPrompt reports whether any rows exist yet.
        setPromptLayoutHelper(this, (ViewGroup) findViewById(R.id.container), new PromptLayoutHelper.onPromptListener() {

            @Override
            public void onPromptClick(int state) {
                loadMoreFollowers(MyFollowersActivity.this);
            }

            @Override
            public void showFooterNoMore() {
                adapter.setFooterNoMore();
            }

            @Override
            public void showFooterError() {
                adapter.setFooterError();
            }

            @Override
            public boolean isFooterPrompt() {
                return getAdapter(MyFollowersActivity.this)!=null&&getFansList(MyFollowersActivity.this).size()>0;
            }

            @Override
            public void showFooterLoading() {
                adapter.setFooterLoading();
            }

            @Override
            public void hideFooter() {
                adapter.hideFooter();
            }
        });

        // The first page is requested only after the adapter, the scroll listener and the prompt
        // helper exist, because every callback uses them.
        loadFollowers();
    }

    @Override
    public void onDestroy(){
        EventBusHelper.getInstance().unregister(this);

        if(tagView!=null){
            tagView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Every entry, recommended ones included, whose userId matches the
     * event's author gets isFollowed and isMutual both set to 1 on follow or 0 on unfollow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange followChangeEvent){
        boolean isFollow = followChangeEvent.mIsFollowAdd;
        String userId = followChangeEvent.mAuthorId;
        for (int i = 0; i < fansList.size(); i++) {
            ResponseBody_MyFans.Fans fans = fansList.get(i);
            if(userId.equals(fans.userId)){
                if(isFollow){
                    fans.isFollowed = 1;
                    fans.isMutual=1;
                }else{
                    fans.isFollowed = 0;
                    fans.isMutual=0;
                }
            }
        }
        // One refresh after the loop covers all matches.
        adapter.refreshFollows();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @BlockAccountSubscribe
    public void removeBlockAccount() {
        // Matches are collected first and removed in a second pass, because removing while
        // iterating with for-each would throw ConcurrentModificationException. Null entries are
        // skipped.
        List<ResponseBody_MyFans.Fans> needRemoveFans = new ArrayList<>();
        for (ResponseBody_MyFans.Fans article : fansList) {
            if (article != null && TextUtils.equals(article.userId, EventBusHelper.getInstance().getBlockedUserId())) {
                needRemoveFans.add(article);
            }
        }

        for (ResponseBody_MyFans.Fans needRemoveFan : needRemoveFans) {
            fansList.remove(needRemoveFan);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Static accessors that the anonymous listeners call with the activity passed in explicitly.
     * The list is returned as a raw List.
     */
    public static List getFansList(MyFollowersActivity activity) {
        return activity.fansList;
    }

    public static LinearLayoutManager getLayoutManager(MyFollowersActivity activity) {
        return activity.layoutManager;
    }

    public static MyFollowersAdapter getAdapter(MyFollowersActivity activity) {
        return activity.adapter;
    }

    public static void loadMoreFollowers(MyFollowersActivity activity) {
        activity.loadFollowers();
    }

    public static void loadRecommendPersons(MyFollowersActivity activity) {
        activity.fetchRecommendPersons();
    }

}
