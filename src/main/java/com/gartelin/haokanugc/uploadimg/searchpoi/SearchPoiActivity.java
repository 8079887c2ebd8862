/*
 * Screen that lets the user pick a nearby place for a picture, backed by paged POI searches
 * through SearchPoiModel. onCreate wires the search box, the list and a prompt helper, then starts
 * the first search around the picture's coordinates. If the App coordinates are empty, it fetches
 * the device location first. Every load goes through loadData, which shares the query,
 * coordinates, page, loading flag and a request counter with its callbacks so stale responses are
 * ignored. SearchPoiAdapter shares mData and calls back selectItem, hideLocation or
 * showCurLocaiton, which end the screen or restart the search.
 */
package com.gartelin.haokanugc.uploadimg.searchpoi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.services.poisearch.PoiSearch;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.GpsUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditText;
    private ImageView mIvClear;
    private RecyclerView mRecyclerView;
    private ArrayList<HkPoiItem> mData = new ArrayList<>();
    private SearchPoiAdapter mAdapter;
    private LinearLayoutManager mManager;
    /**
     * True while a request is in flight. It blocks scroll paging and lets loadData skip a repeat
     * of the same request.
     */
    private boolean mIsLoading;
    private String mSearshStr = "";
    /**
     * Next page to request; it starts at 1 and grows after each successful page.
     */
    private int mPage = 1;
    public boolean mHasMoreData = true;
    private String mImgLatlong;//当前图片经纬度  ,由外界传入

    private String mCurrentLatlong;//当前用于搜索的经纬度
    /**
     * Search radius handed to SearchPoiModel. loadData sets 300 for an empty query and 6000 for a
     * keyword.
     */
    private int mSearchRange = 6000;//搜索范围
    /**
     * Incremented per request; callbacks compare their own number with it to discard responses
     * from older requests.
     */
    private int mRequestSeq;

    PoiSearch.SearchBound mSearchBound;
    public static final String PIC_LOC_POI_ITEM = "poi_item_pic_loc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchpoi);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.statusBarOverrideContent(this);

        Intent intent = getIntent();
        mImgLatlong = intent.getStringExtra(PIC_LOC_POI_ITEM);

        // The retry click reloads the current query and coordinates without clearing the list. The
        // footer callbacks route loading, error and no-more states to the adapter, and
        // isFooterPrompt is true only when the adapter exists and the list holds rows.
        setPromptLayoutHelper(this, (ViewGroup) findViewById(R.id.loading_frame), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int id) {
                loadData(mSearshStr, false, mCurrentLatlong);
            }

            @Override
            public boolean isFooterPrompt() {
                return mAdapter != null && mData.size() > 0;
            }

            @Override
            public void hideFooter() {
                mAdapter.hideFooter();
            }

            @Override
            public void showFooterNoMore() {
                mAdapter.setFooterNoMore();
            }

            @Override
            public void showFooterError() {
                mAdapter.setFooterError();
            }

            @Override
            public void showFooterLoading() {
                mAdapter.setFooterLoading();
            }
        });
        mEditText = (EditText) findViewById(R.id.etlayout);
        mIvClear = (ImageView) findViewById(R.id.iv_edit_clear);
        mIvClear.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);

        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SearchPoiAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages when scrolling stops within five rows of the end. With 22 rows and the
                // last visible row at position 18, 18 + 5 > 22 triggers the next page; mData
                // includes the two fixed rows.
                if (!mIsLoading && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mHasMoreData && mManager.findLastVisibleItemPosition() + 5 > mData.size()) {
                        loadData(mSearshStr, false, mCurrentLatlong);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit restarts the search from page 1 with empty coordinates, which
                // loadData replaces with the device position. The picture coordinates are
                // therefore used only until the first edit.
                String trim = editable.toString();
                if (TextUtils.isEmpty(trim)) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
                loadData(trim, true, "");
            }
        });
        // Without a stored device position, the location is fetched first. mIsLoading stays true
        // meanwhile to keep scrolling from paging, and both success and failure continue with the
        // picture coordinates.
        if (TextUtils.isEmpty(App.sLatitude) || TextUtils.isEmpty(App.sLongitude)) {
            showLoadingLayout();
            mIsLoading = true;
            GpsUtil.location(this, new GpsUtil.MyLocationListener() {
                @Override
                public void locationSuccess() {
                    mIsLoading = false;
                    loadData("", true, mImgLatlong);
                }

                @Override
                public void locationFailed(String str) {
                    mIsLoading = false;
                    loadData("", true, mImgLatlong);
                }
            });
        } else {
            loadData("", true, mImgLatlong);
        }
    }

    /**
     * 点击 不显示位置
     */
    public void hideLocation() {
        // Leaves through back navigation without setting a result.
        onBackPressed();
    }

    /**
     * 点击 显示当前位置
     */
    public void showCurLocaiton() {
        // Clearing the text already fires the watcher's reload. The explicit call below may start
        // another request, and the request counter keeps only the newest response.
        mEditText.setText("");
        loadData("", true, "");
    }

    /**
     * 点击 列表item回传实体  文字由ui自行处理
     */
    public void selectItem(HkPoiItem bean) {
        Intent intent = new Intent();
        // Only a real POI (type 0) travels back under "poi". A null item or a fixed-row item
        // returns RESULT_OK with an empty intent.
        if (bean != null && bean.type == 0) {
            intent.putExtra("poi", bean);
        }//否则传回空对象  用户表达一起清除
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * Starts a POI request for iText around longLat. isClearOld resets the search to page 1;
     * otherwise the next page is appended.
     */
    public void loadData(final String iText, boolean isClearOld, String longLat) {
        // Skips only a duplicate of the request already in flight. mCurrentLatlong holds the
        // coordinates after the fallback below, so a call with empty longLat differs from it
        // whenever the device position is known.
        if (TextUtils.equals(iText, mSearshStr) && TextUtils.equals(longLat, mCurrentLatlong) && mIsLoading) {
            return;
        }
        if (TextUtils.isEmpty(iText)) {
            mSearchRange = 300;
        } else {
            mSearchRange = 6000;
        }

        // A call made while on page 1 also resets, so a retry after a failed first page starts
        // from an empty list.
        if (isClearOld || mPage == 1) {
            mPage = 1;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.hideFooter();
            mHasMoreData = true;
        }
        // Empty coordinates fall back to the device position as "latitude,longitude". If that is
        // unknown too, the empty value is passed on.
        if (TextUtils.isEmpty(longLat) && !TextUtils.isEmpty(App.sLatitude) && !TextUtils.isEmpty(App.sLongitude)) {
            longLat = App.sLatitude + "," + App.sLongitude;
        }
        mCurrentLatlong = longLat;
        mSearshStr = iText;
        final int requestId = ++mRequestSeq;
        SearchPoiModel model = new SearchPoiModel();
        // latlong2longlat reorders the stored "latitude,longitude" string for the search call.
        // mPage is read here, before any response increments it.
        model.getPois(this, iText, mPage, SearchPoiModel.latlong2longlat(mCurrentLatlong, ","), null, mSearchRange, new onDataResponseListener<List<HkPoiItem>>() {

            @Override
            public void onBegin() {
                mIsLoading = true;
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(List<HkPoiItem> data) {
                if (mIsDestory) {
                    return;
                }

                // Drops the result if the query changed or a newer request started. For example,
                // request 3 answering after request 4 was issued is ignored.
                if (!TextUtils.equals(mSearshStr, iText) || requestId != mRequestSeq) {
                    return;
                }

                mIsLoading = false;
                // The two fixed action rows lead the first page, so real POIs start at position 2
                // and the adapter's position-0 check maps to "不显示位置".
                if (mData.size() == 0 || mPage == 1) {
                    HkPoiItem item = new HkPoiItem();
                    item.type = 1;//地图小人图片类型
                    item.poiTitle = "不显示位置";
                    mData.add(item);
                    HkPoiItem item2 = new HkPoiItem();
                    item2.poiTitle = "显示当前位置";
                    item2.type = 1;
                    mData.add(item2);
                }
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
                dismissAllPromptLayout();

                mPage++;
                mHasMoreData = true;
                // A page of fewer than 20 items is taken as the last one; an empty page also shows
                // the no-content layout.
                if (data.size() < 20) {
                    mHasMoreData = false;
                    if (data.size() == 0) {
                        onDataEmpty();
                    }
                }
            }

            @Override
            public void onDataEmpty() {
                if (mIsDestory) {
                    return;
                }

                if (!TextUtils.equals(mSearshStr, iText) || requestId != mRequestSeq) {
                    return;
                }
                mIsLoading = false;
                mHasMoreData = false;
                showNoContentLayout();
            }

            @Override
            public void onDataFailed(String msg) {

                if (mIsDestory) {
                    return;
                }

                if (!TextUtils.equals(mSearshStr, iText) || requestId != mRequestSeq) {
                    return;
                }
                mIsLoading = false;
                showDataErrorLayout();
            }

            @Override
            public void onNetError() {

                if (mIsDestory) {
                    return;
                }

                if (!TextUtils.equals(mSearshStr, iText) || requestId != mRequestSeq) {
                    return;
                }
                mIsLoading = false;
                showNetErrorLayout();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            onBackPressed();
        } else if (id == R.id.iv_edit_clear) {
            // Clearing the text triggers the watcher, which reloads places near the device
            // position.
            mEditText.setText("");
        }
    }

}
