/*
 * Shows one tag's page: a header with the tag image, name, post count and a follow button, above a
 * two-page ViewPager whose pages come from TagView_VPAdapter. Nothing works until init is called
 * with the hosting activity and the tag name and id. init binds the views, registers with
 * EventBus, wires the pager and starts loadTagInfo, whose result fills the header and the tagInfo
 * field that the follow and share clicks depend on. A follow change goes to the server first and
 * is then broadcast as EventFollowTagChange, which every registered TagView with the same tag id
 * applies to its button. Pause, resume and destroy are forwarded to currentView, the page the
 * pager last selected.
 */
package com.cyberia.gartelin.haokanugc.tag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.customview.ViewPagerIndicaterLineView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagInfo;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.PublishSelectActivity;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickUtils;
import com.cyberia.gartelin.foundation.glide.GlideRoundTransform;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.event.EventFollowTagChange;
import com.gartelin.part.share.AlertDialogShareUrl;
import unnamed.ToastUtils;
import com.cyberia.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TagView extends BaseCustomView  implements View.OnClickListener {

    /**
     * Hosting activity, set by init; used for Glide loads, dialogs, the login and publish
     * launches, and back navigation.
     */
    public BaseActivity activity;

    /**
     * Null until loadTagInfo succeeds; the follow and share clicks return early while it is null.
     */
    public ResponseBody_TagInfo tagInfo;

    public String tagName;
    public String tagId;
    private ImageView tagImage;
    private TextView nameView;
    private TextView countView;
    private TextView followButton;

    private TextView joinActivityView;


    private ViewPagerIndicaterLineView indicatorView;

    /**
     * Index of the selected pager page, written by the page change listener and used to look up
     * that page's tag in the adapter.
     */
    private int currentPage;

    /**
     * Page view that receives the forwarded lifecycle calls; null until setCurrentView is called
     * or a page is selected, and the lifecycle methods skip it while null.
     */
    private BaseCustomView currentView;

    private TagView_VPAdapter pagerAdapter;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;

    private ImageView page1Icon;
    private ImageView page2Icon;
    private View page1Tab;
    private View page2Tab;

    /**
     * True from a follow request's onBegin until any of its other callbacks runs; while true,
     * follow taps are ignored so only one request is in flight.
     */
    private boolean followRequesting;

	public TagView(@NonNull Context context) {
		this(context,null);
	}

	public TagView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	public TagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.cv_tagview, this,true);
	}


	/**
	 * Needed for the page shown first: the listener in init assigns currentView only when a page
	 * is selected, and ViewPager does not report the initial page that way.
	 */
	public void setCurrentView(BaseCustomView currentView) {
        this.currentView = currentView;
    }

    /**
     * Must run before the view is used; the isRegistered check keeps a repeated call from
     * registering with EventBus twice.
     */
    public void init(BaseActivity activity, String tagName, String tagId) {
        this.activity = activity;
        this.tagName = tagName;
        this.tagId = tagId;
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        findViewById(R.id.ll_back).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_name);
        countView = (TextView) findViewById(R.id.tv_count);
        tagImage = (ImageView) findViewById(R.id.tag_image);
        followButton = (TextView) findViewById(R.id.tv_follow);
        followButton.setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_see_week_hot_pots)).setText(
                LanguageUtil.getString("seeWeekHotPosts",R.string.seeWeekHotPosts));
        ((TextView)findViewById(R.id.tv_join_activity)).setText(LanguageUtil.getString("joinNow",R.string.joinNow));
        findViewById(R.id.tagshare).setOnClickListener(this);
        joinActivityView = (TextView)findViewById(R.id.tv_join_activity);
        joinActivityView.setOnClickListener(this);
        page1Icon = (ImageView)findViewById(R.id.page1);
        page2Icon = (ImageView)findViewById(R.id.page2);
        page2Icon.setOnClickListener(this);
        page1Icon.setOnClickListener(this);
        page1Tab = findViewById(R.id.page1);
        page2Tab = findViewById(R.id.page2);
        page1Tab.setOnClickListener(this);
        page2Tab.setOnClickListener(this);

        appBarLayout = (AppBarLayout)findViewById(R.id.appbar);

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // With two pages, a limit of one keeps both page views attached, so findViewWithTag in
        // onPageSelected can reach either.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentPage(TagView.this,position);
                selectTabOf(TagView.this,position);
                // The page being left is paused before the new one resumes.
                if(getCurrentView(TagView.this) != null) {
                    getCurrentView(TagView.this).onPause();
                }
                // Finds the new page by the tag the adapter gives for its index; if no child
                // carries that tag, currentView becomes null and later pause and resume calls skip
                // it.
                assignCurrentView(TagView.this,(BaseCustomView)getViewPager(TagView.this).findViewWithTag(getPagerAdapter(TagView.this).getItemTag(getCurrentPage(TagView.this))));
                if(getCurrentView(TagView.this) != null) {
                    getCurrentView(TagView.this).onResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly during a swipe with the left page index and a fraction from 0
                // to 1, both passed straight to the indicator.
                getIndicatorView(TagView.this).setPosition(position, positionOffset);
            }
        });
        pagerAdapter = new TagView_VPAdapter(activity, this);
        viewPager.setAdapter(pagerAdapter);
        indicatorView = (ViewPagerIndicaterLineView)findViewById(R.id.vpindicater);
        // Two matches the two tabs, page1 and page2; selectTab(0) below sets the first highlight
        // by hand because onPageSelected is not called for the initial page.
        indicatorView.setCount(2);
        indicatorView.setPosition(0,0);
        selectTab(0);
        loadTagInfo();
    }

    /**
     * Only 0 and 1 are handled; any other index leaves both tabs as they were. A tab click calls
     * this and then onPageSelected calls it again with the same index, which changes nothing.
     */
    private void selectTab(int pos) {
        if(pos == 0) {
            page1Tab.setSelected(true);
            page2Tab.setSelected(false);
        }else if(pos == 1){
            page1Tab.setSelected(false);
            page2Tab.setSelected(true);
        }
    }

    /**
     * Fetches the tag by id and name through TagModel. Only success has an effect: failure,
     * network error and empty replies do nothing, so the header stays blank and tagInfo stays
     * null.
     */
    public void loadTagInfo() {
		TagModel tagModel = new TagModel(getContext());
		tagModel.getTagInfo(tagId, tagName, new onDataResponseListener<ResponseBody_TagInfo>() {
			@Override
			public void onBegin() {
				
			}
			
			@Override
			public void onDataSucess(final ResponseBody_TagInfo info) {
			    // Stored first so that the follow and share taps, which check tagInfo, become
			    // active.
			    tagInfo = info;
				GlideRoundTransform transform = new GlideRoundTransform(activity, 4, true);
				RequestOptions options;
				options = new RequestOptions();
				options.transform(transform).placeholder(R.drawable.ic_defaultportrait);
                // The Glide load is skipped once the activity is destroyed, leaving the image
                // unset.
                if (activity != null && !activity.isDestory()) {
                    Glide.with(activity).load(info.tagUrl).diskCacheStrategy(DiskCacheStrategy.DATA).apply(options).into(getTagImage(TagView.this));
                }
				getNameView(TagView.this).setText(info.tagName);
				// The count is the raw number followed by a localized suffix, e.g. imgCount 12
				// gives "12" plus the gePosts string.
				getCountView(TagView.this).setText(info.imgCount + LanguageUtil.getString("gePosts",R.string.gePosts));
				// A relation of 1 is shown as followed; any other value shows the unfollowed
				// state.
				updateFollowState(TagView.this,info.userTagRelation == 1);
			}
			
			@Override
			public void onDataFailed(String errmsg) {
				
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
     * The selected state doubles as the follow flag: onClick reads the button's isSelected() to
     * choose between the unfollow dialog and a follow request. Followed shows the subscribed text
     * in the default typeface; unfollowed shows subscribe in bold.
     */
    private void updateFollowButton(boolean isFollow) {
        if (isFollow) {
            followButton.setSelected(true);
            followButton.setText(LanguageUtil.getString("subscribed",R.string.subscribed));
            followButton.setTypeface(Typeface.DEFAULT);
        } else {
            followButton.setSelected(false);
            followButton.setText(LanguageUtil.getString("subscribe",R.string.subscribe));
            followButton.setTypeface(null,Typeface.BOLD);
        }
    }

    /**
     * Sends a follow (true) or unfollow (false) for tagId; the button changes only after the
     * server succeeds, through updateFollowState and the broadcast event.
     */
    private void followTag(final boolean isFollow) {
        new TagModel(getContext()).followTag(tagId,isFollow, new onDataResponseListener<ResponseBody_FollowUser>() {
            
            @Override
            public void onDataSucess(ResponseBody_FollowUser responseBody_tagfollow) {
                setFollowRequesting(TagView.this,false);
                // Each ending callback clears followRequesting and calls showLoadingPrompt,
                // undoing what onBegin set.
                showLoadingPrompt();
                updateFollowState(TagView.this,isFollow);
                // Posting lets other views showing this tag update; this view's own
                // onTagFollowChange also runs and sets the same state again.
                EventBus.getDefault().post(new EventFollowTagChange(tagId,isFollow));
            }
            
            @Override
            public void onBegin() {
                setFollowRequesting(TagView.this,true);
                showPromptContent();
            }
            
            @Override
            public void onDataFailed(String errmsg) {
                setFollowRequesting(TagView.this,false);
                showLoadingPrompt();
            }
            
            @Override
            public void onNetError() {
                setFollowRequesting(TagView.this,false);
                showLoadingPrompt();
                ToastUtils.showNetErrorToast(activity);
            }

            @Override
            public void onDataEmpty() {
                setFollowRequesting(TagView.this,false);
                showLoadingPrompt();

            }
        });
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if(currentView != null) currentView.destroy();
        EventBus.getDefault().unregister(this);
    }



    @Override
	public void onClick(final View view) {
		// Rapid repeat taps on the same view are dropped before any branch runs.
		if (ClickUtils.isFastClick(view))
			return;
		switch (view.getId()) {
            case R.id.tv_join_activity:
                // When no user is logged in, the tap is saved as GarteLinApplication.pendingTask,
                // a Runnable that calls onClick again with the same view, and the login screen is
                // opened.
                if(TextUtils.isEmpty(UserManager.getInstance().userId)) {
                    GarteLinApplication.pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            onClick(view);
                        }
                    };
                    Intent goLogin = new Intent(activity, LoginGuideActivity.class);
                    activity.startActivity(goLogin);
                    return;
                }
                // Opens the publish picker preset to this tag's id and name.
                PublishSelectActivity.launch(activity,tagId,tagName);
                break;
            case R.id.ll_back:
                if(activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.tv_follow:
                // Unlike joining, a follow tap made while logged out is not saved for replay; the
                // user must tap again after logging in.
                if(TextUtils.isEmpty(UserManager.getInstance().userId)) {
                    Intent goLogin = new Intent(activity, LoginGuideActivity.class);
                    activity.startActivity(goLogin);
                    return;
                }
                // Ignored while a request is pending or before the tag info has loaded.
                if(followRequesting) return;
                if(tagInfo == null) return;
                if(view.isSelected()) {
                    AlertDialogCancelFollow follwDialog = new AlertDialogCancelFollow(activity, tagName,tagInfo.tagUrl, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the dialog's confirm button sends the unfollow; other clicks
                            // routed to this listener do nothing.
                            if (view.getId() == R.id.tv_confirm) {
                                requestFollow(TagView.this,false);
                            }
                        }
                    });
                    follwDialog.show();
                }else{
                    followTag(true);
                }
                break;

            case R.id.page1:
                // The highlight is set at once; setCurrentItem then fires onPageSelected only if
                // the page actually changes.
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.page2:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tagshare:
                // Sharing needs the share URL, image URL and name from tagInfo, so it is ignored
                // until loading succeeds.
                if(tagInfo == null) return;
                new AlertDialogShareUrl(activity, tagInfo.shareUrl, tagInfo.tagUrl, tagInfo.tagName,
                        tagInfo.tagName, "", null).show();
                break;
		}
	}

    @Override
    public void onPause() {
        super.onPause();
        if(currentView != null) currentView.onPause();
        // A tracking log goes out on each pause, carrying the stay time from the inherited endTime
        // field.
        new EventTrackLogBuilder().action("10").viewId("28").stayTime(this.endTime).sendLog();
    }



    @Override
    public void onResume() {
        super.onResume();
        // A matching log without a stay time is sent on resume, before currentView resumes.
        new EventTrackLogBuilder().action("43").viewId("28").sendLog();
        if(currentView != null) {
            Logger.log("logScreenNameEvent", "tag view onResume");
            currentView.onResume();
        }
    }

    /**
     * Delivered on the main thread because it changes the button; events for other tags are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagFollowChange(EventFollowTagChange event) {
        boolean isFollow = event.mIsFollowAdd;
        if(event.mTagFollowId.equals(tagId)) {
            updateFollowButton(isFollow);
        }
    }

    /**
     * Runs in EventBus's default thread mode, on the posting thread; the event's contents are not
     * checked against this tag, so any EventTagDataBack shows the join button.
     */
    @Subscribe
    public void onTagListDataBack(EventTagDataBack eventTagDataBack) {
        if(eventTagDataBack != null && joinActivityView != null) {
            joinActivityView.setVisibility(VISIBLE);
        }
    }

    /**
     * Static accessors take the instance explicitly; the anonymous listeners and callbacks above
     * reach private state through them, and the setters return the value they assign.
     */
    public static boolean setFollowRequesting(TagView instance,boolean value) {
        return instance.followRequesting = value;
    }

    public static int setCurrentPage(TagView instance,int value) {
        return instance.currentPage = value;
    }

    public static int getCurrentPage(TagView instance) {
        return instance.currentPage;
    }

    public static BaseCustomView assignCurrentView(TagView instance,BaseCustomView value) {
        return instance.currentView = value;
    }

    public static BaseCustomView getCurrentView(TagView instance) {
        return instance.currentView;
    }

    public static TagView_VPAdapter getPagerAdapter(TagView instance) {
        return instance.pagerAdapter;
    }

    public static ViewPager getViewPager(TagView instance) {
        return instance.viewPager;
    }

    public static ViewPagerIndicaterLineView getIndicatorView(TagView instance) {
        return instance.indicatorView;
    }

    /**
     * Used by the unfollow dialog's listener to run followTag on this instance.
     */
    public static void requestFollow(TagView instance,boolean isFollow) {
        instance.followTag(isFollow);
    }

    public static ImageView getTagImage(TagView instance) {
        return instance.tagImage;
    }

    public static TextView getNameView(TagView instance) {
        return instance.nameView;
    }

    public static TextView getCountView(TagView instance) {
        return instance.countView;
    }

    public static void updateFollowState(TagView instance,boolean isfollow) {
        instance.updateFollowButton(isfollow);
    }

    public static void selectTabOf(TagView instance,int pos) {
        instance.selectTab(pos);
    }
}
