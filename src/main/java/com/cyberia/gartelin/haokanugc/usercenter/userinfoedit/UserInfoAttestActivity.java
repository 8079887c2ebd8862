/*
 * Lets the user choose personal or company attestation, then opens the upload form with the
 * attest-type extra set to false or true. When the upload form posts EventUploadAttestSuccess, the
 * main-thread subscriber closes this screen, so both screens close together after a successful
 * submission.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.event.EventUploadAttestSuccess;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoAttestActivity extends BaseActivity implements View.OnClickListener {
    private View mCompanyAuthenLy;
    private View mIdentityAuthenLy;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_attest);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);// 修改状态栏中字体为暗色
        StatusBarUtil.setStatusBarBgColor(UserInfoAttestActivity.this, R.color.top_bar_bg);
        initView();
    }
    private void initView(){
        findViewById(R.id.back).setOnClickListener(this);
        mIdentityAuthenLy=findViewById(R.id.authentication_ly);
        mCompanyAuthenLy=findViewById(R.id.authen_company_ly);
        mIdentityAuthenLy.setOnClickListener(this);
        mCompanyAuthenLy.setOnClickListener(this);
    }
    @Override
    public void onDestroy() {
        // Unregisters from EventBus before the base teardown, so no success event reaches a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadAttestSuccess(EventUploadAttestSuccess event) {
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.authentication_ly:{
                LogHelper.e("times","onclick--R.id.authentication_ly");
                Intent intent=new Intent(UserInfoAttestActivity.this,UserAttestInfoUploadActivity.class);
                // False selects personal attestation, which the upload form sends as type "4".
                intent.putExtra(UserAttestInfoUploadActivity.EXTRAS_KEY_ATTEST_TYPE,false);
                startActivity(intent);
                // Runs after startActivity so that the transition applies to the newly started
                // screen.
                startActivityAnim();
            }
            break;
            case R.id.authen_company_ly:{
                LogHelper.e("times","onclick--R.id.authen_company_ly");
                Intent intent=new Intent(UserInfoAttestActivity.this,UserAttestInfoUploadActivity.class);
                // True selects company attestation: the form shows the company title and sends
                // type "5".
                intent.putExtra(UserAttestInfoUploadActivity.EXTRAS_KEY_ATTEST_TYPE,true);
                startActivity(intent);
                startActivityAnim();
            }
            break;
        }
    }
}
