/*
 * Full-screen image browser that reads a Bundle stored under KEY_ARGS and a page kind stored under
 * "Key_Page", then builds one of three viewer views from a list of DetailPageBean kept by
 * ClickUtils under fromType. Collect and ALL pages get collection and personal flow views;
 * WALLPAGER pages get a transparent status bar and a StoryDetailView. The chosen view is added to
 * the root layout, and pause, resume and destroy are passed on to it. On destroy, the stored list
 * for fromType is cleared.
 */
package com.cyberia.gartelin.haokanugc.usercenter;

import android.os.Bundle;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.story.view.StoryDetailView;
import com.cyberia.gartelin.haokanugc.usercenter.mycollection.CollectImgBigImageFlowView;
import com.cyberia.gartelin.haokanugc.usercenter.myimgpage.MyBigImgFlowViewPersonal;

import java.util.ArrayList;

import unnamed.ClickUtils;
import unnamed.PageType;

public class BigImageFlowActivity extends BaseActivity {
    public static final String KEY_ARGS = "Key_Args";
    public static final String KEY_INDEX = "Key_Index";
    public static final String KEY_DATAS = "Key_Datas";
    public static final String KEY_USER_ID = "Key_UserId";
    public static final String KEY_GROUP_ID = "Key_GroupId";
    public static final String KEY_IS_OWNER = "Key_IsOwner";
    public static final String KEY_SID = "Key_Sid";
    public static final String KEY_PAGE_NUM = "Key_PageNum";
    public static final String KEY_HAS_MORE_DATA = "Key_HasMoreData";
    public static final String KEY_FROM_TYPE = "key_FromType";//从哪个界面进入

