/*
 * Lets the user publish one chosen image as a wallpaper with a description and an optional place.
 * onCreate reads the image and a source state from the launching Intent, then builds the views and
 * requests nearby places for the image's shooting location. A place can be picked from that
 * horizontal list or from SearchPoiActivity, whose result comes back through onActivityResult;
 * either way it ends in showSelectedPoi. Pressing release posts EventReleaseWallpaperBegin, starts
 * the ReleaseWallpaperTask and returns to MainActivity shortly afterwards.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiModel;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.ClickUtils;
import unnamed.DensityUtils;
import unnamed.ItemFadeAnimator;
import org.greenrobot.eventbus.EventBus;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgAdapterLocation;
import com.cyberia.gartelin.wallpaper.wallupload.ReleaseWallpaperTask;
import com.bumptech.glide.Glide;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperBegin;

public class PublishWallpaperUploadActivity extends BaseActivity {
    public EditText descEdit;
    public ImageView previewImage;

    /**
     * Set only by readIntentData; it stays null when the Intent lacks "imgData", and release then
     * does nothing.
     */
    private SelectImgBean imgBean;
    /**
     * Read from the Intent (0 when absent) and copied onto the release event.
     */
    private int whereFromState;

    private View moreLocationView;
    private RecyclerView locationRecyclerView;
    private View locationLayout;
    private TextView locationTitleView;
    private TextView locationDescView;
    /**
     * The same list instance is handed to the adapter, so refreshes change its contents in place
     * rather than replacing it.
     */
    private List<HkPoiItem> poiItems = new ArrayList<>();
    private UploadImgAdapterLocation poiAdapter;
    /**
     * Null means no place is chosen; it is passed as-is to ReleaseWallpaperTask.
     */
    private HkPoiItem selectedPoi;
    /**
     * Both ways into SearchPoiActivity (the more button and the adapter's null item) use this
     * code, and onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_POI = 100;

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Repeated taps on the same view within ClickUtils' window are dropped, so a double
            // tap cannot start two releases or two searches.
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.img_back:
                    onBackPressed();
                    break;
                case R.id.tv_release:
                    if (imgBean == null || TextUtils.isEmpty(imgBean.getImgUrl())) {
                        return;
                    }
                    // While the loading layout is up, a release is already in progress, so a
                    // second one is refused.
                    if (isShowLoadingLayout()) {
                        return;
                    }
                    showLoadingLayout();
                    String desc = descEdit.getText().toString();
                    if (desc == null) {
                        desc = "";
                    }
                    ReleaseWallpaperTask bean = new ReleaseWallpaperTask(imgBean.getImgUrl(), desc, selectedPoi);
                    // The event is posted before beginRelease runs, so subscribers learn about the
                    // task and its source state before it starts.
                    EventReleaseWallpaperBegin eventBus = new EventReleaseWallpaperBegin(bean);
                    eventBus.setmWhereFromState(whereFromState);
                    EventBus.getDefault().post(eventBus);
                    bean.beginRelease(PublishWallpaperUploadActivity.this);

                    // After 200 ms the prompt layouts are dismissed and MainActivity is started
                    // with FLAG_ACTIVITY_CLEAR_TOP. When MainActivity is already in the back
                    // stack, the activities above it, this one included, are cleared.
                    GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllPromptLayout();
                            Intent intentMainActivity = new Intent(PublishWallpaperUploadActivity.this, MainActivity.class);
                            intentMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intentMainActivity);
                        }
                    }, 200);
                    break;
                case R.id.iv_closelocation:
                    // Passing null clears the chosen place and brings back the suggestion list or
                    // the more button.
                    showSelectedPoi(null);
                    break;
                case R.id.more_location:
                    Intent intent = new Intent(PublishWallpaperUploadActivity.this, SearchPoiActivity.class);
                    // The image's shooting location is forwarded only when present, so the search
                    // screen gets no "poi_item_pic_loc" extra otherwise.
                    if (!TextUtils.isEmpty(imgBean.getShootXY())) {
                        intent.putExtra("poi_item_pic_loc", imgBean.getShootXY());
                    }
                    startActivityForResult(intent, REQUEST_CODE_POI);
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.releasewallpaperview);
        // Must run before initViews, which loads the preview from imgBean and queries places for
        // its location.
        readIntentData();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.img_back).setOnClickListener(onClickListener);
        findViewById(R.id.tv_release).setOnClickListener(onClickListener);

        ((TextView) (findViewById(R.id.upload_little_tips))).setText(LanguageUtil.getString("uploadLittleTips", R.string.uploadLittleTips));
        previewImage = findViewById(R.id.iv_preview);
        descEdit = (EditText) findViewById(R.id.et_desc);
        descEdit.setHint(LanguageUtil.getString("sologon", R.string.sologon) + "...");
        ((TextView) (findViewById(R.id.recive_more_ren_qi))).setText(LanguageUtil.getString("recieveMoreRenQi", R.string.recieveMoreRenQi));

        // The preview is loaded only when there is an image and the activity has not been
        // destroyed.
        if (imgBean != null && !isDestory()) {
            Glide.with(this)
                    .load(imgBean.getImgUrl())
                    .into(previewImage);
        }

        final ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.reset();
        mImmersionBar.statusBarColor(R.color.topbarbgcolor)
                .navigationBarColor(R.color.topbarbgcolor)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarDarkIcon(true, 0.2f)
                .fitsSystemWindows(true)
                .init();

        // Every callback here is a no-op; the listener exists only because setPromptLayoutHelper
        // needs one. That helper attaches the loading layout to the decor view, and release shows
        // it and dismissAllPromptLayout hides it.
        PromptLayoutHelper.onPromptListener loadMoreCallback = new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void hideFooter() {

            }

            @Override
            public void onPromptClick(int index) {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {
            }
        };

        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), loadMoreCallback);

        moreLocationView = findViewById(R.id.more_location);
        locationRecyclerView = (RecyclerView) findViewById(R.id.recycleview_location);
        locationLayout = findViewById(R.id.layout_location);
        locationTitleView = locationLayout.findViewById(R.id.tv_location_title);
        locationDescView = locationLayout.findViewById(R.id.tv_location_desc);
        View close = locationLayout.findViewById(R.id.iv_closelocation);

        close.setOnClickListener(onClickListener);
        moreLocationView.setOnClickListener(onClickListener);

        // Although the variable is named vertical, the list scrolls horizontally.
        LinearLayoutManager llmVertical = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        locationRecyclerView.setLayoutManager(llmVertical);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setItemAnimator(new ItemFadeAnimator());
        locationRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Only the first item gets a 15 dp left inset, which indents the row's start; all
                // other items get zero offsets, so the items sit edge to edge.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(DensityUtils.dip2px(PublishWallpaperUploadActivity.this, 15), 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        poiAdapter = new UploadImgAdapterLocation(this, new UploadImgAdapterLocation.UploadImgAdapterListener() {
            @Override
            public void onItemClick(HkPoiItem bean) {
                // The adapter reports a null item for its entry that opens the full search; any
                // real item is shown as the chosen place.
                if (bean == null) {
                    Intent intent = new Intent(PublishWallpaperUploadActivity.this, SearchPoiActivity.class);
                    if (!TextUtils.isEmpty(imgBean.getShootXY())) {
                        intent.putExtra("poi_item_pic_loc", imgBean.getShootXY());
                    }
                    startActivityForResult(intent, REQUEST_CODE_POI);
                } else {
                    showSelectedPoi(bean);
                }
            }
        }, poiItems);
        locationRecyclerView.setAdapter(poiAdapter);

        // Runs last, after poiAdapter and locationRecyclerView exist, because its success callback
        // uses both.
        loadNearbyPois();
    }


    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            imgBean = intent.getParcelableExtra("imgData");
            whereFromState = intent.getIntExtra("whereFromState", 0);
        }
    }

    private void loadNearbyPois() {
        // Without an image there is no location to search, and the list stays as laid out.
        if(imgBean == null){
            return;
        }
        String loc = imgBean.getShootXY();

        // Fall back to the application's current location when the image has none
        if (TextUtils.isEmpty(loc)) {
            // The fallback is used only when both GarteLinApplication.loginKey and channelName are
            // non-empty. It joins them with a comma, the same separator later passed to
            // latlong2longlat.
            if (!TextUtils.isEmpty(GarteLinApplication.loginKey) && !TextUtils.isEmpty(GarteLinApplication.channelName)) {
                loc = GarteLinApplication.loginKey + "," + GarteLinApplication.channelName;
            }
        }

        // With no location from either source, the suggestion row is hidden and no request is
        // made.
        if (TextUtils.isEmpty(loc)) {
            locationRecyclerView.setVisibility(View.GONE);
            return;
        }

        SearchPoiModel searchPoiModel = new SearchPoiModel(this);
        HkPoiItem locationPoiItem = null;
        // The location string is converted by SearchPoiModel.latlong2longlat before the request.
        // The other arguments are passed unchanged, and results arrive through the listener below.
        searchPoiModel.getPois("", 1, SearchPoiModel.latlong2longlat(loc, ","), null, 3000, new onDataResponseListener<List<HkPoiItem>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(List<HkPoiItem> poiItems) {
                // The reply can arrive after the activity is gone, so it is dropped then, before
                // any view is touched.
                if (isDestory()) {
                    return;
                }
                locationRecyclerView.setVisibility(View.VISIBLE);
                // The list is cleared and refilled rather than reassigned, so the adapter, which
                // was given this instance, sees the new items after notifyDataSetChanged.
                PublishWallpaperUploadActivity.this.poiItems.clear();
                PublishWallpaperUploadActivity.this.poiItems.addAll(poiItems);
                poiAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDataFailed(String msg) {
            }

            @Override
            public void onNetError() {
            }

            @Override
            public void onDataEmpty() {

            }
        });
    }

    /**
     * The extra keys here must match those read in readIntentData. An imgData of null leaves the
     * screen unable to release.
     */
    public static void launch(Activity srcActivity, SelectImgBean imgData, int whereFromState) {
        Intent intent = new Intent(srcActivity, PublishWallpaperUploadActivity.class);
        intent.putExtra("imgData", imgData);
        intent.putExtra("whereFromState", whereFromState);

        srcActivity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_POI:
                // -1 is Activity.RESULT_OK; a cancelled search leaves the current choice
                // untouched.
                if (resultCode == -1) {
                    // An OK result without data is ignored, keeping the earlier choice.
                    if (data == null) {
                        return;
                    }
                    HkPoiItem poiItem = data.getParcelableExtra("poi");
                    showSelectedPoi(poiItem);
                }
                break;
        }
    }

    /**
     * The single place where the location area changes state: a non-null item hides the more
     * button and suggestion row and shows the chosen-place layout, while null does the reverse.
     */
    public void showSelectedPoi(HkPoiItem poiItem) {
        // Stored first, so the release handler always sends whatever this method last displayed.
        selectedPoi = poiItem;
        if (poiItem != null) {
            moreLocationView.setVisibility(View.GONE);
            locationRecyclerView.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
            locationTitleView.setText(poiItem.poiTitle);
            // The city text is set only when the item has one.
            if (!TextUtils.isEmpty(poiItem.city)) {
                locationDescView.setVisibility(View.GONE);
                locationDescView.setText(poiItem.city);
            } else {
                locationDescView.setVisibility(View.GONE);
            }
        } else {
            moreLocationView.setVisibility(View.VISIBLE);

            // The suggestion row returns only if the nearby search filled the list. For example,
            // with three results it becomes visible again, and with none it stays hidden.
            if (poiItems.size() > 0) {
                locationRecyclerView.setVisibility(View.VISIBLE);
                poiAdapter.notifyDataSetChanged();
            } else {
                locationRecyclerView.setVisibility(View.GONE);
            }
            locationLayout.setVisibility(View.GONE);
        }
    }
}
