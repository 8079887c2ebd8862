/*
 * Shows a paged list of a user's fans and, once the pages run out, appends one block of
 * recommended people to the same list. loadFansPage asks MyFansModel for a page and stores the
 * server's returned index as the next page cursor. When the server reports an empty or last page,
 * loadRecommendedPersons adds up to ten suggested people between two marker rows and stops further
 * paging. The hasMore and loading flags decide when a scroll may start the next request.
 * Follow-change events rewrite follow flags in place, and block-account events remove matching
 * rows from the shared list.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myfans;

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
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;
import com.cyberia.gartelin.haokanugc.usercenter.myfollowers.MyFollowersModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventBusHelper;
import unnamed.ItemFadeAnimator;
import unnamed.BlockAccountSubscribe;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.LanguageUtil;
import unnamed.UserManager;
import com.cyberia.gartelin.event.EventFollowUserChange;

public class MyFansActivity extends BaseActivity implements View.OnClickListener {

    public static final String UID_KEY = "uid";
    public static final String FROM_KEY = "from";
    private RecyclerView recyclerView;
    private MyFansAdapter adapter;

    /**
     * This list is passed to MyFansAdapter at creation, and rows are only ever added or removed
     * here. Each change to it is followed by an adapter notify or refresh call, so the view and
     * the data stay in step.
     */
    private List<ResponseBody_MyFans.Fans> fans = new ArrayList<>();

    private LinearLayoutManager layoutManager;

    /**
     * Both flags are checked by the scroll listener before it asks for another page. loading is
     * set in onBegin and cleared by every completion path except the empty path, which keeps it
     * set until the recommendation request ends.
     */
    private boolean hasMore = true;
    private boolean loading;
    /**
     * This is a server cursor, not a counter. It starts at 0 and is replaced by the response's
     * index after each successful page.
     */
    private long pageIndex = 0;

    private String userId;

    private RecommendPersonModel recommendModel;

    private TextView titleView;
    private int fromType = 0; //1 来自新粉丝页面

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfans);
        // Registers with both buses. EventBusHelper delivers the block-account removal, and the
        // default bus delivers EventFollowUserChange. The isRegistered check avoids registering the
        // same instance twice.
        EventBusHelper.getInstance().register(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.back).setOnClickListener(this);

        // The extra defaults to 0 when absent, and only the value 1 selects the new-fans title.
        fromType = getIntent().getIntExtra(FROM_KEY,0);
        userId = getIntent().getStringExtra(UID_KEY);

        titleView = findViewById(R.id.title);
        if(fromType == 1){
            titleView.setText(LanguageUtil.getString("newFans", R.string.newFans));
        }else{
            // A null userId, or any id other than the logged-in user's, falls through to the
            // generic fans title.
            if(userId != null && userId.equals(UserManager.getInstance().userId)){
                titleView.setText(LanguageUtil.getString("myFan", R.string.myFan));
            }else{
                titleView.setText(LanguageUtil.getString("fans", R.string.fans));
            }
        }

        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());

        adapter = new MyFansAdapter(this, fans);
        adapter.setSourceInfo("9",userId);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 and 1 are RecyclerView's idle and dragging states, so a page is never
                // requested while a fling is still settling.
                if (newState == 0 || newState == 1) {
                    // This prefetches when the last visible row comes within ten rows of the end.
                    // For example, with 20 fans loaded, position 10 gives 20, which is not greater
                    // than 20, so nothing loads; position 11 gives 21, which starts a load. The
                    // loading check stops a second request while one is in flight.
                    if (hasMore && !loading && layoutManager.findLastVisibleItemPosition() + 10 > fans.size()) {
                        loadFansPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(),
                new PromptLayoutHelper.onPromptListener() {
                    @Override
                    public void showFooterLoading() {
                        adapter.setFooterLoading();
                    }

                    @Override
                    public void hideFooter() {
                        adapter.hideFooter();
                    }

                    @Override
                    public boolean isFooterPrompt() {
                        return adapter != null && fans.size() > 0;
                    }

                    @Override
                    public void onPromptClick(int state) {
                        // A retry reuses the current pageIndex. The cursor only advances on
                        // success, so the page that failed is requested again.
                        loadFansPage();
                    }

                    @Override
                    public void showFooterNoMore() {
                        adapter.setFooterNoMore();
                    }

                    @Override
                    public void showFooterError() {
                        adapter.setFooterError();
                    }
                });
        // The first request goes out with pageIndex 0.
        loadFansPage();
    }

    @Override
    public void onDestroy() {
        EventBusHelper.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String uid = event.mAuthorId;
        boolean isFollow = event.mIsFollowAdd;
        for (int i = 0; i < fans.size(); i++) {
            ResponseBody_MyFans.Fans thisF = fans.get(i);
            if (uid.equals(thisF.userId)) {
                if (isFollow) {
                    thisF.isFollowed = 1;
                    // Following sets both flags together and unfollowing clears both. This matches
                    // the model, which derives isFollowed from isMutual.
                    thisF.isMutual = 1;
                } else {
                    thisF.isFollowed = 0;
                    thisF.isMutual = 0;
                }
            }
        }
        // The adapter is refreshed once after the whole scan, not once for each matching row.
        adapter.refreshFollows();
    }

    private void loadFansPage() {
        MyFansModel model = new MyFansModel(this);
        model.getFansList(pageIndex, userId, new onDataResponseListener<ResponseBody_MyFans>() {
            @Override
            public void onBegin() {
                // getFansList calls onBegin synchronously before sending the request. It skips
                // onBegin entirely when the listener or context is null, and in that case loading
                // is never set.
                loading = true;
                showLoadingLayout();
            }

            @Override
            public void onDataFailed(String errMsg) {
                // Each callback returns early once the activity is destroyed, so late responses
                // never touch views or state.
                if (isDestory()) return;
                loading = false;
                showDataErrorLayout();
                ToastUtils.showToast(MyFansActivity.this, errMsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) return;
                loading = false;
                showNetErrorLayout();
                ToastUtils.showNetError(MyFansActivity.this);
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) return;
                // loading is left true here until loadRecommendedPersons finishes. This keeps the
                // scroll listener from starting another fans request in the meantime.
                hasMore = false;
                loadRecommendedPersons();
            }

            @Override
            public void onDataSucess(ResponseBody_MyFans myFansList) {
                if (isDestory()) return;
                pageIndex = myFansList.index;
                loading = false;
                dismissAllPromptLayout();

                // A page can carry no rows and still update the cursor. In that case it just skips
                // the append.
                if (myFansList.list != null && myFansList.list.size() > 0) {
                    fans.addAll(myFansList.list);
                    adapter.notifyDataSetChanged();
                }
                if (myFansList.hasMore) {
                    hasMore = true;
                } else {
                    // A final page that still carries rows reaches the empty path too.
                    // Recommendations are then appended after those rows rather than replacing
                    // them.
                    onDataEmpty();
                }
            }
        });
    }

    private void loadRecommendedPersons() {
        if (recommendModel == null) recommendModel = new RecommendPersonModel(this);
        recommendModel.getRecommPersonDataRandom(this, 1, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataFailed(String errMsg) {
                if (isDestory()) return;
                loading = false;
                showDataErrorLayout();
                ToastUtils.showToast(MyFansActivity.this, errMsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) return;
                loading = false;
                showNetErrorLayout();
                ToastUtils.showNetError(MyFansActivity.this);
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) return;
                loading = false;
                hasMore = false;
                showNoContentLayout();
            }

            @Override
            public void onDataSucess(List<BasePersonBean> basePersonBeans) {
                if (isDestory()) return;
                // Builds the block as one row with viewType 2, then up to ten persons as viewType
                // 1, then one row with viewType 3. For example, 15 results add 1 + 10 + 1 = 12
                // rows, and 3 results add 5.
                List<ResponseBody_MyFans.Fans> fansList = new ArrayList<>();

                ResponseBody_MyFans.Fans line = new ResponseBody_MyFans.Fans();
                line.viewType = 2;
                fansList.add(line);

                for (int i = 0, max = Math.min(10, basePersonBeans.size()); i < max; i++) {
                    BasePersonBean item = basePersonBeans.get(i);
                    ResponseBody_MyFans.Fans fan = new ResponseBody_MyFans.Fans();
                    MyFollowersModel model = new MyFollowersModel(MyFansActivity.this);
                    fan = model.personToFan(item);
                    fan.viewType = 1;
                    fansList.add(fan);
                }

                ResponseBody_MyFans.Fans lineLast = new ResponseBody_MyFans.Fans();
                lineLast.viewType = 3;
                fansList.add(lineLast);

                fans.addAll(fansList);
                adapter.notifyDataSetChanged();
                loading = false;
                dismissAllPromptLayout();
                // hasMore stays false, so the scroll listener never pages again after the block is
                // shown.
                hasMore = false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Matches are collected first and removed in a second loop. Removing from fans while iterating
     * over it with for-each would throw ConcurrentModificationException. TextUtils.equals also
     * matches two null ids, and null rows are skipped.
     */
    @BlockAccountSubscribe
    public void removeBlockAccount() {
        List<ResponseBody_MyFans.Fans> lk = new ArrayList<>();
        for (ResponseBody_MyFans.Fans s : fans) {
            if (s != null && TextUtils.equals(s.userId, EventBusHelper.getInstance().getUserId()))
                lk.add(s);
        }
        for (ResponseBody_MyFans.Fans s : lk) {
            fans.remove(s);
        }
        adapter.notifyDataSetChanged();
    }
}
