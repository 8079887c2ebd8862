/*
 * Shows a horizontal strip of category tags above a ViewPager with one page per category.
 * loadFindTypes fetches the category list through FindModel, stores it as JSON in
 * SharedPreferences and passes it to loadTypes. If the response is empty, fails or hits a network
 * error, it falls back to that stored list, or leaves a prompt state when nothing is stored.
 * loadTypes refills the shared findTypes list, which both the tag adapter and a fresh pager
 * adapter read. A tag click moves the pager, and a page selection centers its tag in the strip;
 * 200 ms later it pauses the previous page view and resumes the new one, found by its pager tag.
 * initViews must run before any loading or lifecycle method, because it sets activity and every
 * view those methods use.
 */
package com.cyberia.gartelin.haokanugc.find_v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.search.SearchView;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemFadeAnimator;
import unnamed.JsonUtil;
import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.DensityUtils;
import unnamed.PreferenceUtils;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;

public class FindView extends BaseCustomView implements FindView_TagAdapter.onFindTagClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    /**
     * Index of the selected page, in both findTypes and the pager. It is used to look up the
     * active page view by tag and to pick the type passed to the big image flow.
     */
    private int currentPosition = 0;
    private FindView_VPAdapter pagerAdapter;//viewpager adapter
    private FindView_TagAdapter topTypeAdapter;
    private RecyclerView topTypeRecycler;
    /**
     * Set in initViews to 10 dp in pixels. It is the outer padding of the first and last tag, and
     * the margin kept when a clicked tag is scrolled into view.
     */
    private int itemOffset;
    private MainActivity activity;
    /**
     * The page view that last received onResume. It stays null until the pager has a view carrying
     * the current page's tag.
     */
    private BaseCustomView currentView = null;
    private AppBarLayout appBar;
    private int lastPosition = 0;
    private int pageScrollState = 0;//记录ViewPager滑动状态
    private boolean smoothTabSwitch = true;
    private LinearLayoutManager topLayoutManager;
    private SearchView searchView;
    /**
     * A type id requested before the types are loaded. It is kept so that loadTypes can apply it,
     * and setCurrentChannel clears it once the loaded list has been searched.
     */
    private String currentChannel;
    /**
     * One list instance shared with the tag adapter and the pager adapter. It is only refilled,
     * never reassigned, so both adapters keep seeing current data.
     */
    private ArrayList<FindTypeBean> findTypes = new ArrayList<>();
    private View viewPagerLayout;
    private ShimmerFrameLayout shimmerLayout;

    public FindView(@NonNull Context context) {
        this(context, null);
    }

    public FindView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_findview, this, true);
    }

    /**
     * Fades the shimmer out only if it is visible, but always reveals the tag strip and pager.
     * Before initViews, shimmerLayout is null and nothing happens.
     */
    private void hideSkeleton() {
        if (shimmerLayout == null) {
            return;
        }
        FrameLayout loadingLayout = shimmerLayout;
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            shimmerLayout.stopShimmer();
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.view_fade_out);
            shimmerLayout.startAnimation(anim);
            shimmerLayout.setVisibility(GONE);
        }
        topTypeRecycler.setVisibility(VISIBLE);
        viewPagerLayout.setVisibility(VISIBLE);
    }

    /**
     * Swaps the tag strip and pager for the shimmer placeholder and starts it. It is a no-op
     * before initViews.
     */
    private void showSkeleton() {
        Logger.log("finview", "showSkeletonView ");
        if (shimmerLayout == null) {
            return;
        }
        shimmerLayout.setAlpha(1);
        shimmerLayout.setVisibility(View.VISIBLE);
        topTypeRecycler.setVisibility(GONE);
        viewPagerLayout.setVisibility(GONE);
        shimmerLayout.startShimmer();
        Logger.log("finview", "showSkeletonView  +++");
    }

    @Override
    public boolean hasActiveChild() {
        return false;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // If no page has been resumed yet, the current page view is looked up by its tag so that
        // it can still be paused.
        if (currentView == null && pagerAdapter != null) {
            currentView = viewPager.findViewWithTag(pagerAdapter.getItemTag(currentPosition));
        }
        if (currentView != null) {
            currentView.onPause();
        }
    }

    /**
     * Reads the list that loadFindTypes stored under "v1/findpage/top". It returns null when
     * nothing has been stored, so callers check for null as well as size.
     */
    public List<FindTypeBean> getFindCache() {
        SharedPreferences preferences = PreferenceUtils.getPreferences(activity);
        String detailCache = preferences.getString("v1/findpage/top", "");
        if (!TextUtils.isEmpty(detailCache)) {
            List<FindTypeBean> detailPages = (List<FindTypeBean>) JsonUtil.fromJson(detailCache, new TypeToken<List<FindTypeBean>>() {
            }.getType());
            return detailPages;
        }
        return null;
    }

    @Override
    public void showLoadingPrompt() {
        super.showLoadingPrompt();
        // Every call hides the skeleton, so loadTypes and each failure branch of loadFindTypes end
        // with the tag strip and pager visible.
        hideSkeleton();
    }

    @Override
    public void showPromptContent() {
        super.showPromptContent();
        Logger.log("finview", "showLoadingLayout ");
        // The skeleton appears only while no types are loaded. showLoadingPrompt first hides it,
        // via hideSkeleton, and showSkeleton then puts it back in place of the strip and pager.
        if ((findTypes == null || (findTypes != null && findTypes.size() == 0))) {
            showLoadingPrompt();
            showSkeleton();
        }
    }


    /**
     * Replaces the contents of findTypes, which the tag adapter shares by reference, so notifying
     * is enough; a second call replaces the tags and the pager adapter.
     */
    public void loadTypes(List<FindTypeBean> data) {
        // Clearing and refilling, rather than assigning a new list, keeps the tag adapter's
        // reference valid.
        findTypes.clear();
        findTypes.addAll(data);
        topTypeAdapter.notifyDataSetChanged();

        // A new pager adapter is built on every call, over the same list.
        pagerAdapter = new FindView_VPAdapter(activity, viewPager, findTypes);
        viewPager.setAdapter(pagerAdapter);
        Logger.log("wangzixu", "FindItemView loadTypes----");
        // Applies a channel requested before data arrived. At this point findTypes is non-empty
        // and pagerAdapter is set, which setCurrentChannel relies on.
        if (!TextUtils.isEmpty(currentChannel)) {
            setCurrentChannel(currentChannel);
        }
        showLoadingPrompt();
    }

    public void initViews(MainActivity activity) {
        this.activity = activity;
        //顶部加载骨架屏
        shimmerLayout = findViewById(R.id.simmer_frame_layout);
        viewPagerLayout = findViewById(R.id.view_pager_layout);
        TextView search = findViewById(R.id.search);
        search.setText(LanguageUtil.getString("search", R.string.search));
        initPromptLayout(this.activity, FindView.this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void onPromptClick(int previousState) {
                // A retry from the prompt shows the skeleton (when no types are loaded) and
                // fetches again after 500 ms.
                showPromptContent();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFindTypes();
                    }
                }, 500);
            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void hideFooter() {

            }
        });
        topTypeRecycler = findViewById(R.id.recyview_toptype);
        topLayoutManager = new LinearLayoutManager(this.activity
                , LinearLayoutManager.HORIZONTAL, false);
        topTypeRecycler.setLayoutManager(topLayoutManager);
        topTypeRecycler.setHasFixedSize(true);
        topTypeRecycler.setItemAnimator(new ItemFadeAnimator());
        itemOffset = DensityUtils.dpToPx(this.activity, 10.0f);

        topTypeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // A view that is being removed can report NO_POSITION (-1); it falls through to
                // zero offsets.
                final int pos = parent.getChildAdapterPosition(view);
                // outer spacing only before the first and after the last tag
                if (pos == 0) {
                    outRect.set(itemOffset, 0, 0, 0);
                } else if (pos == topTypeAdapter.getContentItemCount() - 1) {
                    outRect.set(0, 0, itemOffset, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        // The adapter holds findTypes by reference, which is why loadTypes only needs
        // notifyDataSetChanged.
        topTypeAdapter = new FindView_TagAdapter(this.activity, findTypes);
        topTypeRecycler.setAdapter(topTypeAdapter);
        topTypeAdapter.setOnFindTagClickListener(this);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(this);
        appBar = findViewById(R.id.appbar);
        findViewById(R.id.serach_person_link).setOnClickListener(this);
    }

    public void loadFindTypes() {

        FindModel model = new FindModel(getContext());
        model.getFindTagType(new onDataResponseListener<List<FindTypeBean>>() {
            @Override
            public void onDataSucess(List<FindTypeBean> data) {
                String dataJson = JsonUtil.toJson(data);
                SharedPreferences preferences = PreferenceUtils.getPreferences(activity);
                // Stored so that getFindCache can restore the tags when a later request comes back
                // empty, fails or has no network.
                preferences.edit().putString("v1/findpage/top", dataJson).apply();

                loadTypes(data);
            }

            @Override
            public void onBegin() {
                showPromptContent();
            }

            @Override
            public void onDataEmpty() {
                // Falls back to the stored list. Without one, each failure callback ends in its
                // own prompt state: releasePrompt here, clearPrompt on failure, showPromptEmpty on
                // network error.
                List<FindTypeBean> cacheData = getFindCache();
                if (cacheData != null && cacheData.size() > 0) {
                    loadTypes(cacheData);
                } else {
                    showLoadingPrompt();
                    releasePrompt();
                }
            }

            @Override
            public void onDataFailed(String errmsg) {
                List<FindTypeBean> cacheData = getFindCache();
                if (cacheData != null && cacheData.size() > 0) {
                    loadTypes(cacheData);
                } else {
                    showLoadingPrompt();
                    clearPrompt();
                }
            }

            @Override
            public void onNetError() {
                List<FindTypeBean> cacheData = getFindCache();
                if (cacheData != null && cacheData.size() > 0) {
                    loadTypes(cacheData);
                } else {
                    showLoadingPrompt();
                    showPromptEmpty();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.serach_person_link) {
            // Each click builds a new SearchView and replaces this view with it in the container.
            searchView = new SearchView(activity);
            searchView.bindActivity(activity);
            replaceInContainer(searchView);
        } else if (id == R.id.layout_nocontent) {
            loadFindTypes();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int oldState = pageScrollState;
        pageScrollState = state;
    }

    /**
     * Pauses the previous page, then finds the page view for currentPosition by its adapter tag
     * and resumes it. onPageSelected removes any pending run before posting, so several selections
     * within 200 ms lead to a single run, for the last position.
     */
    private Runnable updateCurrentView = new Runnable() {

        @Override
        public void run() {
            if (currentView != null) {
                currentView.onPause();
            }
            currentView = viewPager.findViewWithTag(pagerAdapter.getItemTag(currentPosition));

            Logger.log("wangzixu", "FindView mCurrentVpItem = " + currentView);

            if (currentView != null) {
                currentView.onResume();
            }

        }
    };

    @Override
    public void onPageSelected(int position) {
        Logger.log("wangzixu", "FindView onPageSelected = " + position);
        currentPosition = position;
        // The holder is null when the tag for that position isn't bound; then only the page switch
        // and the delayed resume happen.
        FindView_TagAdapter.ViewHolder viewHolder = topTypeAdapter.getHolder(position);
        removeCallbacks(updateCurrentView);
        postDelayed(updateCurrentView, 200);
        if (viewHolder != null) {
            GarteLinApplication.mainHandler.post(new Runnable() {//select pos
                @Override
                public void run() {
                    // Centers the tag on screen. For example, a tag at x = 300 with width 100 has
                    // its center at 350. With a short screen side of 1080, delta = 350 − 540 =
                    // −190, so the strip scrolls left by 190 px.
                    float dest = viewHolder.itemView.getX() + viewHolder.itemView.getWidth() * 0.5f;
                    float delta = dest - GarteLinApplication.screenShortSide * 0.5f;

                    Logger.log("setSelectPos", "onPageSelected dest = " + dest + " , delta = " + delta);

                    topTypeRecycler.smoothScrollBy((int) delta, 0);
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentView == null && pagerAdapter != null) {
            currentView = viewPager.findViewWithTag(pagerAdapter.getItemTag(currentPosition));
        }
        if (currentView != null) {
            currentView.onPause();
        }

        // Sends a stay-time event using endTime when this view pauses.
        new EventTrackLogBuilder()
                .viewId("3")
                .action("10")
                .stayTime(endTime)
                .sendLog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no types loaded, resuming starts a fetch instead of resuming a page.
        if (findTypes.size() == 0) {
            loadFindTypes();
            return;
        }
        if (currentView == null && pagerAdapter != null) {
            currentView = viewPager.findViewWithTag(pagerAdapter.getItemTag(currentPosition));
        }
        if (currentView != null) {
            currentView.onResume();
        } else {
            // If no page view carries the current tag yet, onResume is retried every 500 ms while
            // the view is still resumed, until one is found.
            GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resumed) {
                        onResume();
                    }
                }
            }, 500);
        }

    }

    @Override
    public void onDestroyView() {
        // Only the current page's view is destroyed, and the app bar is expanded again.
        if (viewPager != null && pagerAdapter != null) {
            if (currentView != null) {
                currentView.onDestroyView();
                appBar.setExpanded(true);
            }
        }
    }

    public void openBigImageFlow(DetailPageBean pageBean, String groupId) {
        FindViewBigImageFlowView view = new FindViewBigImageFlowView(activity);

        // Uses the selected type's id and name. If currentPosition is out of range, it falls back
        // to currentChannel and an empty name.
        if (findTypes != null && findTypes.size() > currentPosition) {
            FindTypeBean findTypeBean = findTypes.get(currentPosition);
            view.setupView(activity, pageBean, groupId, String.valueOf(findTypeBean.typeId), findTypeBean.name);
        } else {
            view.setupView(activity, pageBean, groupId, currentChannel, "");
        }

        replaceInContainer(view);
    }

    @Override
    public void onTagClik(final View tagView, int position) {
        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Keeps the clicked tag clear of both edges by itemOffset. With itemOffset = 30, a
                // tag at left = 4 scrolls by −26. A tag whose right edge is at 1070 on a 1080 px
                // short side scrolls by 1070 + 30 − 1080 = 20.
                int left = tagView.getLeft();
                int right = tagView.getRight();
                Logger.log("wangzixu", "onTagClik left = " + left + " , right = " + right);
                if (left < itemOffset) {
                    topTypeRecycler.smoothScrollBy(left - itemOffset, 0);
                } else if (right + itemOffset > GarteLinApplication.screenShortSide) {
                    topTypeRecycler.smoothScrollBy(right + itemOffset - GarteLinApplication.screenShortSide, 0);
                }
            }
        });

        if (pagerAdapter != null) {
            smoothTabSwitch = false;
            // Switching the pager calls onPageSelected, which does the page pause/resume and the
            // strip centering.
            viewPager.setCurrentItem(position, true);
        }

    }

    /**
     * Compares topid with each typeId as a string. On the first match it syncs the strip scroll,
     * the tag selection, the pager's initial position and currentPosition. With no types loaded,
     * the id stays in currentChannel for loadTypes.
     */
    public void setCurrentChannel(String topid) {
        if (TextUtils.isEmpty(topid)) {
            return;
        }
        currentChannel = topid;
        if (findTypes != null && findTypes.size() != 0) {
            for (int i = 0; i < findTypes.size(); i++) {
                if (currentChannel.equals(String.valueOf(findTypes.get(i).typeId))) {
                    topLayoutManager.scrollToPositionWithOffset(i, 0);
                    topTypeAdapter.setSelectPos(i);
                    pagerAdapter.setInitPos(i);
                    currentPosition = i;
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
            // Cleared once loaded types have been searched, whether or not there was a match, so a
            // request is applied only once.
            currentChannel = "";
        }
    }

}
