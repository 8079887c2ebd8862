/*
 * Lets the user pick a point of interest near a location, optionally narrowed by a typed keyword.
 * On create it searches around the location passed in the intent. Without one, it asks for
 * location permission, calls GpsUtil.location and then searches around the application's stored
 * coordinates. Every search goes through searchPois: text edits, paging when scrolling near the
 * end, prompt retries and the location callbacks. searchPois shares keyword, latlong, pageIndex,
 * loading and hasMore with its reply callbacks, and those callbacks drop replies whose keyword no
 * longer matches. finishWithResult puts a picked nearby item into the activity result.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.searchpoi;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityResultDispatcher;
import unnamed.ClickUtils;
import unnamed.ItemFadeAnimator;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.util.GpsUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;

/**
 * 搜索
 */
public class SearchPoiActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SearchPoiAdapter adapter;
    /**
     * Backs the adapter. searchPois empties it on a fresh search and appends each page, with a "no
     * address" entry placed first on the first page.
     */
    private ArrayList<HkPoiItem> poiItems = new ArrayList<HkPoiItem>();

    private EditText searchEdit;
    private ImageView clearView;

    /**
     * keyword and latlong hold the values of the latest search, and reply callbacks compare
     * against them to discard stale replies.
     */
    private String keyword = "";//搜索关键字
    private String latlong;
    /**
     * Location string taken from the intent, in the same latitude,longitude order built from the
     * application's coordinates. When set, no location request is made at start, and a denied
     * permission does not close the screen.
     */
    private String picLoc;

    /**
     * One-based index of the next page to request, raised by one after each successful page.
     */
    private int pageIndex = 1;
    /**
     * Set while a location fix or a request is under way. It blocks scroll paging and makes a
     * repeat of the same search return early.
     */
    private boolean loading;
    /**
     * Cleared once a page brings fewer than 15 items or the search is empty, which stops scroll
     * paging until the next fresh search.
     */
    public boolean hasMore = true;

    /**
     * Radius sent with each request. searchPois sets it to 300 for an empty keyword and to 6000
     * otherwise.
     */
    private int searchRadius = 6 * 1000;


    /**
     * Intent extra key for the photo's location string.
     */
    public static final String EXTRA_POI_PIC_LOC = "poi_item_pic_loc";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchpoi);
        picLoc = getIntent().getStringExtra(EXTRA_POI_PIC_LOC);
        // The helper's footer callbacks go to the adapter. isFooterPrompt is true only when the
        // list already holds items.
        setPromptLayoutHelper(this, (ViewGroup) findViewById(R.id.loading_frame), new PromptLayoutHelper.onPromptListener() {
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
                if (adapter != null && poiItems.size() > 0) {
                    return true;
                }
                return false;
            }

            @Override
            public void onPromptClick(int n) {
                // A retry reruns the current keyword and location without forcing a refresh. It
                // goes on from pageIndex, or starts at page 1 again if nothing has loaded yet.
                searchPois(keyword, false, latlong);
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
        searchEdit = (EditText) findViewById(R.id.searchlayout_et);
        clearView = (ImageView) findViewById(R.id.searchlayout_clear);
        clearView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        searchEdit.setHint(LanguageUtil.getString("whereAreYou", R.string.whereAreYou));

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(LanguageUtil.getString("selectPhotoAddress", R.string.selectPhotoAddress));

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        ItemFadeAnimator itemAnimator = new ItemFadeAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        adapter = new SearchPoiAdapter(this, poiItems);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (loading) {
                    return;
                }

                // State 0 is the idle scroll state. The next page loads once the last visible
                // position is within 10 of the end: with 20 items and position 11 visible, 11 + 10
                // = 21 > 20, so it loads.
                if (newState == 0) {
                    if (hasMore && layoutManager.findLastVisibleItemPosition() + 10 > poiItems.size()) {
                        //当列表也划到底部时，加载是否有更多数据
                        searchPois(keyword, false, latlong);
                    }
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This local keyword shadows the field, so searchPois can compare the new text
                // against the previous search.
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
                // Every edit starts a fresh search at the current location, or at the
                // application's stored coordinates if none is known yet.
                searchPois(keyword, true, latlong);
            }
        });

        // With no photo location, the permission and location flow runs first. Otherwise the
        // photo's spot is searched with an empty keyword, so the 300 radius applies.
        if (TextUtils.isEmpty(picLoc)) {
            startLocation();
        } else {
            //获取图片自带的地理位置
            searchPois("", true, picLoc);
        }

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
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void startLocation() {
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        if (locationListener != null) {
            final String[] permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            // If permissions still have to be granted, the dispatcher asks for them and can show a
            // settings prompt. Otherwise location starts at once.
            if (ActivityResultDispatcher.getInstance().shouldRequestPermissions(this, permissions)) {
                ActivityResultDispatcher.getInstance().requestPermissions(this, permissions, 101, 102, true, LanguageUtil.getString("locationSettingsTips", R.string.locationSettingsTips),
                        LanguageUtil.getString("openSettings", R.string.openSettings), new ActivityResultDispatcher.PermissionCallback() {
                    @Override
                    public void onResult(String[] s, List<String> permissionAllow, List<String> permissionDenied) {
                        ActivityResultDispatcher.getInstance().reportPermissionResult("0", s, permissionAllow, permissionDenied);
                        // With nothing granted and no photo location, there is nothing to search
                        // around, so the screen closes.
                        if (permissionAllow == null || permissionAllow.size() <= 0) {
                            if (TextUtils.isEmpty(picLoc)) {
                                onBackPressed();
                            }
                        } else {
                            showLoadingLayout();
                            // loading stays true until a location callback clears it, so scroll
                            // paging cannot start a search meanwhile.
                            loading = true;
                            GpsUtil.location(SearchPoiActivity.this, locationListener);
                        }
                    }
                });
            } else {
                showLoadingLayout();
                loading = true;
                GpsUtil.location(SearchPoiActivity.this, locationListener);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return for request 1002 runs the permission flow again.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            requestLocationPermission();
        }
    }

    //定位事件回调
    private GpsUtil.MyLocationListener locationListener = new GpsUtil.MyLocationListener() {

        @Override
        public void locationSuccess() {
            // Success and failure both search with an empty location, which picks up the
            // application's coordinates if they are set.
            loading = false;
            searchPois("", true, "");
        }

        @Override
        public void locationFailed(String error) {
            loading = false;
            searchPois("", true, "");
        }
    };

    /**
     * Returns RESULT_OK with an empty intent, the same result finishWithResult gives for an item
     * that is not type 0.
     */
    public void finishWithoutResult() {
        setResult(RESULT_OK, new Intent());
        onBackPressed();
    }

    /**
     * Skips the call when the keyword and location equal the stored ones and a search is in
     * flight, which drops repeats from text events or scrolling. The guard compares the raw
     * latlong argument before it is filled in. Location callbacks pass "", while the stored value
     * may hold the application's coordinates, so those calls are never skipped.
     */
    public void searchPois(final String keyword, final boolean forceRefresh, String latlong) {
        if (
                TextUtils.equals(keyword, this.keyword)
                        &&
                        TextUtils.equals(latlong, this.latlong)
                        &&
                        loading
        ) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            searchRadius = 300;
        } else {
            searchRadius = 6 * 1000;
        }
        // While still on page 1, a call without forceRefresh also starts over and clears the list.
        if (forceRefresh || pageIndex == 1) {
            pageIndex = 1;
            poiItems.clear();
            adapter.notifyDataSetChanged();
            adapter.hideFooter();
            hasMore = true;
        }
        // An empty location falls back to the application's coordinates. For example, latitude
        // 31.2 and longitude 121.4 give "31.2,121.4", which latlong2longlat sends as "121.4,31.2".
        if (
                TextUtils.isEmpty(latlong)
                        &&
                        !TextUtils.isEmpty(GarteLinApplication.latitude)
                        &&
                        !TextUtils.isEmpty(GarteLinApplication.longitude)
        ) {
            latlong = GarteLinApplication.latitude + "," + GarteLinApplication.longitude;
        }
        // Stored before the request so the callbacks can tell whether the keyword or location
        // has changed since they were sent.
        this.latlong = latlong;
        this.keyword = keyword;
        // Final copy of the location this request was sent with, compared in the success callback.
        final String requestLatlong = latlong;
        new SearchPoiModel(this)
                .getPois(keyword, pageIndex,
                        SearchPoiModel.latlong2longlat(latlong, ","),
                        null,
                        searchRadius,
                        new onDataResponseListener<List<HkPoiItem>>() {
                            @Override
                            public void onDataSucess(List<HkPoiItem> data) {
                                // Ignores replies that arrive after destroy or after the keyword
                                // or location has changed.
                                if (mIsDestory || !TextUtils.equals(SearchPoiActivity.this.keyword, keyword)
                                        || !TextUtils.equals(SearchPoiActivity.this.latlong, requestLatlong)) {
                                    return;
                                }
                                loading = false;
                                // Inserts a type 1 entry, titled with the "no address" text, at
                                // the front of the first page.
                                if (poiItems.size() == 0 || pageIndex == 1) {
                                    //第一页时在最前面加上不显示地址的选项
                                    HkPoiItem itemAdd = new HkPoiItem();
                                    itemAdd.type = 1;
                                    itemAdd.poiTitle = LanguageUtil.getString("noShowAddress", R.string.noShowAddress);
                                    poiItems.add(itemAdd);
                                }
                                poiItems.addAll(data);
                                adapter.notifyDataSetChanged();
                                dismissAllPromptLayout();

                                pageIndex++;
                                hasMore = true;
                                // 15 is the page size the model requests, so a shorter page means
                                // no further pages.
                                if (data.size() < 15) {
                                    if (data.size() == 0) {
                                        onDataEmpty();
                                    }
                                    hasMore = false;
                                }
                            }

                            @Override
                            public void onBegin() {
                                loading = true;
                                showLoadingLayout();
                            }

                            @Override
                            public void onDataEmpty() {
                                // This check, like those in onDataFailed and onNetError, compares
                                // only the keyword.
                                if (mIsDestory || !TextUtils.equals(SearchPoiActivity.this.keyword, keyword)) {
                                    return;
                                }
                                loading = false;
                                //搜索不到结果直接显示空页面
                                hasMore = false;
                                // An empty reply shows the full no-content layout, whatever page
                                // was requested.
                                showNoContentLayout();
                            }

                            @Override
                            public void onDataFailed(String err) {
                                if (mIsDestory || !TextUtils.equals(SearchPoiActivity.this.keyword, keyword)) {
                                    return;
                                }
                                loading = false;
                                showDataErrorLayout();
                            }

                            @Override
                            public void onNetError() {
                                if (mIsDestory || !TextUtils.equals(SearchPoiActivity.this.keyword, keyword)) {
                                    return;
                                }
                                loading = false;
                                showNetErrorLayout();
                            }
                        });
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat clicks on the same view are ignored.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_location://更新位置
                startLocation();
                break;

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.searchlayout_clear://点击了清除按钮,文本框中的字清空
                // Clearing the text fires afterTextChanged, which starts a fresh search with an
                // empty keyword.
                searchEdit.setText("");
                break;
        }
    }

    public void finishWithResult(HkPoiItem poiItem) {
        Intent intent = new Intent();
        // Only type 0 items, the nearby points of interest, go into the result under "poi". The
        // "no address" entry returns an intent with no extra.
        if (poiItem != null && poiItem.type == 0) {
            //附近的兴趣点
            intent.putExtra("poi", poiItem);
        }
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

}
