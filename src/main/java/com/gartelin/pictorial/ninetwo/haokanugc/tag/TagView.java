/*
 * Builds the tag page: a header with portrait, name, post count and follow button, over a
 * ViewPager of tag pages. bind finds the views, wires the click listeners, registers with
 * EventBus, attaches the pager adapter and starts loadTagInfo, whose success fills the header.
 * Following goes through requestFollow, and isFollowing blocks new taps while a request is
 * running. A successful change posts EventFollowTagChange, which every TagView on the same tag,
 * this one included, uses to update its button. onShow, onHide and onRelease are passed on to
 * currentView, and onRelease also unregisters from EventBus.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.tag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.cyberia.gartelin.event.EventFollowTagChange;
import com.cyberia.gartelin.haokanugc.tag.EventTagDataBack;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_TagInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.http.models.TagModel;
import com.cyberia.gartelin.foundation.customview.ViewPagerIndicaterLineView;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.TagPagerAdapter;
import unnamed.LanguageUtil;
import unnamed.ClickUtils;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagView extends BaseCustomView implements View.OnClickListener {

    public Base92Activity activity;
    public String tagName;
    public String tagId;
    public ImageView portraitView;
    public TextView nameView;
    public TextView countView;
    public TextView followView;
    public TextView joinActivityView;

    public View page1Tab;
    public View page2Tab;
    public AppBarLayout appBarLayout;
    public ViewPagerIndicaterLineView indicatorView;
    public ViewPager viewPager;
    public TagPagerAdapter pagerAdapter;

    /**
     * Index of the page shown in the pager, kept up to date by onPageSelected.
     */
    public int currentPage;
    /**
     * The page that onShow, onHide and onRelease pass on to; set by setCurrentView or by
     * onPageSelected.
     */
    public BaseCustomView currentView;

    /**
     * True from a follow request's onBegin until any of its outcomes, so repeated taps cannot
     * start overlapping requests.
     */
    public boolean isFollowing;

    /**
     * Stays null until loadTagInfo succeeds; until then the follow button does nothing.
     */
    public ResponseBody_TagInfo tagInfo;

    public ImageView page1Icon;
    public ImageView page2Icon;

    public TagView(@NonNull Context context) {
        this(context, null);
    }

    public TagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this view, so bind
        // can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.cv_tagview, this, true);
    }

    public void bind(Base92Activity activity, String name, String id) {
        this.activity = activity;
        this.tagName = name;
        this.tagId = id;
        // bind may run more than once, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View topView = findViewById(R.id.back);
        topView.setOnClickListener(this);
        nameView = findViewById(R.id.tv_name);
        countView = findViewById(R.id.tv_count);
        portraitView = findViewById(R.id.iv_portrait);
        followView = findViewById(R.id.tv_follow);
        followView.setOnClickListener(this);

        TextView tv = findViewById(R.id.tv_see_week_hot_pots);
        tv.setText(LanguageUtil.getString("seeWeekHotPosts", R.string.seeWeekHotPosts));
        tv = findViewById(R.id.tv_join_activity);
        tv.setText(LanguageUtil.getString("joinNow", R.string.joinNow));

        findViewById(R.id.tagshare).setOnClickListener(this);
        joinActivityView = findViewById(R.id.tv_join_activity);
        joinActivityView.setOnClickListener(this);

        // The icon and tab fields both point at the R.id.page1 and R.id.page2 views, so each is
        // the same view and listener.
        page1Icon = findViewById(R.id.page1);
        page2Icon = findViewById(R.id.page2);
        page2Icon.setOnClickListener(this);
        page1Icon.setOnClickListener(this);
        page1Tab = findViewById(R.id.page1);
        page2Tab = findViewById(R.id.page2);
        page1Tab.setOnClickListener(this);
        page2Tab.setOnClickListener(this);

        appBarLayout = findViewById(R.id.appbar);
        viewPager = findViewById(R.id.viewpager);
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // viewpager改变之后，重新设置tablayout选中的title
                updateTabSelection(position);

                // Finds the selected page by the tag the adapter gives that position and stores it
                // as currentView.
                Object name = pagerAdapter.getPageTag(currentPage);
                currentView = viewPager.findViewWithTag(name);
                if (currentView != null) {
                    currentView.onHide();
                }
            }

        });

        pagerAdapter = new TagPagerAdapter(activity, this);
        viewPager.setAdapter(pagerAdapter);
        indicatorView = findViewById(R.id.vpindicater);
        // The indicator shows a single segment, starting at position 0.
        indicatorView.setCount(1);
        indicatorView.setPosition(0, 0);

        // Marks the first tab selected up front, because onPageSelected does not fire for the
        // initial page.
        updateTabSelection(0);
        loadTagInfo();
    }

    @Override
    public void onHide() {
        super.onHide();
        if (currentView != null) {
            currentView.onHide();
        }
    }

    public void loadTagInfo() {
        // Only a successful response changes the header; empty, failed and network-error results
        // leave the layout as inflated.
        TagModel.getTagInfo(activity, tagId, tagName, new onDataResponseListener<ResponseBody_TagInfo>() {
            @Override
            public void onBegin() {
            }

            @SuppressLint({"CheckResult", "SetTextI18n"})
            @Override
            public void onDataSucess(ResponseBody_TagInfo tagInfo) {
                TagView.this.tagInfo = tagInfo;
                GlideCircleTransform transform = new GlideCircleTransform(activity);
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                options.transform(transform).placeholder(R.drawable.ic_defaultportrait);
                // Glide.with throws for a destroyed activity, so the portrait is loaded only while
                // the page is open.
                if (activity != null && !activity.isActivityClosed()) {
                    // DiskCacheStrategy.NONE skips the disk cache, so the portrait is fetched
                    // again on each load.
                    Glide.with(activity).load(tagInfo.tagUrl).diskCacheStrategy(DiskCacheStrategy.NONE).apply(options).into(portraitView);
                }
                nameView.setText(tagInfo.tagName);
                // The count is joined to a localized suffix, e.g. imgCount 12 gives "12" followed
                // by the gePosts text.
                countView.setText(tagInfo.imgCount + LanguageUtil.getString("gePosts", R.string.gePosts));
                // A userTagRelation of 1 means the user already follows the tag, so the button
                // starts selected.
                updateFollowButton(tagInfo.userTagRelation == 1);
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onDataFailed(String msg) {
            }

            @Override
            public void onNetError() {
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags as too quick are dropped before any action runs.
        if (ClickUtils.isFastClick(v)) return;

        switch (v.getId()) {
            case R.id.back:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;

            case R.id.tv_follow:
                // After login the follow tap is not repeated (null action), unlike the join button
                // below.
                if (LoginChecker.needLogin(LoginChecker.BusinessType.BusinessType_Normal)) {
                    LoginChecker.runAfterLogin(null);
                    return;
                }
                if (isFollowing) {
                    return;
                }
                if (tagInfo == null) {
                    return;
                }
                // The selected state set by updateFollowButton means the tag is followed: a
                // selected button asks to confirm an unfollow, otherwise the follow request goes
                // out at once.
                if (v.isSelected()) {
                    new AlertDialogCancelFollow(activity, tagName, tagInfo.tagUrl, v1 -> onFollowConfirm(v1)).show();
                } else {
                    requestFollow(true);
                }
                break;

            case R.id.page1:
                updateTabSelection(0);
                viewPager.setCurrentItem(0, false);
                break;

            case R.id.page2:
                updateTabSelection(1);
                viewPager.setCurrentItem(1, false);
                break;

            case R.id.tv_join_activity:
                if (LoginChecker.needLogin(LoginChecker.BusinessType.BusinessType_Normal)) {
                    // After login, retryClick sends the same view through onClick again, so every
                    // check here runs again.
                    LoginChecker.runAfterLogin(() -> retryClick(v));
                    return;
                }

                PublishSelectActivity.start(activity, tagId, tagName);
                break;
            case R.id.tagshare:
                break;
            default:
                break;
        }
    }

    private void retryClick(View v) {
        onClick(v);
    }

    /**
     * Only the dialog's confirm button unfollows; any other button it passes does nothing.
     */
    private void onFollowConfirm(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            requestFollow(false);
        }
    }

    public final void requestFollow(boolean follow) {
        // follow is true to follow and false to unfollow; the button changes only after the server
        // reports success.
        TagModel.followTag(activity, tagId, follow, new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
                isFollowing = true;
                hidePrompt();
            }

            @Override
            public void onDataSucess(BaseResultBody data) {
                isFollowing = false;
                showLoadingPrompt();
                // The event also reaches this view's onTagFollowChange, which sets the same state
                // again and brings other views on this tag in line.
                updateFollowButton(follow);
                EventBus.getDefault().post(new EventFollowTagChange(tagId, follow));
            }

            @Override
            public void onDataEmpty() {
                isFollowing = false;
                showLoadingPrompt();
            }

            @Override
            public void onDataFailed(String msg) {
                isFollowing = false;
                showLoadingPrompt();
            }

            @Override
            public void onNetError() {
                isFollowing = false;
                showLoadingPrompt();
            }
        });
    }

    public final void updateFollowButton(boolean isFollow) {
        // The selected state is what onClick reads to choose between following and confirming an
        // unfollow.
        if (isFollow) {
            followView.setSelected(true);
            followView.setText(LanguageUtil.getString("attentionPaid", R.string.attentionPaid));
            followView.setTypeface(Typeface.DEFAULT);
        } else {
            followView.setSelected(false);
            followView.setText(LanguageUtil.getString("follow", R.string.follow));
            followView.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Runs on the main thread because it changes views; events for other tag ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagFollowChange(EventFollowTagChange event) {
        boolean add = event.mIsFollowAdd;
        String followId = event.mTagFollowId;
        if (followId.equals(tagId)) {
            updateFollowButton(add);
        }
    }

    /**
     * TagRecycleView posts this when its list loads inside TagActivity; it reveals the join button
     * once bind has found it.
     */
    @Subscribe
    public void onTagListDataBack(EventTagDataBack eventTagDataBack) {
        if (eventTagDataBack != null && joinActivityView != null) {
            joinActivityView.setVisibility(VISIBLE);
        }
    }

    /**
     * Keeps the tab highlight in step with the pager; indexes other than 0 and 1 leave both tabs
     * unchanged.
     */
    public final void updateTabSelection(int index) {
        if (index == 0) {
            page1Tab.setSelected(true);
            page2Tab.setSelected(false);
        } else if (index == 1) {
            page1Tab.setSelected(false);
            page2Tab.setSelected(true);
        }

    }

    /**
     * Sets the page that onShow, onHide and onRelease are passed on to.
     */
    public void setCurrentView(BaseCustomView view) {
        currentView = view;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (currentView != null) {
            currentView.onShow();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (currentView != null) {
            currentView.onRelease();
        }
        // Unregisters last, after the current page is released; once unregistered, follow and data
        // events no longer reach this view.
        EventBus.getDefault().unregister(this);
    }
}
