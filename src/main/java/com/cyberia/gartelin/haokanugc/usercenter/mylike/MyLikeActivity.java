/*
 * Shows a paged list of like entries for the group whose id arrives in the intent, fetching each
 * page through MyLikeModel. loadLikeList requests the current pageIndex. Each non-empty page is
 * appended to likeList, which the adapter holds by reference, and then pageIndex advances. The
 * scroll listener asks for the next page near the end of the list, and the loading and hasMore
 * flags stop duplicate or useless requests. The first page's body is kept in likeBody so the empty
 * view can show a visitor count, and the prompt-helper callbacks send footer states to the
 * adapter.
 */
package com.cyberia.gartelin.haokanugc.usercenter.mylike;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyLikes;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.ItemFadeAnimator;
import unnamed.ToastUtils;
import com.cyberia.gartelin.foundation.util.FormatUtil;

public class MyLikeActivity extends BaseActivity implements View.OnClickListener{
    public static String GROUP_ID_EXTRA = "groupid";
    private String groupId;
    private TextView titleView;
    private RecyclerView recyclerView;
    private MyLikeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter receives this same list instance, so every addAll here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<ResponseBody_MyLikes.LikeListBean> likeList = new ArrayList<>();
    /**
     * Only hasMore is initialised to true; loading starts at the default false.
     */
    public boolean loading,hasMore = true;
    /**
     * Starts at 1 and is incremented only after a non-empty page, so a retry after a failure asks
     * for the same page again; the value 1 also marks the first response in onDataSucess.
     */
    public int pageIndex = 1;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
    private ResponseBody_MyLikes likeBody;
    /**
     * Returns 0 until the first page has arrived, and also when the reported count is zero or
     * negative.
     */
    public int getVisitorCount(){
        return likeBody!=null && likeBody.visitorCount>0 ? likeBody.visitorCount : 0;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylikes);

        findViewById(R.id.iv_back).setOnClickListener(this);
        groupId = getIntent().getStringExtra(GROUP_ID_EXTRA);
        titleView = findViewById(R.id.title);
        titleView.setText(LanguageUtil.getString("whoOrderedPraise",R.string.whoOrderedPraise));
        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());
        adapter = new MyLikeAdapter(this, likeList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked both when scrolling stops and when a drag begins, so a short
                // first page can still trigger the next request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //控制分页
                    if (hasMore && !loading) {
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        int threhold = 10; //滑动到距离最后一元素10个元素时，开始加载下一页
                        // Loads when the last visible position is within 10 of the list end: with
                        // 15 items and position 6 visible, 6+10=16 > 15 loads; with 40 items and
                        // position 20, 30 > 40 does not.
                        if (lastPosition + threhold > likeList.size()) {
                            loadLikeList();
                        }
                    }
                }
            }
        });


        setPromptLayoutHelper(this, (ViewGroup) findViewById(R.id.contentlayout), new PromptLayoutHelper.onPromptListener() {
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
                // Footer prompts apply only once at least one like entry is in the list.
                return adapter != null && likeList.size() > 0;
            }

            @Override
            public void onPromptClick(int loadItem) {
                // Retries with the unchanged pageIndex, because a failed request never increments
                // it.
                loadLikeList();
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

        // The initial request, for page 1.
        loadLikeList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void loadLikeList(){
        // A new model is created for each page. Because the model calls onBegin synchronously,
        // loading is set before any further scroll event can start a second request.
        new MyLikeModel(this).getLikeList(pageIndex,groupId, new onDataResponseListener<ResponseBody_MyLikes>() {
            @Override
            public void onDataEmpty() {
                // Each result callback returns early if the activity is already destroyed, so no
                // view is touched after teardown.
                if (isDestory())return;
                loading = false;
                // An empty page ends paging for good, since the scroll listener checks hasMore.
                hasMore = false;
                // likeBody holds the first page's body, so the empty text is replaced with the
                // visitor count only when that count is positive.
                if (likeBody != null && likeBody.visitorCount > 0){
                    TextView emptyText = mPromptLayoutHelper.getNoContentLayout().findViewById(R.id.empty_title);
                    emptyText.setText(LanguageUtil.formatString("vistorNum",R.string.vistorNum, FormatUtil.INSTANCE.formatRank(likeBody.visitorCount, "")));
                }
                showNoContentLayout();
            }

            @Override
            public void onNetError() {
                if (isDestory())return;
                loading = false;
                dismissAllPromptLayout();
                adapter.hideFooter();
                // The full-screen error layout appears only when nothing is listed; otherwise only
                // the footer is hidden and a toast is shown.
                if (likeList.size() == 0){
                    showNetErrorLayout();
                }
                ToastUtils.showNetErrorToast(MyLikeActivity.this);
            }

            @Override
            public void onDataFailed(String errmsg) {
                if (isDestory())return;
                loading = false;
                dismissAllPromptLayout();
                adapter.hideFooter();
                if (likeList.size() == 0){
                    showNetErrorLayout();
                }
                ToastUtils.showToast(MyLikeActivity.this,errmsg);
            }

            @Override
            public void onBegin() {
                loading = true;
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_MyLikes body) {
                if (isDestory())return;
                // Only the first page's body is kept, so later pages cannot change the visitor
                // count.
                if (pageIndex == 1){
                    likeBody = body;
                }
                List<ResponseBody_MyLikes.LikeListBean> likes = body.list;

                if (likes == null || likes.size() == 0){
                    // A success whose list is null or empty is handled exactly like onDataEmpty
                    // and ends paging.
                    onDataEmpty();
                }else {
                    loading = false;
                    dismissAllPromptLayout();
                    likeList.addAll(likes);
                    adapter.notifyDataSetChanged();
                    // Any non-empty page re-enables paging; only an empty page turns it off.
                    hasMore = true;
                    pageIndex++;
                    // Keeps chaining requests until at least 20 entries are held: if page 1
                    // returns 8 entries, page 2 is requested at once; once the total reaches 20 or
                    // more, the loading footer is shown instead.
                    if (likeList.size()<20){
                        loadLikeList();
                    }else {
                        adapter.setFooterLoading();
                    }
                }
            }
        });
    }
}
