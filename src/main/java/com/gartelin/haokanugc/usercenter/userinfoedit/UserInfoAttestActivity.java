/*
 * Lets the user pick one of two attestation kinds, personal identity or company, and opens
 * UserAttestInfoUploadActivity with the boolean extra user_attest_type. The extra is false for the
 * identity entry and true for the company entry. The screen registers with the default EventBus in
 * onCreate and unregisters in onDestroy. While registered, an EventUploadAttestSuccess delivered
 * on the main thread finishes it, so a completed upload also closes this chooser.
 */
package com.gartelin.haokanugc.usercenter.userinfoedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartelin.event.EventUploadAttestSuccess;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoAttestActivity extends BaseActivity implements View.OnClickListener {

    private View mIdentityAuthenLy, mCompanyAuthenLy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_attest);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.setStatusBarBgColor(this, R.color.top_bar_bg);
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);

        mIdentityAuthenLy = findViewById(R.id.authentication_ly);
        mCompanyAuthenLy = findViewById(R.id.authen_company_ly);
        mIdentityAuthenLy.setOnClickListener(this);
        mCompanyAuthenLy.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate. EventBus keeps registered subscribers
        // referenced, so without this the destroyed activity would stay reachable and could still
        // receive events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadAttestSuccess(EventUploadAttestSuccess event) {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.authentication_ly:
                LogHelper.e("times", "onclick--R.id.authentication_ly");
                intent = new Intent(this, UserAttestInfoUploadActivity.class);
                // The key string must match what the upload screen reads. false marks the identity
                // entry here, and true marks the company entry below.
                intent.putExtra("user_attest_type", false);
                startActivity(intent);
                startActivityAnim();
                break;
            case R.id.authen_company_ly:
                LogHelper.e("times", "onclick--R.id.authen_company_ly");
                intent = new Intent(this, UserAttestInfoUploadActivity.class);
                intent.putExtra("user_attest_type", true);
                startActivity(intent);
                startActivityAnim();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }


    }
}
