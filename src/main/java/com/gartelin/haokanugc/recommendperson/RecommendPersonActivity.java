/*
 * Hosts a two-page screen, recommended people at page 0 and contacts at page 1, with tab buttons,
 * a sliding indicator and an overlay that guides the user to contact sync. Tab clicks and page
 * changes keep the tab selection and mCurrentPos in step, and each newly selected page is found by
 * the adapter's tag and refreshed through onResume. The guide's start button requests
 * READ_CONTACTS through ReqPermissionHelper; on a full grant the contacts are uploaded behind a
 * progress dialog, and whatever the outcome, runAfterContactPermission brings up the contacts page
 * and resets the recommend page's header count. Permission and activity results have to be
 * forwarded to the helper for its callback to fire.
 */
package com.gartelin.haokanugc.recommendperson;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.customview.ViewPagerIndicaterLineView;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.foundation.webview.ActivityWebview;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.maidian.HkMaidianManager;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.gartelin.haokanugc.recommendperson.recommend.RecommendPersonView;

import java.util.List;

public class RecommendPersonActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public final static String KEY_INTENT_RELATEDUID = "relateuid"; // 可以从其他页面跳过来，查询与某个用户相关的关注列表
    /**
     * Integer passed on to the recommend page; reads as 0 when the intent lacks it.
     */
    public final static String KEY_INTENT_DATATYPE = "datatype";

    private View mTvRecommend;
    private View mTvContacts;

    private ViewPager mViewPager;
    private ViewPagerIndicaterLineView mVpIndicater;

    private RecommendPersonActivityAdapter mVpAdapter;

    /**
     * Index of the selected page, 0 for recommend and 1 for contacts; onPageSelected keeps it
     * current.
     */
    private int mCurrentPos;

    /**
     * Public so the adapter can pass both into the recommend page's init.
     */
    public String mRelatedUid;
    public int mDataType;

    private View mContactGuideView; // 联系人等弹窗引导页

    /**
     * Progress dialog for the contacts upload, created in the upload's onBegin callback.
     */
    private ProgressDialog mDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendperson);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.statusBarOverrideContent(this);

        mRelatedUid = getIntent().getStringExtra(KEY_INTENT_RELATEDUID);
        mDataType = getIntent().getIntExtra(KEY_INTENT_DATATYPE, 0);

        findViewById(R.id.back).setOnClickListener(this);

        mTvRecommend = findViewById(R.id.recommend);
        mTvRecommend.setOnClickListener(this);
        mTvContacts = findViewById(R.id.contacts);
        mTvContacts.setOnClickListener(this);

        mVpIndicater = (ViewPagerIndicaterLineView) findViewById(R.id.vpindicater);
        // Two points, matching the adapter's fixed count of two pages.
        mVpIndicater.setCount(2);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(this);
        mVpAdapter = new RecommendPersonActivityAdapter(this);
        mViewPager.setAdapter(mVpAdapter);
        // Position, indicator and tab state are all set here for the first page.
        mViewPager.setCurrentItem(0);
        mVpIndicater.setSelectPoint(0,0);
        mCurrentPos = 0;
        changeTabContact(false);

        mContactGuideView = findViewById(R.id.contacts_guideview);
        mContactGuideView.setOnClickListener(this);
        mContactGuideView.findViewById(R.id.guide_start).setOnClickListener(this);
        mContactGuideView.findViewById(R.id.guide_detail).setOnClickListener(this);
        mContactGuideView.findViewById(R.id.guide_close).setOnClickListener(this);
    }

    /**
     * Fades the guide overlay out and hides it.
     */
    public void setContactGuideViewGone() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_fade_out);
        mContactGuideView.startAnimation(animation);
        mContactGuideView.setVisibility(View.GONE);
    }

    public void setContactGuideViewVisible() {
        mContactGuideView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_fade_in);
        mContactGuideView.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the guide overlay if it is showing, and only leaves the screen when it
        // is not.
        if (mContactGuideView.getVisibility() == View.VISIBLE) {
            setContactGuideViewGone();
        } else {
            super.onBackPressed();
        }
    }

    // 3天同步1次通讯录
    public boolean shouldUploadContact() {
        // A missing "contacttime" value reads as 0, so the delta is the whole current epoch time
        // and the check returns true on the first run.
        long lastTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("contacttime", 0);
        long delta = System.currentTimeMillis() - lastTime;
        LogHelper.d("hkdev", "shouldUploadContact lastTime = " + lastTime + ", delta = " + delta);

        // 259200000 is 3 × 24 × 60 × 60 × 1000 ms; a last sync two days ago gives a delta near
        // 172800000, so the result is false.
        return delta > 259200000L ? true : false;
    }

    public boolean hasContactPermission() {
        // 6.0以前
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // Android 6.0动态授权
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            return check == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks on a view are dropped.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.recommend:
                // The tab is marked here at once; onPageSelected marks it again when the page
                // actually changes.
                changeTabContact(false);
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.contacts:
                changeTabContact(true);
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.guide_start:
                setContactGuideViewGone();
                checkContactPermission();
                break;
            case R.id.guide_detail:
                Intent intent = new Intent(this, ActivityWebview.class);
                // Opens the agreement page in the in-app web view through its "url" extra.
                intent.putExtra("url", "https://h5-cdn.example/html/app_user_agreement.html");
                startActivity(intent);
                startActivityAnim();
                break;
            case R.id.guide_close:
                setContactGuideViewGone();
                break;
        }
    }

    /**
     * Request code handed to the helper for its permission request.
     */
    private final int CODE_PERMISSION_CONTACT = 201;
    private ReqPermissionHelper mPermissionHelper;

    public void checkContactPermission() {
        // A new helper is made per request, so the two result forwarders below reach only the
        // latest one.
        mPermissionHelper = new ReqPermissionHelper();
        String[] permissionArr = new String[]{Manifest.permission.READ_CONTACTS};
        mPermissionHelper.reqPermission(this, permissionArr, CODE_PERMISSION_CONTACT, CODE_PERMISSION_CONTACT, true, "打开设置，轻触权限，然后将联系人设为开。", "打开设置" , new ReqPermissionHelper.AfterPerListener() {
            @Override
            public void onResult(String[] desArr, List<String> permitArr, List<String> disableArr) {
                // Contacts are uploaded only when the granted list is as long as desArr; any
                // shortfall logs the denial instead.
                if (permitArr != null && (desArr.length == permitArr.size())) {
                    HkMaidianManager.uploadContact(RecommendPersonActivity.this, new onDataResponseListener() {
                        @Override
                        public void onBegin() {
                            mDialog2 = ProgressDialog.show(RecommendPersonActivity.this, null, "同步中,请稍等...");
                        }

                        @Override
                        public void onDataSucess(Object object) {
                            // No null check here, so this relies on onBegin having run first.
                            mDialog2.dismiss();
                            runAfterContactPermission();
                        }

                        @Override
                        public void onDataEmpty() {
                            if (mDialog2 != null) {
                                mDialog2.dismiss();
                            }
                            ToastManager.showShort(RecommendPersonActivity.this, "同步失败");
                            // Every failure path, like success, still goes on to
                            // runAfterContactPermission after the toast.
                            runAfterContactPermission();
                        }

                        @Override
                        public void onDataFailed(String errorMsg) {
                            if (mDialog2 != null) {
                                mDialog2.dismiss();
                            }
                            ToastManager.showShort(RecommendPersonActivity.this, "同步失败");
                            runAfterContactPermission();
                        }

                        @Override
                        public void onNetError() {
                            if (mDialog2 != null) {
                                mDialog2.dismiss();
                            }
                            ToastManager.showShort(RecommendPersonActivity.this, "同步失败");
                            runAfterContactPermission();
                        }
                    }, null);

                    // Records the permission result: code "31" on grant and "-31" on denial.
                    AliyunMaidianManager.sendPermisionLog(RecommendPersonActivity.this, "31", true);
                } else {
                    AliyunMaidianManager.sendPermisionLog(RecommendPersonActivity.this, "-31", false);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The helper exists only after checkContactPermission has run; before that, results are
        // ignored.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mPermissionHelper != null) {
            mPermissionHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Scrolls only when another page is showing; mCurrentPos then follows through onPageSelected.
     */
    public void switchToRecommend() {
        if (mCurrentPos != 0) {
            mViewPager.setCurrentItem(0, true);
        }
    }

    /**
     * If the contacts page is already current, its view is looked up by tag and refreshed
     * directly; otherwise switching to page 1 refreshes it through onPageSelected. The recommend
     * page, when present in the pager, then has its header count reset to 0.
     */
    public void runAfterContactPermission() {
        BaseCustomView contactsView;
        if (mCurrentPos == 1) {
            contactsView = (BaseCustomView) mViewPager.findViewWithTag(mVpAdapter.getItemTag(1));
            if (contactsView != null) {
                contactsView.onResume();
            }
        } else {
            mViewPager.setCurrentItem(1, true);
        }

        View view = (View)mViewPager.findViewWithTag(mVpAdapter.getItemTag(0));
        if (view != null && view instanceof RecommendPersonView) {
            RecommendPersonView recommendPersonView = (RecommendPersonView) view;
            recommendPersonView.setHeaderCount(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float v1, int v2) {
        // Position plus the offset fraction lets the indicator slide smoothly between its two
        // points.
        mVpIndicater.setSelectPoint(position, v1);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPos = position;

        changeTabContact(position == 1);

        // 切换页面时，主动刷新一下
        BaseCustomView itemView = (BaseCustomView) mViewPager.findViewWithTag(mVpAdapter.getItemTag(mCurrentPos));
        LogHelper.d("hkdev", "MessageView onPageSelected i = " + position + ", viewWithTag = " + itemView);
        if (itemView != null) {
            itemView.onResume();
        }
    }

    private void changeTabContact(boolean isContact) {
        if (isContact) {
            // Selected state marks which of the two tabs is active; exactly one is selected at a
            // time.
            mTvRecommend.setSelected(false);
            mTvContacts.setSelected(true);
        } else {
            mTvRecommend.setSelected(true);
            mTvContacts.setSelected(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible span is reported with a start and an
        // end.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }
}
