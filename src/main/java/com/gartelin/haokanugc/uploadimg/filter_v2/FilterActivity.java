/*
 * Lets the user pick one GPU filter and apply it to every image passed in, with a preview on top
 * and a horizontal strip of filter thumbnails below. An intent with a single SelectImgBean puts it
 * in single mode, where confirming returns the filtered bean as the activity result. Otherwise it
 * takes a list of images and, depending on the "home" extra, either opens UploadImgActivity or
 * posts the images over EventBus and closes itself and the image picker. The chosen filter is
 * written into each SelectImgBean's gpuFilterType, and the preview is redrawn from there. Both
 * lists are built after the first global layout, and the filter strip is built first because it
 * sets mCurrentFilterType.
 */
package com.gartelin.haokanugc.uploadimg.filter_v2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.event.EventFinishFilterActivity;
import com.gartelin.event.EventFinishSelectImgActivity;
import com.gartelin.event.EventUploadAddData;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.gpuimageplus.FilterType;
import com.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterActivity extends BaseActivity implements View.OnClickListener, onItemClickListener {
	
	/**
	 * Request code that onActivityResult checks before it passes a returned bean to the image
	 * adapter.
	 */
	public static final int CODE_ACTIVITY_SINGLE_FILTER = 301;
	public static final String KEY_INTENT_IMGS = "images";
	public static final String KEY_INTENT_FILTERBEAN = "singlebean";
	public static final String KEY_INTENT_RATIO = "ratio";
	
	/**
	 * In multi-image mode this list is replaced by the one read from the intent.
	 */
	private ArrayList<SelectImgBean> mImgData = new ArrayList<SelectImgBean>();
	
	private RecyclerView mImageRecyclerView;
	private ImageView mSingleImageView;
	private RecyclerView mBottomRecyclerView;
	private FilterType mCurrentFilterType;
	
	private FilterImageAdapter mImageAdapter;
	
	/**
	 * 只处理传入的单张图片，确认后返回结果，不走发布页
	 */
	private boolean mIsForSingle;
	
	/**
	 * 决定点击下一步时是否跳转发布页
	 */
	private boolean mFromHome;
	
	/**
	 * 比例是宽/高
	 */
	public float mImgRatioWH;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		StatusBarUtil.setStatusBarTxtColorDark(this, true);
		StatusBarUtil.setStatusBarBgColor(this, R.color.topbarbgcolor);
		
		EventBus.getDefault().register(this);
		
		// Defaults to 1.0 (square) and is passed on unchanged to UploadImgActivity.
		mImgRatioWH = getIntent().getFloatExtra(KEY_INTENT_RATIO, 1.0f);
		SelectImgBean form = getIntent().getParcelableExtra(KEY_INTENT_FILTERBEAN);
		// A single bean takes priority over an image list, and single mode never goes to the
		// publish page.
		if(form != null){
			mIsForSingle = true;
			mImgData.add(form);
			mFromHome = false;
		}else{
			mImgData =  getIntent().getParcelableArrayListExtra(KEY_INTENT_IMGS);
			// Without the "home" extra the default is true, so the next button opens the publish
			// page.
			mFromHome = getIntent().getBooleanExtra("home", true);
		}

		findViewById(R.id.back).setOnClickListener(this);
		TextView nextView = (TextView) findViewById(R.id.tv_next);
		nextView.setOnClickListener(this);
		
		if(!mFromHome){
			nextView.setText(R.string.confirm);
		}

		final View divider = findViewById(R.id.divider);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
		// A top margin of one screen width leaves a square preview area above the divider.
		params.topMargin = App.sScreenW;
		divider.setLayoutParams(params);
		
		divider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes the setup run only once, even though global
				// layout fires again on later layout changes.
				divider.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				//初始化底部滤镜选择切换recycleview
				initFiltersRecy();

				//初始化顶部图片显示recycleview
				initImgRecy();
			}
		});
		
		// Every callback is a no-op, so prompt clicks and footer states do nothing on this screen.
		setPromptLayoutHelper(this, (ViewGroup)getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
			@Override
			public void onPromptClick(int tag) {

			}

			@Override
			public boolean isFooterPrompt() {
				return false;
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
			public void showFooterLoading() {

			}
		});
	}
	
	public void initImgRecy() {
		if(mImgData.size() <= 0){
			return;
		}
		
		mSingleImageView = (ImageView) findViewById(R.id.imageview);
		mImageRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
		// One image uses the plain ImageView; two or more use a horizontal RecyclerView backed by
		// FilterImageAdapter.
		if (mImgData.size() <= 1) {
			mSingleImageView.setVisibility(View.VISIBLE);
			mImageRecyclerView.setVisibility(View.GONE);
			
			// Posted to the main handler so the first render runs on a later pass of the main
			// loop, not inside the layout callback.
			App.sMainHanlder.post(new Runnable() {
				@Override
				public void run() {
					setImageWithCurrentFilter();
				}
			});
		} else {
			mSingleImageView.setVisibility(View.GONE);
			mImageRecyclerView.setVisibility(View.VISIBLE);
			
			LinearLayoutManager layoutManager = null;
			layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
			mImageRecyclerView.setLayoutManager(layoutManager);
			mImageRecyclerView.setHasFixedSize(true);//item的宽度固定，那么设置为true即可
			mImageRecyclerView.setItemAnimator(new DefaultItemAnimator());

			mImageAdapter = new FilterImageAdapter(this, null, mImgData, 1.0f);
			mImageRecyclerView.setAdapter(mImageAdapter);
		}
	}
	
	private void setImageWithCurrentFilter(){
		if(mImgData.size() <= 1){
			final SelectImgBean bean = mImgData.get(0);
			// Decodes into a square target one screen width wide, then filters the bitmap with the
			// image's own gpuFilterType before it is shown.
			Glide.with(this).load(bean.imgUrl).asBitmap().into(new SimpleTarget<Bitmap>(App.sScreenW, App.sScreenW) {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					Bitmap bitmap = GpuImageManager.filterBitmapByType(resource, bean.gpuFilterType);
					mSingleImageView.setImageBitmap(bitmap);
				}
			});
		}else{
			// With several images, the adapter is asked to redraw with the filters now stored on
			// the beans.
			mImageAdapter.refreshFilter();
		}
	}
	
	
	public void initFiltersRecy() {
		// Builds one FilterBean per available filter type, and each one uses the first image as
		// its thumbnail.
		ArrayList<FilterType> allFilterTypes = GpuImageManager.getInstance(this).getAllFilterTypes();
		
		ArrayList<FilterBean> data = new ArrayList<FilterBean>();
		
		//所有图片使用同一个滤镜，只需对比第一张
		SelectImgBean bean = mImgData.get(0);
		for(int i = 0; i < allFilterTypes.size(); i++){
			FilterType filterType = allFilterTypes.get(i);
			FilterBean filterBean = new FilterBean();
			filterBean.type = filterType;
			filterBean.imgUrl = bean.imgUrl;

			//刚过来的时候，默认选择的是之前的
			if(bean.gpuFilterType == null){
				if(GpuImageManager.isNormalType(filterType)){
					filterBean.isSelected = true;
					mCurrentFilterType = filterType;
				}
			}else{
				if(bean.gpuFilterType.filterName.equalsIgnoreCase(filterType.filterName)){
					filterBean.isSelected = true;
					mCurrentFilterType = filterType;
				}
			}

			data.add(filterBean);
		}
		
		mBottomRecyclerView = (RecyclerView) findViewById(R.id.bottomrecy);
		mBottomRecyclerView = (RecyclerView) findViewById(R.id.bottomrecy);
		LinearLayoutManager  layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mBottomRecyclerView.setLayoutManager(layoutManager);
		mBottomRecyclerView.setHasFixedSize(true);//item的宽度固定，那么设置为true即可
		mBottomRecyclerView.setItemAnimator(new DefaultItemAnimator());
		
		// Only the first item gets a 14 dp left inset, so the strip starts away from the screen
		// edge without gaps between items.
		final int left = DisplayUtil.dip2px(this, 14);
		mBottomRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				if (parent.getChildAdapterPosition(view) == 0) {
					outRect.set(left, 0, 0, 0);
				} else {
					outRect.set(0, 0, 0, 0);
				}
			}
		});

		// Thumbnails are blurred only when more than one image is being filtered.
		FilterFilterAdapter adapter = new FilterFilterAdapter(this, data, mImgData.size() > 1);
		mBottomRecyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Repeated quick taps are ignored.
		if(CommonUtil.isQuickClick(v)){
			return;
		}
		
		switch (v.getId()) {
		case R.id.back: //back
			onBackPressed();
			break;
		case R.id.tv_next:
			// Three outcomes: open the publish page, return the single bean as a result, or hand
			// the images back over EventBus.
			if(mFromHome){
				Intent intent = new Intent(this, UploadImgActivity.class);
				intent.putParcelableArrayListExtra(KEY_INTENT_IMGS, mImgData);
				intent.putExtra(KEY_INTENT_RATIO, mImgRatioWH);
				startActivity(intent);
				// This activity stays open behind the publish page.
				startActivityAnim();

				UmengMaiDianManager.onEvent(this, "release_step3");
			}else{
				if(mIsForSingle){
					Intent intent = new Intent();
					intent.putExtra("singlebean", mImgData.get(0));
					// -1 is RESULT_OK; the bean goes under the same key as KEY_INTENT_FILTERBEAN,
					// so the caller reads it as it would a request.
					setResult(-1, intent);
					super.onBackPressed();
				}else{
					// The upload page receives the images, this activity closes through its own
					// onEvent subscriber, and the image picker is told to close as well.
					EventBus.getDefault().post(new EventUploadAddData(mImgData));
					EventBus.getDefault().post(new EventFinishFilterActivity());
					EventBus.getDefault().post(new EventFinishSelectImgActivity());
				}
			}
		}
	}
	
	@Override
	public void onItemClick(Object item) {
		FilterBean bean = (FilterBean) item;
		mCurrentFilterType = bean.type;
		
		//应用到图片中
		for(int i = 0; i < mImgData.size(); i++){
			mImgData.get(i).gpuFilterType = mCurrentFilterType;
		}
		
		setImageWithCurrentFilter();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful result for CODE_ACTIVITY_SINGLE_FILTER is handled; the returned bean's
		// filter is refreshed in the image list.
		if(resultCode == RESULT_OK && requestCode == CODE_ACTIVITY_SINGLE_FILTER){
			SelectImgBean bean = data.getParcelableExtra(KEY_INTENT_FILTERBEAN);
			//刷新对应图片的滤镜
			mImageAdapter.refreshFilter(bean);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Matches the register call in onCreate so the bus no longer delivers events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Delivered on the main thread, so finish() is safe to call even if the event was posted
	 * elsewhere.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)  
    public void onEvent(EventFinishFilterActivity event){
    	finish();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and stops in onPause, keyed by the page name from BaseActivity.
		UmengMaiDianManager.onPageStart(mPageName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengMaiDianManager.onPageEnd(mPageName);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
