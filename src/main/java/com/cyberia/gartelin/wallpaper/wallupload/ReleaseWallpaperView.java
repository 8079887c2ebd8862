/*
 * Publishing screen for one chosen wallpaper: it shows the image preview, takes a description and
 * an optional place, then starts the release. bind must run before any click, result or setPoiItem
 * call, because those use the views and fields it assigns. A place comes either from the
 * horizontal suggestion strip filled by loadNearbyPois or from SearchPoiActivity, whose result
 * returns through onActivityResult. Both paths end in setPoiItem, which switches between the strip
 * and a card showing the chosen place. Release builds a ReleaseWallpaperTask, posts
 * EventReleaseWallpaperBegin on EventBus, starts the task, and after 200 ms shows a loading prompt
 * and leaves the screen.
 */
package com.cyberia.gartelin.wallpaper.wallupload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiModel;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgAdapterLocation;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperBegin;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ItemFadeAnimator;
import unnamed.LanguageUtil;
import unnamed.ClickUtils;
import unnamed.DensityUtils;
import com.bumptech.glide.Glide;

/**
 * 发布壁纸页面
 */
public class ReleaseWallpaperView extends BaseCustomView implements View.OnClickListener {
    /**
     * Shared by both places that launch SearchPoiActivity; onActivityResult only reads the "poi"
     * extra for results carrying this code.
     */
    private static final int REQUEST_CODE_POI = 100;
    public UploadWallpaperActivity activity;
    public ImageView previewImage;
    public EditText descInput;
    public SelectImgBean imgBean;
    private TextView locationTitle;
    private TextView locationDesc;
    private View moreLocationView;
    private View locationLayout;
    private RecyclerView locationRecycler;
    /**
     * Currently attached place, null when none; read at release time and by the suggestion
     * callback to decide whether the strip may be shown.
     */
    private HkPoiItem poiItem;
    private UploadImgAdapterLocation poiAdapter;
    /**
     * Handed to poiAdapter by reference, so it is refilled in place and never replaced; replacing
     * it would leave the adapter showing the old list.
     */
    private List<HkPoiItem> poiItems = new ArrayList<>();
    /**
     * Origin code received from the activity and copied onto the release event.
     */
    private int whereFromState;

    public ReleaseWallpaperView(@NonNull Context context) {
        this(context, null);
    }

