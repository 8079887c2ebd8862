/*
 * A post-registration step that offers to find friends from the phone's contacts or to skip.
 * Search asks for READ_CONTACTS, through an explanation dialog and the permission dispatcher when
 * needed, then uploads contacts with UploadContactModel. Every upload outcome opens
 * RecommendPersonActivity and finishes this screen 100 ms later. Skip opens MainActivity instead,
 * and so does back, after the default back handling. Whichever activity is launched next receives
 * the scheme URI from the incoming intent, when there is one. While a request is pending, the
 * search listener is detached; cancel, denial, an exception or any upload callback reattaches it.
 */
package com.cyberia.gartelin.haokanugc.register;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.UploadContactModel;
import com.cyberia.gartelin.haokanugc.maidian.ali.AliLogBuilder;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.main.ReqContactDialog;
import unnamed.ActivityResultDispatcher;
import com.cyberia.gartelin.haokanugc.recommendperson.RecommendPersonActivity;

import java.util.List;

public class CompleteRegisterContactsActivity extends BaseActivity {

    private TextView mTvSearchContacts;//深度搜索联系人
    private TextView mTvSkip;//跳过
    /**
     * Set true in the upload's onBegin and cleared by every upload callback and by the exception
     * path; while true, search taps are ignored.
     */
    private boolean isLoading;//是否正在搜索联系人
    /**
     * Null when the launching intent carried no scheme URI; in that case no extra is forwarded to
     * the next activity.
     */
    private Uri schemeUri = null;
    /**
     * Set only in onDataSucess, so after an empty or failed upload a later tap uploads again
     * instead of jumping straight to recommendations.
     */
    private boolean isContactGrant;//是否已上传联系人获取好友

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commplete_register_contacts_activity);
        StatusBarUtil.setStatusBarBgColor(this, R.color.topbarbgcolor);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        schemeUri = getIntent().getParcelableExtra(MainActivity.KEY_SCHEME_URI);

        mTvSearchContacts = (TextView) findViewById(R.id.search_contacts);
        mTvSkip = (TextView) findViewById(R.id.skip);

        mTvSearchContacts.setOnClickListener(clickListener);
        mTvSkip.setOnClickListener(clickListener);

        // Wraps contentlayout so that showLoadingLayout and dismissAllPromptLayout cover it;
        // isFooterPrompt returns false and the footer and prompt-click callbacks do nothing.
        setPromptLayoutHelper(this, (ViewGroup) findViewById(R.id.contentlayout), new PromptLayoutHelper.onPromptListener() {
            @Override
            public boolean isFooterPrompt() {
                return false;
            }
            @Override
            public void showFooterLoading() {

            }
            @Override
            public void showFooterNoMore() {

            }
            @Override
            public void hideFooter() {

            }
            @Override
            public void showFooterError() {

            }

            @Override
            public void onPromptClick(int type) {

            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.search_contacts:
                    if (isLoading){
                        return;
                    }
                    // After a successful upload, the recommendations screen opens directly, and
                    // this activity stays open on this path.
                    if (isContactGrant){//判断是否已经上传联系人
                        Intent intent = new Intent(CompleteRegisterContactsActivity.this, RecommendPersonActivity.class);
                        intent.putExtra("from_contact", true);
                        if(schemeUri!=null){
                            intent.putExtra(MainActivity.KEY_SCHEME_URI, schemeUri);
                        }
                        startActivity(intent);
                    }else {
                        // Removing the listener blocks repeat taps during the dialog, the
                        // permission request or the upload, before isLoading becomes true in
                        // onBegin.
                        mTvSearchContacts.setOnClickListener(null);
                        uploadContact();
                    }
                    break;
                case R.id.skip:
                    Intent intent = new Intent(CompleteRegisterContactsActivity.this, MainActivity.class);
                    if(schemeUri!=null){
                        intent.putExtra(MainActivity.KEY_SCHEME_URI, schemeUri);
                    }
                    startActivity(intent);
                    // Finishing is delayed 100 ms after starting MainActivity, the same pattern
                    // startRecommendActivity uses.
                    App.sMainHanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                    break;
            }
        }
    };
    public void uploadContact(){
        // Below API 23 permissions are granted at install time, so the check is skipped and the
        // upload starts immediately.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ReqContactDialog reqContactDialog = new ReqContactDialog(this,new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // Confirm goes on to the system permission request; cancel only restores the
                    // search listener so the user can try again.
                    if(v.getId() == R.id.tv_confirm){
                        checkContactPermission();
                    }else if(v.getId() == R.id.tv_cancel){
                        mTvSearchContacts.setOnClickListener(clickListener);
                    }
                }
            });
            reqContactDialog.show();
        }else{
            onGrantContactPermission();
        }
    }
    @Override
    public void onBackPressed(){
        // The main screen is launched after the default back handling, so leaving by back reaches
        // the same destination as skip, but without the delayed finish.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        if(schemeUri!=null){
            intent.putExtra(MainActivity.KEY_SCHEME_URI, schemeUri);
        }
        startActivity(intent);
    }
    /**
     * Passed to the dispatcher as both of its request-code arguments.
     */
    private final int CODE_PERMISSION_CONTACT = 204;
    public void checkContactPermission(){
        String permission[] = {Manifest.permission.READ_CONTACTS};
        ActivityResultDispatcher.getInstance().requestPermissions(this, permission, CODE_PERMISSION_CONTACT, CODE_PERMISSION_CONTACT, true, getResources().getString(R.string.open_account_permission), getResources().getString(R.string.open_settings), new ActivityResultDispatcher.PermissionCallback(){
            @Override
            public void onResult(String[] permission, List<String> grantList, List<String> denyList){
                PreferenceManager.getDefaultSharedPreferences(CompleteRegisterContactsActivity.this);
                // Access counts as granted only when every requested permission is in grantList;
                // with the single READ_CONTACTS entry, grantList.size() must be 1, and a null list
                // counts as denied.
                if(grantList!=null && permission.length==grantList.size()){
                    onGrantContactPermission();
                }else{
                    mTvSearchContacts.setOnClickListener(clickListener);
                    // Denial is logged with action "-31", while a successful start in
                    // onGrantContactPermission logs "31".
                    AliLogBuilder log = new AliLogBuilder();
                    log.action("-31");
                    log.sendLog();
                }
            }
        });
    }
    private void onGrantContactPermission(){
        // Only exceptions thrown while the upload is being started are caught here; they reset the
        // loading UI, the flag and the listener. Later outcomes arrive through the callbacks.
        try {
            onContactPermission();
            AliLogBuilder log = new AliLogBuilder();
            // The "31" log is sent only if starting the upload did not throw.
            log.action("31");
            log.sendLog();
        }catch (Exception e){
            e.printStackTrace();
            dismissAllPromptLayout();
            isLoading = false;
            mTvSearchContacts.setOnClickListener(clickListener);
        }
    }
    /** 获取到联系人权限 */
    public void onContactPermission(){
        UploadContactModel uploadContactModel = new UploadContactModel(this);
        uploadContactModel.uploadContact(this, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
                // The loading layout and the flag are set when the upload reports its start, not
                // when the button is tapped.
                showLoadingLayout();
                isLoading = true;
                LogHelper.d("test", "onContactPermission onBegin");
            }

            @Override
            public void onDataSucess(List<BasePersonBean> datas) {
                dismissAllPromptLayout();
                // Only this outcome marks contacts as uploaded; every outcome still moves on to
                // the recommendations screen.
                isContactGrant=true;
                isLoading = false;
                startRecommendActivity();
                mTvSearchContacts.setOnClickListener(clickListener);
                LogHelper.d("test", "onContactPermission onDataSucess");
            }

            @Override
            public void onDataEmpty() {
                dismissAllPromptLayout();
                isLoading = false;
                startRecommendActivity();
                mTvSearchContacts.setOnClickListener(clickListener);
                LogHelper.d("test", "onContactPermission onDataEmpty");
            }

            @Override
            public void onDataFailed(String err) {
                dismissAllPromptLayout();
                isLoading = false;
                // The server's error text is shown, yet the flow still continues to
                // recommendations.
                ToastManager.showShort(CompleteRegisterContactsActivity.this, err);
                startRecommendActivity();
                mTvSearchContacts.setOnClickListener(clickListener);
                LogHelper.d("test", "onContactPermission onDataFailed");
            }

            @Override
            public void onNetError() {
                dismissAllPromptLayout();
                isLoading = false;
                // A network error also still advances, so the user is never stuck on this screen
                // after an attempt.
                ToastManager.showNetErrorToast(CompleteRegisterContactsActivity.this);
                startRecommendActivity();
                mTvSearchContacts.setOnClickListener(clickListener);
                LogHelper.d("test", "onContactPermission onNetError");
            }
        });
    }

    /** 启动通过联系人推荐的关注列表 */
    private void startRecommendActivity(){
        Intent intent = new Intent(CompleteRegisterContactsActivity.this, RecommendPersonActivity.class);
        // The "from_contact" extra marks the recommendations as coming from the contact upload,
        // matching the intent built in the click handler.
        intent.putExtra("from_contact", true);
        if(schemeUri!=null){
            intent.putExtra(MainActivity.KEY_SCHEME_URI, schemeUri);
        }
        startActivity(intent);
        App.sMainHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after the recommendations activity is started.
                finish();
            }
        }, 100);
    }
}