    private BaseCustomView currentView; //当前显示的View
    private int fromType;//从哪个界面进入

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigimgflow);

        ViewGroup rootView = findViewById(R.id.constraintlayout);
        //没有参数时关闭界面
        if (getIntent() == null || getIntent().getBundleExtra(KEY_ARGS) == null) {
            // Returning here leaves fromType at 0, so onDestroy clears the list stored under 0.
            finish();
            return;
        }

        Bundle args = getIntent().getBundleExtra(KEY_ARGS);
        fromType = args.getInt(KEY_FROM_TYPE);
        // Kinds outside the three cases reach default and leave the screen empty.
        PageType.PageKind pageKind = (PageType.PageKind) getIntent().getSerializableExtra("Key_Page");

        switch (pageKind) {
            case COLLECT:
                currentView = createCollectView(args);
                if (currentView != null)
                    rootView.addView(currentView);
                break;
            case ALL:
                currentView = createPersonalView(args);
                if (currentView != null)
                    rootView.addView(currentView);
                break;
            case WALLPAGER:
                // Set before the view is built, and only for wallpaper pages.
                setupImmersionBar();
                currentView = createStoryView(args);
                if (currentView != null)
                    rootView.addView(currentView);
                break;
            default:
                break;
        }
    }

    //设置全屏界面
    private void setupImmersionBar() {
        ImmersionBar.with(BigImageFlowActivity.this)
                .reset()
                .transparentStatusBar()//透明状态栏
                .navigationBarDarkIcon(false)
                .navigationBarColor(R.color.hei)//设置导航栏颜色
                .init();
    }

    private BaseCustomView createCollectView(Bundle args) {
        //处理收藏界面的bigImage
        ArrayList<DetailPageBean> myCollectImgBeans = ClickUtils.getDetailPageBeans(fromType);
        // With no stored list the activity closes and returns null, and the caller skips addView.
        if(myCollectImgBeans == null || myCollectImgBeans.size() <= 0) {
            finish();
            return null;
        }
        int index = args.getInt(KEY_INDEX);
        String userId = args.getString(KEY_USER_ID);
        int pageNum = args.getInt(KEY_PAGE_NUM);
        boolean hasMoreData = args.getBoolean(KEY_HAS_MORE_DATA);

        CollectImgBigImageFlowView bigImageFlowView = new CollectImgBigImageFlowView(BigImageFlowActivity.this);
        bigImageFlowView.initWithData(BigImageFlowActivity.this, myCollectImgBeans,
                index, userId, pageNum, hasMoreData);
        return bigImageFlowView;
    }

    private BaseCustomView createPersonalView(Bundle args) {
        //处理个人中心的bigImage
        ArrayList<DetailPageBean> detailPageBeans = ClickUtils.getDetailPageBeans(fromType);

        if(detailPageBeans == null || detailPageBeans.size() <= 0) {
            finish();
            return null;
        }

        int index = args.getInt(KEY_INDEX);
        String userId = args.getString(KEY_USER_ID);
        int pageNum = args.getInt(KEY_PAGE_NUM);
        boolean hasMoreData = args.getBoolean(KEY_HAS_MORE_DATA);

        MyBigImgFlowViewPersonal bigImageFlowView = new MyBigImgFlowViewPersonal(BigImageFlowActivity.this);
        bigImageFlowView.initWithData(BigImageFlowActivity.this, detailPageBeans,
                index, detailPageBeans.get(index), userId, pageNum, hasMoreData);
        return bigImageFlowView;
    }

    private BaseCustomView createStoryView(Bundle args) {
        //处理壁纸的大图首页
        ArrayList<DetailPageBean> detailPageBeans = ClickUtils.getDetailPageBeans(fromType);

        if(detailPageBeans == null || detailPageBeans.size() <= 0) {
            finish();
            return null;
        }

        int index = args.getInt(KEY_INDEX);
        int pageNum = args.getInt(KEY_PAGE_NUM);
        // Read from the same key as the field, so it holds the same value.
        int fromType = args.getInt(KEY_FROM_TYPE);
        DetailPageBean data = detailPageBeans.get(index);

        StoryDetailView storyDetailView = new StoryDetailView(BigImageFlowActivity.this);
        // Cases 6, 7 and 8 pass their own type and pageNum, plus a user id, a group id or a sid.
        // Any other value passes type 2, the user id and page 1.
        switch (fromType){
            case 6:
                storyDetailView.initData(BigImageFlowActivity.this, 6,
                        2, data.getWorkType(), getUserId(args),
                        Integer.parseInt(data.groupId), detailPageBeans, data, null, 0, pageNum);
                break;

            case 7:
                storyDetailView.initData(BigImageFlowActivity.this, 7,
                        2, data.getWorkType(), null,
                        Integer.parseInt(data.groupId), detailPageBeans, data,
                        getGroupId(args), 0, pageNum);
                break;

            case 8:
                storyDetailView.initData(BigImageFlowActivity.this, 8,
                        2, data.getWorkType(), null,
                        Integer.parseInt(data.groupId), detailPageBeans, data, null, getSid(args), pageNum);
                break;

            default:
                storyDetailView.initData(BigImageFlowActivity.this, 2,
                        2, data.getWorkType(), getUserId(args),
                        Integer.parseInt(data.groupId), detailPageBeans, data, null, 0, 1);
                break;
        }
        return storyDetailView;
    }

    private String getGroupId(Bundle args) {
        //群组ID
        return args.getString(KEY_GROUP_ID);
    }

    private String getUserId(Bundle args) {
        return args.getString(KEY_USER_ID);
    }

    private Boolean getIsOwner(Bundle args) {
        return  args.getBoolean(KEY_IS_OWNER);
    }

    private int getSid(Bundle args) {
        return args.getInt(KEY_SID);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentView != null) {
            currentView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentView != null) {
            currentView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentView != null) {
            currentView.destroy();
        }
        // Runs even when onCreate finished early, so the stored list is always dropped with the
        // activity.
        ClickUtils.clearDetailPageBeans(fromType);
    }
}
