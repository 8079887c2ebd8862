/*
 * Shows a scrolling list of country codes fetched page by page from CountryCodeSelectModel and
 * hands the tapped entry back by posting an EventCountryCode on EventBus before closing. Paging
 * state in pageIndex, isRequesting and isEndReached is shared by the scroll listener, the guide's
 * retry callback and the callbacks of fetchCountryCodes: onBegin sets isRequesting, each result
 * clears it, and only a success with a non-null result moves pageIndex on. The first request goes
 * out from initList, which needs initViews to have found the RecyclerView.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventCountryCode;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CountryCodeSelect;
import com.gartelin.pictorial.ninetwo.http.models.CountryCodeSelectModel;

import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.DebugLog;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

public class CountryCodeSelectActivity extends Base92Activity {
    private ImageView backButton;
    private RecyclerView countryList;
    private CountryCodeAdapter countryAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Set when an empty page arrives; from then on scrolling requests nothing more.
     */
    private boolean isEndReached;
    /**
     * True from a request's onBegin until its result; blocks overlapping scroll-triggered loads.
     */
    private boolean isRequesting;
    /**
     * Next page to ask for, starting at 1; it stays put on failure, so the next scroll or retry
     * asks for the same page.
     */
    private int pageIndex = 1;
    private int pageSize = 300;
    private List<CountryCodeBean> countryCodes = new ArrayList<>();

    private final View.OnClickListener backClickListener = v -> onBackClick(v);

    private void onBackClick(View view) {
        // Only iv_back is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    @Override
    public void setStatusBarStyle() {
        int STATUS_LIGHT_COLOR = 0;
        StatusBarUtil.setStatusBar(getWindow(), STATUS_LIGHT_COLOR, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country_code_layout);
        // initViews must run first, since initList uses the countryList it finds.
        initViews();
        initList();
    }

    private void initList() {
        // Adapter and layout manager are built only if absent, so a repeat call reuses them.
        if (countryAdapter == null) {
            countryAdapter = new CountryCodeAdapter(this);
        }
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this);
        }
        countryList.setAdapter(countryAdapter);
        countryList.setLayoutManager(layoutManager);
        // Guide event zero is posted before the first fetch and again by fetchCountryCodes in
        // onBegin.
        postGuideEventZero();
        fetchCountryCodes();
        countryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only while idle or dragging, before the end flag is set, and when no
                // request is running.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)
                        && !isEndReached
                        && !isRequesting) {
                    // Loads the next page when fewer than ten rows remain past the last visible
                    // one: with 300 items, last visible 291 gives 301 > 300 and fetches, while 289
                    // gives 299 and does not.
                    if ((layoutManager.findLastVisibleItemPosition() + 10) > countryAdapter.getItemCount()) {
                        fetchCountryCodes();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        countryAdapter.setClickListener(new CountryCodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CountryCodeBean item) {
                // BindPhoneActivity's onSelectCountryCode receives this on the main thread and
                // takes the country and prefix; this screen then closes.
                EventCountryCode eventCountryCode = new EventCountryCode();
                eventCountryCode.setCountryCodeBean(item);
                EventBus.getDefault().post(eventCountryCode);
                onBackPressed();
            }
        });
    }

    public void initViews() {
        backButton = findViewById(R.id.iv_back);
        countryList = findViewById(R.id.country_recycle);
        backButton.setOnClickListener(backClickListener);
        TextView selectCountry = findViewById(R.id.select_country);
        selectCountry.setText(LanguageUtil.getString("selectCountry", R.string.selectCountry));
        // Retrying from the guide refetches the current pageIndex; the footer callbacks do nothing
        // and hasData always reports false.
        initGuide(this, (ViewGroup) findViewById(R.id.contentlayout), new Base92Callbacks.Callback() {
            @Override
            public void onRetry(int guideLayoutType) {
                fetchCountryCodes();
            }

            @Override
            public void hideFooter() {
            }

            @Override
            public void showFooterLoading() {
            }

            @Override
            public void showFooterNoMore() {
            }

            @Override
            public void showFooterError() {
            }

            @Override
            public boolean hasData() {
                return false;
            }
        });
    }

    private void fetchCountryCodes() {
        CountryCodeSelectModel.getCountryCodeList(this, pageIndex, pageSize, new onDataResponseListener<ResponseBody_CountryCodeSelect>() {
            @Override
            public void onBegin() {
                isRequesting = true;
                postGuideEventZero();
            }

            @Override
            public void onDataEmpty() {
                isRequesting = false;
                postGuideEventOne();
                DebugLog.d("test", "onDataEmpty");
                // Empty, failed and network-error guide states are shown only for the first page;
                // an empty later page marks the end of the list.
                if (pageIndex == 1) {
                    postGuideEventThree();
                } else {
                    isEndReached = true;
                }
            }

            @Override
            public void onDataSucess(ResponseBody_CountryCodeSelect countryCodeSelect) {
                DebugLog.d("test", "onDataSucess");
                isRequesting = false;
                postGuideEventOne();
                // isRequesting and the guide are reset even when the result is then dropped
                // because the activity closed.
                if (isActivityClosed()) {
                    return;
                }
                // A null body or result leaves pageIndex and isEndReached unchanged, so the same
                // page can be requested again.
                if (countryCodeSelect == null || countryCodeSelect.result == null) {
                    return;
                }
                // The model reports an empty page as a success, so an empty list ends paging.
                if (countryCodeSelect.result.isEmpty()) {
                    isEndReached = true;
                }
                // The first page replaces the list and later pages are appended; both move
                // pageIndex on.
                if (pageIndex == 1) {
                    countryAdapter.setData(countryCodeSelect.result);
                    pageIndex++;
                } else {
                    countryAdapter.addData(countryCodeSelect.result);
                    pageIndex++;
                }
            }

            @Override
            public void onDataFailed(String msg) {
                postGuideEventOne();
                DebugLog.d("test", "onDataFailed");
                // pageIndex is not moved on, so the next load retries this page.
                isRequesting = false;
                if (pageIndex == 1) {
                    postGuideEventTwo();
                }
            }

            @Override
            public void onNetError() {
                postGuideEventOne();
                DebugLog.d("test", "onNetError");
                isRequesting = false;
                if (pageIndex == 1) {
                    postGuideEventFour();
                }
            }
        });
    }

}