    public ReleaseWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReleaseWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true puts the layout inside this view, which lets bind find
        // its children with findViewById.
        LayoutInflater.from(context).inflate(R.layout.releasewallpaperview, this, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only when it is RESULT_OK with non-null data, so a cancelled search
        // keeps the current place; if the "poi" extra is absent, getParcelableExtra yields null
        // and setPoiItem clears the place.
        if(requestCode == REQUEST_CODE_POI) {
            if(resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    setPoiItem((HkPoiItem) data.getParcelableExtra("poi"));
                }
            }
        }
    }

    /**
     * Stores the activity, image and origin code, wires the buttons and localized texts, styles
     * the bars, sets up the place strip and finally requests nearby suggestions.
     */
    public void bind(UploadWallpaperActivity activity, SelectImgBean imgBean, int wallpaperState) {
        this.activity = activity;
        this.imgBean = imgBean;
        this.whereFromState = wallpaperState;

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_release).setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_release)).setText(LanguageUtil.getString("release", R.string.release));
        ((TextView)findViewById(R.id.upload_little_tips)).setText(LanguageUtil.getString("uploadLittleTips", R.string.uploadLittleTips));
        ((TextView)findViewById(R.id.recommendTips)).setText(LanguageUtil.getString("recommendTips", R.string.recommendTips));
        ((TextView)findViewById(R.id.recive_more_ren_qi)).setText(LanguageUtil.getString("recieveMoreRenQi", R.string.recieveMoreRenQi));

        previewImage = findViewById(R.id.iv_preview);
        descInput = findViewById(R.id.et_desc);
        descInput.setHint(LanguageUtil.getString("sologon", R.string.sologon) + "...");

        // The preview load is skipped when there is no image or when the activity reports it is
        // destroyed.
        if(this.imgBean != null && this.activity != null && !this.activity.isDestory()) {
            Glide.with(activity).load(imgBean.getImgUrl()).into(previewImage);
        }


        // reset() drops the bar settings applied earlier by the select screen before this screen's
        // top-bar colour and dark icons are applied.
        ImmersionBar.with(this.activity)
                .reset()
                .statusBarColor(R.color.topbarbgcolor)
                .navigationBarColor(R.color.topbarbgcolor)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarDarkIcon(true, 0.2f)
                .fitsSystemWindows(true)
                .init();


        // The prompt layout is used here only for the release states (content, loading); footer
        // prompts are disabled and prompt clicks are ignored.
        this.initPromptLayout(this.activity, this, new PromptLayoutHelper.onPromptListener(){

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void hideFooter() {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void onPromptClick(int state) {

            }
        });



        this.moreLocationView = findViewById(R.id.more_location);
        this.locationRecycler = findViewById(R.id.recycleview_location);
        this.locationLayout = findViewById(R.id.layout_location);
        this.locationTitle = this.locationLayout.findViewById(R.id.tv_location_title);
        this.locationDesc = this.locationLayout.findViewById(R.id.tv_location_desc);

        this.locationLayout.findViewById(R.id.iv_closelocation).setOnClickListener(this);
        this.moreLocationView.setOnClickListener(this);


        LinearLayoutManager manager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        locationRecycler.setLayoutManager(manager);
        locationRecycler.setHasFixedSize(true);
        locationRecycler.setItemAnimator(new ItemFadeAnimator());
        locationRecycler.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // Only the first suggestion gets a 15dp left inset, so the strip starts indented
                // while the items after it sit flush against each other.
                if (pos == 0) {
                    outRect.set(DensityUtils.dip2px(ReleaseWallpaperView.this.activity, 15.0f), 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }

            }
        });


        this.poiAdapter = new UploadImgAdapterLocation(this.activity, new UploadImgAdapterLocation.UploadImgAdapterListener() {
            @Override
            public void onItemClick(HkPoiItem bean) {
                // A click that delivers null opens the full place search; any other item is
                // attached directly.
                if(bean == null) {
                    Intent intent = new Intent(ReleaseWallpaperView.this.activity, SearchPoiActivity.class);
                    // The photo's shooting coordinate is forwarded to the search screen only when
                    // it is non-empty.
                    if(imgBean != null && !TextUtils.isEmpty(ReleaseWallpaperView.this.imgBean.getShootXY())) {
                        intent.putExtra("poi_item_pic_loc", ReleaseWallpaperView.this.imgBean.getShootXY());
                    }
                    ReleaseWallpaperView.this.activity.startActivityForResult(intent, REQUEST_CODE_POI);
                } else {
                    setPoiItem(bean);
                }
            }
        }, poiItems);
        locationRecycler.setAdapter(poiAdapter);
        // Called after the adapter is attached, because the success callback notifies poiAdapter.
        this.loadNearbyPois();

    }

    /**
     * The coordinate comes from the photo's shootXY. If that is empty, it comes from
     * GarteLinApplication's loginKey and channelName joined by a comma, when both are non-empty.
     * With neither, the suggestion strip is hidden and nothing is requested.
     */
    private void loadNearbyPois() {
        // Without a photo there is no coordinate source, so nothing is requested and the strip's
        // visibility is left unchanged.
        if(this.imgBean == null) {
            return;
        }

        String coordinate = this.imgBean.getShootXY();
        if(TextUtils.isEmpty(coordinate)) {
            if(!TextUtils.isEmpty(GarteLinApplication.loginKey) && !TextUtils.isEmpty(GarteLinApplication.channelName)) {
                coordinate = GarteLinApplication.loginKey + "," + GarteLinApplication.channelName;
            }
        }

        if(TextUtils.isEmpty(coordinate)) {
            this.locationRecycler.setVisibility(GONE);
            return;
        }

        SearchPoiModel model = new SearchPoiModel(this.getContext());

        String latlong = SearchPoiModel.latlong2longlat(coordinate, ",");

        // Only success is handled; failures, network errors and empty results leave the strip as
        // it was.
        model.getPois("", 1, latlong, null, 3000, new onDataResponseListener<List<HkPoiItem>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<HkPoiItem> pois) {
                // Results that arrive after the view has stopped are dropped.
                if(isStopped()) {
                    return;
                }

                // While a place is attached, the strip stays hidden but the list is still
                // refreshed, so clearing the place later can show the suggestions.
                if(poiItem == null) {
                    locationRecycler.setVisibility(View.VISIBLE);
                }
                poiItems.clear();
                poiItems.addAll(pois);
                poiAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDataFailed(String reason) {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onDataEmpty() {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are ignored for every button handled here.
        if(ClickUtils.isFastClick(view)) {
            return;
        }

        switch(view.getId()) {
            case R.id.more_location:
                {
                    Intent intent = new Intent(activity, SearchPoiActivity.class);
                    if(imgBean != null && !TextUtils.isEmpty(imgBean.getShootXY())) {
                        intent.putExtra("poi_item_pic_loc", imgBean.getShootXY());
                    }
                    activity.startActivityForResult(intent, REQUEST_CODE_POI);
                }
                break;
            case R.id.iv_closelocation:
                // Removing the chosen place brings back the "more" entry and, if suggestions
                // exist, the strip.
                setPoiItem(null);
                break;
            case R.id.iv_back:
                if(activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.tv_release:
                {
                    // Nothing can be released without an image URL.
                    if(imgBean == null || TextUtils.isEmpty(imgBean.getImgUrl())) {
                        return;
                    }

                    // The prompt is shown on the first tap, so a second tap during the 200 ms
                    // delay returns here and no second task is created.
                    if (this.isPromptShowing()) {
                        return;
                    }

                    this.showPromptContent();
                    String text = descInput.getText().toString();
                    text = text==null ? "":text;
                    // Captures the URL, the description and the place as they are at the moment of
                    // the tap.
                    ReleaseWallpaperTask uploadBean = new ReleaseWallpaperTask(imgBean.getImgUrl(), text, this.poiItem);
                    final EventReleaseWallpaperBegin event = new EventReleaseWallpaperBegin(uploadBean);
                    // The event carries the task and the origin code, and it is posted before
                    // beginRelease starts the task.
                    event.setmWhereFromState(this.whereFromState);
                    EventBus.getDefault().post(event);
                    uploadBean.beginRelease(this.activity);

                    // After 200 ms the view switches to the loading prompt and closes through
                    // activity.superBackPressed, not through onBackPressed as the back button
                    // does.
                    GarteLinApplication.mainHandler.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            ReleaseWallpaperView.this.showLoadingPrompt();
                            activity.superBackPressed();
                        }
                    }, 200);
                }

                break;
            default:
                break;
        }

    }


    /**
     * Non-null shows the chosen-place card (title, plus the city line only when the city is
     * non-empty) and hides the "more" entry and the strip; null reverses this.
     */
    public void setPoiItem(HkPoiItem poiItem) {
        this.poiItem = poiItem;
        if(this.poiItem != null) {
            this.moreLocationView.setVisibility(GONE);
            this.locationRecycler.setVisibility(GONE);
            this.locationLayout.setVisibility(VISIBLE);

            this.locationTitle.setText(poiItem.poiTitle);
            if(!TextUtils.isEmpty(this.poiItem.city)) {
                this.locationDesc.setVisibility(VISIBLE);
                this.locationDesc.setText(this.poiItem.city);
            } else {
                this.locationDesc.setVisibility(GONE);
            }
        } else {
            this.moreLocationView.setVisibility(View.VISIBLE);
            // The strip returns only if suggestions were loaded; with an empty list it stays
            // hidden.
            if(this.poiItems.size() > 0) {
                this.locationRecycler.setVisibility(View.VISIBLE);
                poiAdapter.notifyDataSetChanged();
            } else {
                this.locationRecycler.setVisibility(GONE);
            }
            this.locationLayout.setVisibility(GONE);
        }
    }
}
