/*
 * Shows either the current user's uploaded collections or their subscribed collections on one
 * shared screen, chosen by the int "fromType" extra. onCreate must call readFromType before
 * initTopBar and loadContentFragment, because both branch on fromType. TYPE_UPLOAD shows
 * UploadCollectionFragment with a create-collection button, and any other value shows
 * SubscribeCollectionFragment with no button. The analytics page name comes from Analytics by
 * type, falling back to the base name for other values.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.accountcollection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.CollectionCreateActivity;

import unnamed.ClickUtils;
import unnamed.Analytics;
import unnamed.SubscribeCollectionFragment;
import unnamed.UploadCollectionFragment;
import unnamed.UserManager;

/**
 * @desc My Upload 页面 / My Subscribe 页面, 这两者共用UI
 */
public class MyCollectionActivity extends Base92Activity {


    /**
     * Compared with == against fromType: only TYPE_UPLOAD picks the upload branch, and every other
     * value takes the subscribe branch for the fragment and the top bar.
     */
    public static int TYPE_UPLOAD = 1001;
    public static int TYPE_SUBSCRIBE = 1002;


    /**
     * 0 until readFromType runs; a missing extra becomes TYPE_UPLOAD.
     */
    public int fromType;


    /**
     * The key "fromType" is read back by readFromType.
     */
    public static void start(Context context, int type){
        Intent intent = new Intent(context, MyCollectionActivity.class);
        intent.putExtra("fromType", type);
        context.startActivity(intent);
    }

    @Override
    public String getPageSimpleName() {
        // For example, 1002 gives subscribePageTitle, while 5 gives the base class name even
        // though the screen shows subscribe content.
        String pageName = "";
        if (fromType == TYPE_UPLOAD) {
            pageName = Analytics.getInstance().uploadPageTitle;
        } else if (fromType == TYPE_SUBSCRIBE) {
            pageName = Analytics.getInstance().subscribePageTitle;
        } else {
            pageName = super.getPageSimpleName();
        }

        return pageName;
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.root_view);
    }

    public final void readFromType() {
        // With no Intent, fromType stays 0: the page name falls back to super, and the fragment
        // and top bar take the subscribe branch.
        if (getIntent() != null) {
            fromType = getIntent().getIntExtra("fromType", TYPE_UPLOAD);
        }
    }

    public final void loadContentFragment() {
        if (TYPE_UPLOAD == fromType) {
            Bundle bundle = new Bundle();
            Fragment fragment = new UploadCollectionFragment();
            // Both fragments get the current user id and a type-specific page name from Analytics.
            bundle.putString("userId", UserManager.getInstance().userId);
            bundle.putString("pageName", Analytics.getInstance().uploadPageName);
            fragment.setArguments(bundle);
            // Uses add, not replace; onCreate calls this only on first creation, so a restored
            // fragment is not added twice.
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commit();
        } else {
            Bundle bundle = new Bundle();
            Fragment fragment = new SubscribeCollectionFragment();
            bundle.putString("userId", UserManager.getInstance().userId);
            bundle.putString("pageName", Analytics.getInstance().subscribePageName);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commit();
        }
    }

    public final void initTopBar() {
        // Both back views simply finish the activity.
        findViewById(R.id.iv_back).setOnClickListener(v -> onIvBackClick(v));

        findViewById(R.id.tv_back).setOnClickListener(v -> onTvBackClick(v));

        TextView tvTopTitle = findViewById(R.id.tv_top_title);
        ImageView ivTopRight = findViewById(R.id.iv_top_right);

        if (TYPE_UPLOAD == fromType) {
            //上传
            tvTopTitle.setText(getResources().getString(R.string.account_my_upload));
            ivTopRight.setVisibility(View.VISIBLE);
            ivTopRight.setImageResource(R.drawable.iv_create_collection_v3);
            ivTopRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps are dropped before the create screen opens.
                    if (ClickUtils.isFastClick(v)) {
                        return;
                    }

                    openCreateCollectionFrom(MyCollectionActivity.this);
                }
            });
        } else {
            //订阅
            tvTopTitle.setText(getResources().getString(R.string.account_my_subscribe));
            ivTopRight.setVisibility(View.GONE);
        }
    }

    private void onIvBackClick(View v) {
        finish();
    }

    private void onTvBackClick(View v) {
        finish();
    }

    /**
     * A static helper that delegates to the instance method on the given activity.
     */
    public static void openCreateCollectionFrom(MyCollectionActivity context) {
        context.openCollectionCreate();
    }

    public final void openCollectionCreate() {
        CollectionCreateActivity.startCreate(this, true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection_layout);
        readFromType();
        initTopBar();
        // After recreation the fragment manager restores the fragment that was already added, so a
        // new one is added only on first creation.
        if (savedInstanceState == null) {
            loadContentFragment();
        }
    }

}
