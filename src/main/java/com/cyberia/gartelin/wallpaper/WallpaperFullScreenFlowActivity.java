/*
 * Full-screen detail screen that hosts one StoryDetailView inside a BaseViewContainer. Callers
 * launch it through one of three static start methods, which pack launch parameters, a single
 * DetailPageBean and an optional list of beans into Intent extras. onCreate builds the view, then
 * loadIntentData reads those extras back, hands them to the view's initData and places the view in
 * the container. Lifecycle callbacks forward pause, resume and destroy to the view, and onDestroy
 * also clears the application-wide GarteLinApplication.deviceUuid.
 */
package com.cyberia.gartelin.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.story.view.StoryDetailView;

import java.util.ArrayList;

public class WallpaperFullScreenFlowActivity extends BaseActivity {
    /**
     * Extra keys shared by the start methods and loadIntentData; each start method writes only a
     * subset, and loadIntentData falls back to its defaults for any key left out.
     */
    public static String EXTRA_FROM_TYPE = "key_intent_from_type";
    public static String EXTRA_FROM_PAGE_TYPE = "key_intent_from_page_type";
    public static String EXTRA_POST_WORK_TYPE = "key_intent_post_work_type";
    public static String EXTRA_AUTHOR_ID = "key_intent_authorid";
    public static String EXTRA_GROUP_ID = "key_intent_groupid";
    public static String EXTRA_SINGLE_DATA = "key_intent_single_data";
    public static String EXTRA_DATA_LIST = "key_intent_data_list";
    public static String EXTRA_TYPE_ID = "key_intent_type_id";
    public static String EXTRA_PAGE_INDEX = "key_intent_page_index";
    private StoryDetailView storyDetailView;
    private BaseViewContainer container;
    /**
     * Filled from extras; all of these default to 0 when the extra is absent except pageIndex,
     * which defaults to 1.
     */
    private int fromType, pageType, workType,  typeId, pageIndex;
    private String authorId;
    private DetailPageBean singleData;
    private String groupId;
    private ArrayList<DetailPageBean> dataList;

    /**
     * Must run after storyDetailView and container are assigned, since it uses both; onCreate
     * keeps that order. If getIntent() returns null the view is never initialised or added to the
     * container.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getIntExtra(EXTRA_FROM_TYPE,0);
            pageType = intent.getIntExtra(EXTRA_FROM_PAGE_TYPE,0);
            workType = intent.getIntExtra(EXTRA_POST_WORK_TYPE,0);
            authorId = intent.getStringExtra(EXTRA_AUTHOR_ID);
            singleData = intent.getParcelableExtra(EXTRA_SINGLE_DATA);
            groupId = intent.getStringExtra(EXTRA_GROUP_ID);
            typeId = intent.getIntExtra(EXTRA_TYPE_ID,0);
            // Only startAtIndex writes this key, so launches through startByType or startWithData
            // reach the view with page index 1.
            pageIndex = intent.getIntExtra(EXTRA_PAGE_INDEX,1);
            dataList = intent.getParcelableArrayListExtra(EXTRA_DATA_LIST);
            // The sixth argument is the literal 0, not taken from any extra.
            storyDetailView.initData( this,  fromType,  pageType, workType, authorId , 0, dataList, singleData, groupId, typeId , pageIndex);
            container.replaceInContainer(storyDetailView);
        }
    }


    /**
     * 通用的启动接口，填入详情页显示时所需的数据即可
     */
    public static void startAtIndex(Context srcActivity, int fromType, int pageType, int workType , int index, String authorId, String groupId, DetailPageBean mBean, ArrayList<DetailPageBean> data) {
        Intent intent = new Intent(srcActivity, WallpaperFullScreenFlowActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, fromType );
        intent.putExtra(EXTRA_FROM_PAGE_TYPE, pageType);
        intent.putExtra(EXTRA_POST_WORK_TYPE, workType);
        intent.putExtra(EXTRA_AUTHOR_ID, authorId);
        intent.putExtra(EXTRA_SINGLE_DATA,mBean);
        intent.putParcelableArrayListExtra(EXTRA_DATA_LIST, data);
        intent.putExtra(EXTRA_GROUP_ID, groupId );
        intent.putExtra(EXTRA_PAGE_INDEX, index );

        srcActivity.startActivity(intent);
    }



    /**
     * Also sets GarteLinApplication.deviceUuid to groupId. This activity's onDestroy resets it to
     * null whichever start method was used.
     */
    public static void startByType(Context srcActivity,  int fromType, int pageType, int workType , String authorId, String groupId, int typeId, DetailPageBean mBean, ArrayList<DetailPageBean> data) {
        // Unlike startAtIndex, this writes the type id but no page index, so the view receives
        // page index 1 and the given typeId.
        Intent intent = new Intent(srcActivity, WallpaperFullScreenFlowActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, fromType );
        intent.putExtra(EXTRA_FROM_PAGE_TYPE, pageType);
        intent.putExtra(EXTRA_POST_WORK_TYPE, workType);
        intent.putExtra(EXTRA_AUTHOR_ID, authorId);
        intent.putExtra(EXTRA_SINGLE_DATA,mBean);
        intent.putExtra(EXTRA_GROUP_ID, groupId );
        intent.putExtra(EXTRA_TYPE_ID, typeId );
        intent.putParcelableArrayListExtra(EXTRA_DATA_LIST, data);

        srcActivity.startActivity(intent);
        GarteLinApplication.deviceUuid = groupId;
    }




    /**
     * Writes neither type id nor page index, so the activity reads 0 and 1 for them, and leaves
     * deviceUuid unchanged.
     */
    public static void startWithData(Context srcActivity, int fromType, int pageType, int workType, String authorId, String groupId, DetailPageBean mBean, ArrayList<DetailPageBean> data) {
        Intent intent = new Intent(srcActivity, WallpaperFullScreenFlowActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        intent.putExtra(EXTRA_FROM_PAGE_TYPE, pageType);
        intent.putExtra(EXTRA_POST_WORK_TYPE, workType);
        intent.putExtra(EXTRA_AUTHOR_ID, authorId);
        intent.putExtra(EXTRA_SINGLE_DATA,mBean);
        intent.putParcelableArrayListExtra(EXTRA_DATA_LIST, data);
        intent.putExtra(EXTRA_GROUP_ID, groupId);

        srcActivity.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        // Resets earlier ImmersionBar settings, makes the status bar transparent and uses light
        // navigation-bar icons on an R.color.hei background.
        ImmersionBar.with(this).reset().transparentStatusBar().navigationBarDarkIcon(false).navigationBarColor(R.color.hei).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_full_screen_layout);
        storyDetailView = new StoryDetailView(this);
        // The cast assumes the layout's view with id container is a BaseViewContainer; any other
        // type throws ClassCastException here.
        container = (BaseViewContainer) findViewById(R.id.container);
        loadIntentData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps destroy from being forwarded when the view was never created.
        if(storyDetailView != null) {
            storyDetailView.destroy();
        }
        GarteLinApplication.deviceUuid = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(storyDetailView != null) {
            storyDetailView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(storyDetailView != null) {
            storyDetailView.onResume();
        }
    }

}
