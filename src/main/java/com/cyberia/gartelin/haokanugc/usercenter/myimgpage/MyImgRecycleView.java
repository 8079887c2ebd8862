/*
 * Shows one user's posted images as a scrolling grid inside a personal-center page, with pages
 * loaded through MyImgModel and results handled in onDataSucess and onDataEmpty. For the signed-in
 * user's own list, the first page is stored as JSON in shared preferences under "myimg_cache" and
 * restored in init, so the grid has content before the network answers. The cache is rewritten
 * after a delete and blanked when the first page comes back empty. Event handlers keep the list in
 * step with login, logout, upload, delete, description edits and blocking. init must run after
 * construction, because it sets the adapter, user id and host page that the other methods read.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myimgpage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleView;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterPage;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleAdapter;
import unnamed.BlockAccountSubscribe;
import unnamed.ClickUtils;
import com.cyberia.gartelin.event.EventDeleteImg;
import unnamed.DensityUtils;
import com.cyberia.gartelin.haokanugc.editdesc.EditDescEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventBusHelper;
import com.bumptech.glide.Glide;
import unnamed.JsonUtil;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.event.EventLoginSuccess;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import unnamed.Logger;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.PreferenceUtils;
import unnamed.Refreshable;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import unnamed.SearchKeywordListener;
import unnamed.ShowOnLogin;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserManager;

public class MyImgRecycleView extends BaseImgRecycleView implements SearchKeywordListener, Refreshable
{
	/**
	 * Id of the user whose posts are listed; for the own list, onLogin replaces it and onLogout
	 * blanks it.
	 */
	public String userId;
	/**
	 * Paging state for detail loads, kept apart from the base class's page, isLoading and hasMore
	 * for the image list itself.
	 */
	public boolean isLoadingDetails;
	public boolean hasMoreDetails = true;
	/**
	 * Starts at 1 and is advanced by dataListener after each detail success; any value above 1
	 * turns on detail preloading in the scroll listener.
	 */
	public int pageNum = 1;
	/**
	 * Set while dragging or settling, so Glide requests are resumed only after a scroll that
	 * actually paused them.
	 */
	public boolean isScrolling;

	public MyImgRecycleAdapter myImgAdapter;
	private View headerView;
	private PersonalCenterPage centerPage;
	public boolean isBlocked;
	/**
	 * True when showing the signed-in user's own posts; this gates the preference cache and the
	 * login, logout, upload and delete handlers.
	 */
	private boolean isSelf;

	/**
	 * Lets onResume fire the fresh first request just once.
	 */
	private boolean firstResume = true;

	public boolean pendingRefresh;

	public MyImgRecycleView(@NonNull Context context) {
		this(context, null);
	}

	public MyImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Registered from construction onward; onDestory unregisters.
		EventBusHelper.getInstance().register(this);
	}

	@Override
	public void onDestory() {
		page = 1;
		isLoading = false;
		hasMore = true;
		dataList.clear();
		// Unregisters from both the helper and the default EventBus, which delivers the @Subscribe
		// handlers below.
		EventBusHelper.getInstance().unregister(this);
		EventBus.getDefault().unregister(this);
		super.onDestory();
	}

	public void init(final BaseActivity activity, PersonalCenterPage centerPage, String userId, boolean isSelf, boolean isBlocked)
	{
		super.init(activity);
		// The cast relies on adapter being the MyImgRecycleAdapter built in createAdapter.
		this.myImgAdapter = (MyImgRecycleAdapter) adapter;
		this.userId = userId;
		this.isBlocked = isBlocked;
		this.isSelf = isSelf;
		this.centerPage = centerPage;

		Logger.d("pagerAdapter", "init:" + this.getClass().getSimpleName());
		// Once laid out, set up the empty prompt and size it to the space below this view
		if (promptHelper != null){
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					setUpEmptyPrompt();
					int[] location = new int[2];
					getLocationOnScreen(location);
					// Height is the screen's long side minus this view's top and 48dp, e.g. 2340 -
					// 900 - 144 (48dp at density 3) = 1296 px.
					promptHelper.setAllPromptH(GarteLinApplication.screenLongSide - location[1] - DensityUtils.dp2px(MyImgRecycleView.this.activity, 48f));
					// Removed after the first pass so the prompt is built and sized once.
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}

		// Parse failures are caught and printed, which leaves the list empty until the network
		// page arrives.
		if (isSelf){
			try {
				SharedPreferences preferences = PreferenceUtils.getSharedPreferences(this.activity);
				String s = preferences.getString("myimg_cache", "");
				if (!TextUtils.isEmpty(s)){
					List<DetailPageBean> detailPageBeans = JsonUtil.fromJson(s, new TypeToken<List<DetailPageBean>>(){}.getType());
					if (detailPageBeans != null && detailPageBeans.size() > 0){
						dataList.addAll(detailPageBeans);
						myImgAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e){ e.printStackTrace();}
		}

		Logger.i("----------image/personal", "init");

		// Keeps up to 20 off-screen item views bound, so they are reused without rebinding on
		// short scrolls.
		recyclerView.setItemViewCacheSize(20);
		recyclerView.setDrawingCacheEnabled(true);
		recyclerView.setDrawingCacheQuality(1024 * 1024);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Pause image loading while scrolling, resume once idle
				if ((newState == 1 || newState == 2)){
					isScrolling = true;
					if (!MyImgRecycleView.this.activity.isDestory()){
						Glide.with(MyImgRecycleView.this.activity).pauseRequests();
					}
				} else if (newState == 0){
					if (isScrolling == true && !MyImgRecycleView.this.activity.isDestory()){
						Glide.with(MyImgRecycleView.this.activity).resumeRequests();
					}
					isScrolling = false;
				}

				// RecyclerView state constants are 0 idle, 1 dragging and 2 settling. Preloading
				// starts 45 items before the end: with 60 items loaded, a last visible position of
				// 15 gives 15 + 45 = 60 >= 60 and requests the next page, while position 14 does
				// not.
				if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING){
					if (hasMore && !isLoading) {
						int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
						final int preloadCount = 45;
						if (lastVisibleItemPosition + preloadCount >= dataList.size()) {
							Logger.i("----------image/personal", "init onScrollStateChanged");
							requestData(false);
						}
					}

					// Detail paging starts only after the first detail page has arrived, and is
					// measured against loadedItems, not dataList.
					if (pageNum > 1 && hasMoreDetails && !isLoadingDetails){
						int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
						final int preloadCount = 45;
						if (lastVisibleItemPosition + preloadCount >= loadedItems.size()) {
							requestDetailPage(false);
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// canScrollVertically(-1) is false when the list cannot move up any further,
				// meaning it is at its top.
				setAtTopOfRecyclerView(!recyclerView.canScrollVertically(-1));
			}
		});
	}

	/**
	 * Does nothing once stopped; a fresh call resets pageNum to 1, so the next detail success
	 * clears loadedItems.
	 */
	private void requestDetailPage(boolean isFresh){
		if (isStopped()){
			return;
		}

		if (isFresh){
			pageNum = 1;
		}
	}

	/**
	 * Cleared when a detail page arrives with pageNum 1; its size drives detail preloading.
	 */
	public ArrayList<DetailPageBean> loadedItems = new ArrayList<>();
	/**
	 * Every end callback clears isLoadingDetails so scrolling can ask again; onDataEmpty also ends
	 * further detail paging.
	 */
	public onDataResponseListener<List<DetailPageBean>> dataListener = new onDataResponseListener<List<DetailPageBean>>() {
		@Override
		public void onNetError() {
			isLoadingDetails = false;
		}

		@Override
		public void onDataEmpty() {
			hasMoreDetails = false;
			isLoadingDetails = false;
		}

		@Override
		public void onBegin() {
			isLoadingDetails = true;
		}

		@Override
		public void onDataFailed(String errMsg) {
			isLoadingDetails = false;
		}

		@Override
		public void onDataSucess(List<DetailPageBean> dataList) {
			isLoadingDetails = false;

			// After a stop the response is dropped and pageNum is not advanced.
			if (isStopped()){
				return;
			}

			if (pageNum == 1){
				loadedItems.clear();
			}

			if (dataList != null){
				copyLoadedDetails(dataList);
			}

			// pageNum is advanced only on success, so a failed or network-error load leaves the
			// same page to be asked for again.
			pageNum++;
		}
	};

	// Copies loaded detail fields onto matching items that are still waiting for details
	private void copyLoadedDetails(List<DetailPageBean> dataList) {
		if (dataList == null){
			return;
		}
		// Only items in state 1 are filled and then set to 2, so later detail pages do not
		// overwrite them. Each such item is checked against every response item; if a groupId
		// appears twice, the last match's fields are the ones kept.
		for (int i = 0; i < this.dataList.size(); i++) {
			DetailPageBean imgItem = this.dataList.get(i);
			if (imgItem.mLoadedDetailStates == 1){
				for (int j = 0; j < dataList.size(); j++){
					DetailPageBean groupItem = dataList.get(j);
					if (imgItem.groupId.equals(groupItem.groupId)) {
						if (i > this.dataList.size() - 1) {
							return;
						}else {
							this.dataList.get(i).mLoadedDetailStates = 2;
						}
						this.dataList.get(i).collectNum = groupItem.collectNum;
						this.dataList.get(i).commentNum = groupItem.commentNum;
						this.dataList.get(i).comments = groupItem.comments;
						this.dataList.get(i).isFllow = groupItem.isFllow;
						this.dataList.get(i).isCollect = groupItem.isCollect;
						this.dataList.get(i).userUrl = groupItem.userUrl;
						this.dataList.get(i).showNum = groupItem.showNum;
						this.dataList.get(i).latestFollower = groupItem.latestFollower;
						this.dataList.get(i).latestFollowerId = groupItem.latestFollowerId;
						this.dataList.get(i).setDownloadNum(groupItem.getDownloadNum());
					}
				}
			}
		}
	}

	@Override
	public void onViewReady() {
		// A blocked user's grid is cleared instead of going through the normal ready path.
		if (isBlocked){
			clearContent();
			return;
		}
		super.onViewReady();
	}

	@Override
	public BaseImgRecycleAdapter createAdapter() {
		MyImgRecycleAdapter recycleAdapter = new MyImgRecycleAdapter(activity, this, dataList);
		setAdapterToPromptLayout(recycleAdapter);
		return recycleAdapter;
	}

	@BlockAccountSubscribe
	public void clearContent(){
		// For the own list, the blocked account's comments are removed from every post. They are
		// gathered first and removed afterwards, because removing from a list while a for-each
		// loop walks it throws ConcurrentModificationException.
		if (isSelf){

			for (DetailPageBean itemOfDetailPageBean: dataList){
				if (itemOfDetailPageBean == null || itemOfDetailPageBean.comments == null) continue;

				List<ResponseBody_CommentList.Comment> tempcomment = new ArrayList<>();
				for (ResponseBody_CommentList.Comment comment : itemOfDetailPageBean.comments){
					if (comment == null) continue;

					if (TextUtils.equals(comment.fromUid, EventBusHelper.getInstance().getTargetUid())){
						tempcomment.add(comment);
					}
				}
				for (ResponseBody_CommentList.Comment comment: tempcomment){
					itemOfDetailPageBean.comments.remove(comment);
				}
			}

			myImgAdapter.notifyDataSetChanged();

		} else if (TextUtils.equals(userId, EventBusHelper.getInstance().getTargetUid())){
			isBlocked = true;
			dataList.clear();

			myImgAdapter.notifyDataSetChanged();

			// Posted to the main handler, so it runs after the current call and the adapter notify
			// have finished.
			GarteLinApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					releasePrompt();
				}
			});
		}
	}

	@Override
	public void loadData(boolean isFresh) {
		if (isBlocked){
			clearContent();

		} else{
			Logger.i("----------image/personal", "getDataFromModel:" + isFresh);

			// Asks for the current page and passes this view as the callback, so results arrive in
			// onDataSucess or onDataEmpty.
			new MyImgModel(getContext()).getUserCenterMyList(userId, page, this);
		}
	}

	@Override
	public void onItemClick(Object item) {
		DetailPageBean detailPageBean = (DetailPageBean) item;
		int index = dataList.indexOf(detailPageBean);
		// An item no longer in dataList, e.g. one just deleted, opens nothing.
		if (index < 0){
			return;
		}
		MyBigImgFlowViewPersonal myBigImgFlowViewPersonal = new MyBigImgFlowViewPersonal(activity);
		// Hands over the whole list, position and paging state, so the large-image view can go on
		// from the same page.
		myBigImgFlowViewPersonal.initWithData(activity, dataList, index, detailPageBean, userId, page, hasMore);
		centerPage.replaceInContainer(myBigImgFlowViewPersonal);
	}

	@Override
	public String getAliyunLogViewId() {
		// The id depends only on whether the host is MainActivity.
		if (activity instanceof MainActivity){
			return "13";
		} else {
			return "14";
		}
	}

	@Override
	public void onDataSucess(List<DetailPageBean> dataList){
		// Only the own list's non-empty first page is cached, taken from the raw response before
		// the base class handles it.
		if (isSelf && page == 1){
			if (dataList.size() > 0){
				String jsonString = JsonUtil.toJson(dataList);
				SharedPreferences preferences = PreferenceUtils.getSharedPreferences(activity);
				preferences.edit().putString("myimg_cache", jsonString).apply();
			}
		}

		// A first page also restarts detail paging from page 1.
		if (page == 1){
			requestDetailPage(true);
		}

		super.onDataSucess(dataList);
	}

	@Override
	public void onHeaderOffset(float headerOffset) {
		if (headerView != null){
			headerView.setTranslationY(-headerOffset);
		}
	}

	@Override
	public void onDataEmpty() {
		isLoading = false;
		hasMore = false;

		Logger.d("userCenter", "MyImgRecycleView onDataEmpty:");
		// Blanking the cache stops init from restoring posts that the server no longer returns.
		if (isSelf && page == 1){
			SharedPreferences preferences = PreferenceUtils.getSharedPreferences(activity);
			preferences.edit().putString("myimg_cache", "").apply();
		}

		releasePrompt();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeleteImage(EventDeleteImg event) {
		// Runs after the base handler, so the cache records the list as the base class leaves it.
		super.onDeleteImage(event);
		if (!isSelf){
			return;
		}
		try {
			SharedPreferences preferences = PreferenceUtils.getSharedPreferences(activity);
			if (dataList.size() == 0){
				preferences.edit().putString("myimg_cache", "").apply();

			} else {
				int length = dataList.size();
				// At most 30 items are saved: 45 items store the first 30, 12 store all 12.
				List<DetailPageBean> itemList = dataList.subList(0, Math.min(30, length));
				String jsonString = JsonUtil.toJson(itemList);
				preferences.edit().putString("myimg_cache", jsonString).apply();
			}
		} catch (Exception e){ e.printStackTrace();}
	}

	/**
	 * Copies the new content fields onto every item with the edited groupId and blanks
	 * transContent.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEditDescEventSuccess(EditDescEvent bean){

		String groupId = bean.mGroupId;
		if (!TextUtils.isEmpty(groupId)){
			for (int i=0; i<dataList.size(); i++){
				if (groupId.equals(dataList.get(i).groupId)){
					dataList.get(i).content = bean.mBean.content;
					dataList.get(i).contentExtra = bean.mBean.contentExtra;
					dataList.get(i).transContent = "";
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogin(EventLoginSuccess event) {
		// The own list reloads from page 1 under the newly signed-in user's id.
		if (isSelf) {
			hasMore = true;
			page = 1;
			userId = UserManager.getInstance().userId;

			Logger.i("----------image/personal", "EventLoginSuccess");

			requestData(true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogout(EventLogoutSuccess event) {
		// The own list is emptied and its footer hidden, so nothing from the previous account
		// stays visible.
		if (isSelf){
			page = 1;
			userId = "";

			dataList.clear();
			myImgAdapter.notifyDataSetChanged();
			myImgAdapter.hideFooter();

			releasePrompt();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReleaseImageSuccess(EventUploadImgSuccess event) {
		// Reloads the own list from page 1 so the new upload shows at the top.
		if (isSelf){
			hasMore = true;
			page = 1;
			myImgAdapter.hideFooter();

			Logger.i("----------image/personal", "EventUploadImgSuccess");

			requestData(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only the first resume loads; later resumes keep the data already shown.
		if (firstResume){
			requestData(true);
			firstResume = false;
		}
	}

	private View inflateEmptyPrompt(int resId){
		// Inflated without attaching, so the prompt helper decides where it goes.
		View empty = LayoutInflater.from(activity).inflate(resId, this, false);
		ImageView img_empty = empty.findViewById(R.id.img_empty);
		img_empty.setImageResource(R.drawable.empty_posts_account);
		return empty;
	}

	private void setUpEmptyPrompt(){
		View empty = null;
		// Under MainActivity the prompt gets a visible release button that asks for camera
		// permission, with fast repeat clicks ignored. Under PersonalCenterActivity it shows text
		// only. Any other host leaves the prompt unchanged.
		if (activity instanceof MainActivity){
			empty = inflateEmptyPrompt(R.layout.cv_personcenter_releaseprompt);

			TextView tv_empty_tip = empty.findViewById(R.id.tv_empty_tip);
			tv_empty_tip.setText(LanguageUtil.getString("emptyPosts", R.string.emptyPosts));

			TextView tv_release = empty.findViewById(R.id.tv_release);
			tv_release.setText(LanguageUtil.getString("publishPost", R.string.publishPost));

			final View releaseButton = empty.findViewById(R.id.tv_release);
			releaseButton.setVisibility(View.VISIBLE);
			releaseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v2) {
					if (ClickUtils.isFastClick(v2)){
						return;
					}
					MainActivity activ = (MainActivity) activity;
					activ.requestCameraPermission(getLogViewId());
				}
			});
		}
		if (activity instanceof PersonalCenterActivity){
			empty = inflateEmptyPrompt(R.layout.cv_personcenter_releaseprompt);

			TextView tv_empty_tip = empty.findViewById(R.id.tv_empty_tip);
			tv_empty_tip.setText(LanguageUtil.getString("noDynamic", R.string.noDynamic));

			TextView tv_release = empty.findViewById(R.id.tv_release);
			tv_release.setText(LanguageUtil.getString("publishPost", R.string.publishPost));
		}

		if (empty != null){
			Logger.d("userCenter", "replace Layout MyImgRecycleView");
			promptHelper.replaceLayout(4, empty);
		}
	}

	@ShowOnLogin
	public void showContent(){
		// Undoes a block only when the viewed user is the target uid, then runs onViewReady again
		// now that isBlocked is false, and shows the loading prompt.
		if (!isSelf){
			if (TextUtils.equals(userId, EventBusHelper.getInstance().getTargetUid())){
				isBlocked = false;

				onViewReady();
				showLoadingPrompt();
			}
		}
	}
}
