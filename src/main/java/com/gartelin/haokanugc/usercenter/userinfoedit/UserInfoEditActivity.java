/*
 * Lets the user edit their profile (portrait, nickname, sex, region, a description with
 * @-mentions, and a homepage) and shows their authentication status, all seeded from the HkAccount
 * singleton. A new portrait goes chooser overlay, then permission request, then camera (103) or
 * gallery (101), then clipping (102); the clipped file's local path becomes mUserHeadUrl. The
 * description and homepage are edited in UserDescEditActivity and come back through
 * onActivityResult. On save, a local portrait is uploaded through OssManager first, and
 * saveUserInfo then calls itself with the remote URL. Only then does
 * UserInfoEditModel.editUserInfo run, and on success its values are written back into HkAccount
 * and an EventEditUserInfo is posted.
 */
package com.gartelin.haokanugc.usercenter.userinfoedit;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.gartelin.event.EventEditUserInfo;
import com.gartelin.event.EventUploadAttestSuccess;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.clipimage.ClipImgManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.FileUtil;
import com.gartelin.foundation.util.HkBinaryUtil;
import com.gartelin.foundation.util.JsonUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.alioss.OssManager;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener{
    private EditText mEtNickName;
    private TextView mTvSex;
    private EditText mEtRegion;
    private TextView mEtDesc;
    private ImageView mIvPortrait;
    private View mSelectImgLayout;
    private View mSelectSexLayout;
    /**
     * Launches the gallery chooser (request 101) and the clip screen (request 102) whose results
     * arrive in onActivityResult.
     */
    private ClipImgManager mClipImgManager = new ClipImgManager();
    /**
     * Request code for the description editor; its result carries the new text under "desc" and
     * the mention list under "person".
     */
    public static final int CODE_EDIT_DESC = 100;
    /**
     * Mention entries that belong to the description. They are sent to the editor, replaced by its
     * result, and turned into JSON in mUserDescExtra after a successful save.
     */
    private ArrayList<AtPersonKeyWord> mAtPersonList = new ArrayList<>();
    /**
     * Target file for the camera. It is set in camera() and read again for request 103 to build
     * the clip source URI, so it must survive between those two calls.
     */
    private File mCameraFile;
    /**
     * Output file of the clip step, created by createClipFile; on request 102 its absolute path
     * becomes mUserHeadUrl.
     */
    public File mClipFile;
    /**
     * Holds either the account's current remote head URL or the local path of a newly clipped
     * image. A non-http value that differs from the account's triggers an upload on save.
     */
    public String mUserHeadUrl;
    /**
     * Replaced by each permission check; permission and activity results are forwarded to
     * whichever helper was made last.
     */
    private ReqPermissionHelper mPermissionHelper;

    // 主页网址模块
    private View mAuthenticationLy;
    private View mHomePageWebsitLy;
    private TextView mEditHomePgUrl;
    //申请认证模块
    private View mAskAuthenticationly;
    private View mStateAuthenticationly;
    private TextView mTxtAuthenIdInfo;
    private TextView mTxtHomeInfo;
    private TextView mTxtStateAtValue;
    /**
     * Request code for the homepage editor, which reuses UserDescEditActivity.
     */
    public static final int CODE_ATTEST_PG_DESC = 104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfoedit);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.setStatusBarBgColor(this, R.color.top_bar_bg);
        // Registered here and unregistered in onDestroy; needed so onEventUploadAttestSuccess
        // receives events while the screen exists.
        EventBus.getDefault().register(this);

        // The listener callbacks do nothing; the helper is set up so showLoadingLayout and
        // dismissAllPromptLayout can cover the screen during a save.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int i) {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void hideFooter() {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {
            }
        });

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_desc).setOnClickListener(this); // 简介title
        findViewById(R.id.tv_changep).setOnClickListener(this);

        mIvPortrait = findViewById(R.id.iv_portrait);
        mIvPortrait.setOnClickListener(this);
        // Falls back to the default drawable when the account has no head URL.
        if (TextUtils.isEmpty(HkAccount.getInstance().mHeadUrl)) {
            Glide.with(this).load(R.drawable.ic_defaultportrait).into(mIvPortrait);
        } else {
            Glide.with(this).load(HkAccount.getInstance().mHeadUrl).into(mIvPortrait);
        }

        mEtNickName = (EditText) findViewById(R.id.et_nickname);
        mEtNickName.setText(HkAccount.getInstance().mNickName);
        mTvSex = (TextView) findViewById(R.id.et_sex);
        mTvSex.setOnClickListener(this);
        // Maps the stored sex code to a label: 1 is male, 2 is female, and anything else is
        // unknown. The save branch maps labels back to codes, so both sides must use the same
        // strings.
        int sex = HkAccount.getInstance().mUserSex;
        String sexStr = "未知";
        if (sex == 1) {
            sexStr = "男";
        } else if (sex == 2) {
            sexStr = "女";
        }
        mTvSex.setText(sexStr);

        mEtRegion = (EditText) findViewById(R.id.et_region);
        mEtRegion.setText(HkAccount.getInstance().mUserRegion);

        mEtDesc = (TextView) findViewById(R.id.et_desc);
        mEtDesc.setOnClickListener(this);
        mEtDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // With no mention JSON, the description is shown as plain text. Otherwise the JSON is
        // parsed into AtPersonKeyWord entries, copied into mAtPersonList, and rendered as linked
        // text by AtPersonUtil.setDesc.
        if (TextUtils.isEmpty(HkAccount.getInstance().mUserDescExtra)) {
            mEtDesc.setText(HkAccount.getInstance().mUserDesc);
        } else {
            List<AtPersonKeyWord> list = (List<AtPersonKeyWord>) JsonUtil.fromJson(HkAccount.getInstance().mUserDescExtra, new TypeToken<List<AtPersonKeyWord>>(){}.getType());
            mAtPersonList.addAll(list);
            AtPersonUtil.setDesc(this, mEtDesc, null, null, HkAccount.getInstance().mUserDesc, list);
        }
        // Both overlays listen on their own background as well as their buttons, so tapping
        // outside the options reaches the dismiss branch in onClick.
        mSelectImgLayout = findViewById(R.id.selectportraitlayout);
        mSelectImgLayout.setOnClickListener(this);
        mSelectImgLayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSelectImgLayout.findViewById(R.id.tv_images).setOnClickListener(this);
        mSelectImgLayout.findViewById(R.id.tv_camera).setOnClickListener(this);

        mSelectSexLayout = findViewById(R.id.selectsexlayout);
        mSelectSexLayout.setOnClickListener(this);
        mSelectSexLayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSelectSexLayout.findViewById(R.id.tv_man).setOnClickListener(this);
        mSelectSexLayout.findViewById(R.id.tv_woman).setOnClickListener(this);

        // Starts from the account's URL so that an untouched portrait compares equal to it at save
        // time and needs no upload.
        mUserHeadUrl = HkAccount.getInstance().mHeadUrl;

        // 个人主页和申请认证模块
        mHomePageWebsitLy = findViewById(R.id.home_page_ly);
        mTxtAuthenIdInfo = findViewById(R.id.txt_authener);
        mTxtHomeInfo = findViewById(R.id.tv_home_page); // 主页网站
        mTxtHomeInfo.setOnClickListener(this);
        mEditHomePgUrl = findViewById(R.id.et_home_page); // 主页网址
        mEditHomePgUrl.setOnClickListener(this);
        mAuthenticationLy = findViewById(R.id.authen_ly);
        mAskAuthenticationly = findViewById(R.id.ask_authen_ly);
        mStateAuthenticationly = findViewById(R.id.state_authen_ly);
        mTxtStateAtValue = findViewById(R.id.txt_authen_state);
        mAskAuthenticationly.setOnClickListener(this);
        // The homepage field is prefilled only when the account has one.
        if (!TextUtils.isEmpty(HkAccount.getInstance().mHomepage)) {
            mEditHomePgUrl.setText(HkAccount.getInstance().mHomepage);
        }
        initAuthStateView();
    }

    @Override
    public void onClick(View view) {
        // Single dispatcher for every clickable view in this screen and its two overlays.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_desc:
            case R.id.et_desc:
                // Passes the current text and mention list; the edited values return under
                // CODE_EDIT_DESC.
                Intent intent1 = new Intent(this, UserDescEditActivity.class);
                intent1.putParcelableArrayListExtra("person", mAtPersonList);
                intent1.putExtra("desc", mEtDesc.getText().toString());
                startActivityForResult(intent1, CODE_EDIT_DESC);
                startActivityAnim();
                break;
            case R.id.et_home_page:
            case R.id.tv_home_page:
                // Same editor with "from_desc" set to 1 and the homepage text as "desc"; the
                // result returns under CODE_ATTEST_PG_DESC.
                Intent intent3 = new Intent(this, UserDescEditActivity.class);
                intent3.putExtra("from_desc", 1);
                intent3.putExtra("desc", mEditHomePgUrl.getText().toString());
                startActivityForResult(intent3, CODE_ATTEST_PG_DESC);
                startActivityAnim();
                break;
            case R.id.ask_authen_ly:
                // Applying for authentication requires a bound mobile number, so the flow stops
                // with a toast when none is stored.
                if (TextUtils.isEmpty(HkAccount.getInstance().mMobile)) {
                    ToastManager.showCenter(this, "请先绑定手机号");
                    return;
                }
                Intent intent = new Intent(this, UserInfoAttestActivity.class);
                startActivity(intent);
                startActivityAnim();
                break;
            case R.id.iv_portrait:
            case R.id.tv_changep:
                // Only shows the overlay when it is hidden, so a second tap does not replay the
                // fade-in.
                if (mSelectImgLayout.getVisibility() != View.VISIBLE) {
                    showSelectImgLayout();
                }
                break;
            case R.id.et_sex:
                if (mSelectSexLayout.getVisibility() != View.VISIBLE) {
                    showSexLayout();
                }
                break;
            case R.id.selectsexlayout:
            case R.id.selectportraitlayout:
            // Both overlays share the tv_cancel id and background taps land here too, so whichever
            // overlay is visible gets hidden.
            case R.id.tv_cancel:
                if (mSelectImgLayout.getVisibility() == View.VISIBLE) {
                    hideSelectImgLayout();
                }
                if (mSelectSexLayout.getVisibility() == View.VISIBLE) {
                    hideSexLayout();
                }
                break;
            case R.id.tv_camera:
                // The chooser hides at once. The permission result arrives later and only then
                // launches the camera.
                checkCameraPermission();
                hideSelectImgLayout();
                break;
            case R.id.tv_images:
                checkStroagePermission();
                hideSelectImgLayout();
                break;
            case R.id.tv_man:
                // Sex is kept only as the label text and converted to a code on save.
                mTvSex.setText("男");
                hideSexLayout();
                break;
            case R.id.tv_woman:
                mTvSex.setText("女");
                hideSexLayout();
                break;
            case R.id.tv_save:
                // Ignores taps while the loading layout is up, so an upload or save in progress
                // cannot be started twice.
                if (isShowLoadingLayout()) {
                    return;
                }

                String nickName = mEtNickName.getText().toString();
                // Stops when UserInfoEditUtil reports the nickname as invalid.
                if (UserInfoEditUtil.checkNameInvalidate(this, nickName)) {
                    return;
                }
                String sex = mTvSex.getText().toString();
                String homePage = mEditHomePgUrl.getText().toString();
                int sexInt;
                // Converts the label back to a code. For example, the female label gives 2 and the
                // unknown label gives 0.
                if (sex.equals("男")) {
                    sexInt = 1;
                } else if (sex.equals("女")) {
                    sexInt = 2;
                } else {
                    sexInt = 0;
                }

                String region = mEtRegion.getText().toString();
                String desc = mEtDesc.getText().toString();

                boolean needUpload = false;
                HkAccount account = HkAccount.getInstance();
                // An upload is needed only for a local file path, meaning non-empty, not
                // http-prefixed, and not equal to the account's current URL. A clipped path such
                // as a file under the .camera folder gives true; the untouched remote URL gives
                // false.
                if (!TextUtils.isEmpty(mUserHeadUrl)
                        && !mUserHeadUrl.startsWith("http")
                        && !mUserHeadUrl.startsWith("https")
                        && !mUserHeadUrl.equals(account.mHeadUrl)) {
                    needUpload = true;
                }
                // When nothing differs from the stored account, the screen closes without a
                // network call. The description is compared as the plain text of the view.
                if (!needUpload
                        && nickName.equals(account.mNickName)
                        && account.mUserSex == sexInt
                        && region.equals(account.mUserRegion)
                        && desc.equals(account.mUserDesc)
                        && homePage.equals(account.mHomepage)) {
                    onBackPressed();
                    return;
                }
                // Passes mUserHeadUrl, which is a local path when needUpload is true.
                saveUserInfo(nickName, sexInt, region, desc, mUserHeadUrl, needUpload);
                break;
            default:
                break;
        }
    }

    // 监听更新认证信息
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventUploadAttestSuccess(EventUploadAttestSuccess event) {
        initAuthStateView();
    }

    // 更新认证展示
    private void initAuthStateView() {
        // Status "0" shows the in-review label, "1" shows the authenticated label plus the
        // homepage row, and any other value shows the apply entry instead. The homepage row's
        // visibility matches saveUserInfo, which sends a homepage only for status "1".
        if (HkAccount.getInstance().mAuthStatus.equals("0")) {
            // 认证中
            mAskAuthenticationly.setVisibility(View.GONE);
            mStateAuthenticationly.setVisibility(View.VISIBLE);
            mHomePageWebsitLy.setVisibility(View.GONE);
            mTxtStateAtValue.setText("认证中");
            mTxtStateAtValue.setSelected(true);
            mTxtStateAtValue.setTextColor(0xFFFC2C4D);
        } else if (HkAccount.getInstance().mAuthStatus.equals("1")) {
            // 认证成功
            mAskAuthenticationly.setVisibility(View.GONE);
            mStateAuthenticationly.setVisibility(View.VISIBLE);
            mHomePageWebsitLy.setVisibility(View.VISIBLE);
            mTxtStateAtValue.setSelected(false);
            mTxtStateAtValue.setTextColor(0xFF1FC6C2);
            mTxtStateAtValue.setText("已认证");
        } else {
            // 认证失败或者未认证
            mAskAuthenticationly.setVisibility(View.VISIBLE);
            mStateAuthenticationly.setVisibility(View.GONE);
            mHomePageWebsitLy.setVisibility(View.GONE);
        }

        // The ID info text is replaced only when the account has a non-empty value; otherwise the
        // layout's text stays.
        if (!TextUtils.isEmpty(HkAccount.getInstance().mAuthIDInfo)) {
            mTxtAuthenIdInfo.setText(HkAccount.getInstance().mAuthIDInfo);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, before super tears the activity down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the image overlay, then the sex overlay; only when neither is visible
        // does the activity finish. The success path of a save also goes through here.
        if (mSelectImgLayout.getVisibility() == View.VISIBLE) {
            hideSelectImgLayout();
            return;
        }
        if (mSelectSexLayout.getVisibility() == View.VISIBLE) {
            hideSexLayout();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Runs in two passes when a portrait must be uploaded. The first pass uploads the local file
     * and calls itself from the success callback with the remote URL and needUpload false. The
     * second pass sends the profile fields.
     */
    public void saveUserInfo(String nickName, int sex, String region, String desc,
                             String headUrl, boolean needUpload) {
        if (needUpload) {
            LogHelper.d("editor", "saveUserInfo ossUpload headUrl = " + headUrl);
            // The object key comes from the file's MD5, so the same image always maps to the same
            // key. The current time in milliseconds is used when no MD5 can be computed.
            final String tmpMd5 = HkBinaryUtil.calculateMd5Str(new File(headUrl));
            String md5 = tmpMd5;
            if (TextUtils.isEmpty(md5)) {
                md5 = "" + System.currentTimeMillis();
            }
            final String fileKey = OssManager.getInstance().getHeaderImgKey(md5 + ".png");
            OssManager.getInstance().ossUpload(headUrl, fileKey,
                    new onDataResponseListener<PutObjectResult>() {
                        @Override
                        public void onBegin() {
                            // The loading layout shown here is dismissed only by the failure
                            // callbacks. On success the second pass shows it again and its own
                            // callbacks dismiss it.
                            showLoadingLayout();
                            LogHelper.d("editor", "saveUserInfo ossUpload onBegin objectKey = " + fileKey);
                        }

                        @Override
                        public void onDataSucess(PutObjectResult putObjectResult) {
                            // The remote URL is a fixed base address followed by the object key;
                            // it becomes headUrl for the second pass.
                            String filePath = "https://cdn.example/" + fileKey;
                            LogHelper.d("editor", "saveUserInfo ossUpload objectKey onDataSucess ossImgUrl = " + filePath);

                            saveUserInfo(nickName, sex, region, desc, filePath, false);
                        }

                        @Override
                        public void onDataEmpty() {
                            dismissAllPromptLayout();
                        }

                        @Override
                        public void onDataFailed(String errmsg) {
                            dismissAllPromptLayout();
                            ToastManager.showShort(UserInfoEditActivity.this, errmsg);
                            LogHelper.d("editor", "saveUserInfo ossUpload onDataFailed errmsg = "
                                    + errmsg + ", key = " + fileKey);
                        }

                        @Override
                        public void onNetError() {
                            dismissAllPromptLayout();
                            ToastManager.showNetErrorToast(UserInfoEditActivity.this);
                        }
                    });
        } else {
            // The homepage is sent only when the field changed and the account is authenticated
            // ("1"); in every other case an empty string goes out. For example, a changed homepage
            // with status "0" is sent as "".
            boolean modifyHomepage = false;
            String homepage = mEditHomePgUrl.getText().toString();
            if (!homepage.equals(HkAccount.getInstance().mHomepage)) {
                // 修改了homepage框
                if ("1".equals(HkAccount.getInstance().mAuthStatus)) {
                    // 已认证
                    modifyHomepage = true;
                }
            }
            String finalHome = modifyHomepage ? homepage : "" ;
            // Copied into a final local so the anonymous callback can read whether to update the
            // stored homepage.
            final boolean finalModifyHomepage = modifyHomepage;
            UserInfoEditModel.editUserInfo(UserInfoEditActivity.this,
                    nickName, sex, region, desc, mAtPersonList, headUrl, finalHome,
                    new onDataResponseListener<Object>() {
                        @Override
                        public void onBegin() {
                            showLoadingLayout();
                        }

                        @Override
                        public void onDataSucess(Object o) {
                            // Copies the saved values into the singleton. After an upload, headUrl
                            // is the remote URL rather than the local path.
                            dismissAllPromptLayout();
                            HkAccount account = HkAccount.getInstance();
                            account.mHeadUrl = headUrl;
                            account.mNickName = nickName;
                            account.mUserDesc = desc;
                            account.mUserRegion = region;
                            account.mUserSex = sex;
                            // Mirrors the parse in onCreate: mentions are stored as JSON, or as an
                            // empty string when there are none.
                            if (mAtPersonList != null && mAtPersonList.size() > 0) {
                                account.mUserDescExtra = JsonUtil.toJson(mAtPersonList);
                            } else {
                                account.mUserDescExtra = "";
                            }
                            if (finalModifyHomepage) {
                                HkAccount.getInstance().mHomepage = homepage;
                            }
                            // Persists the account first, then notifies subscribers of the edit,
                            // then closes the screen through onBackPressed.
                            account.storeAll(UserInfoEditActivity.this);
                            EventBus.getDefault().post(new EventEditUserInfo());
                            ToastManager.showShort(UserInfoEditActivity.this, "成功");
                            onBackPressed();
                        }

                        @Override
                        public void onDataEmpty() {
                            dismissAllPromptLayout();
                        }

                        @Override
                        public void onDataFailed(String errmsg) {
                            dismissAllPromptLayout();
                            ToastManager.showShort(UserInfoEditActivity.this, errmsg);
                        }

                        @Override
                        public void onNetError() {
                            dismissAllPromptLayout();
                            ToastManager.showNetErrorToast(UserInfoEditActivity.this);
                        }
                    });

        }
    }

    /**
     * Builds a new helper for the CAMERA permission with codes 201 and 202. The camera starts when
     * at least one permission is granted, and a grant or denial log is sent either way.
     */
    private void checkCameraPermission() {
        mPermissionHelper = new ReqPermissionHelper();
        String[] perArr = new String[1];
        perArr[0] = Manifest.permission.CAMERA;
        mPermissionHelper.reqPermission(this, perArr, 201, 202,
                false, "", "", new ReqPermissionHelper.AfterPerListener() {
                    @Override
                    public void onResult(String[] perArr, List<String> granted, List<String> denied) {
                        boolean permission = false;
                        if (granted != null && granted.size() >= 1) {
                            permission = true;
                        }
                        if (permission) {
                            camera();
                            AliyunMaidianManager.sendPermisionLog(UserInfoEditActivity.this, "32", true);
                        } else {
                            AliyunMaidianManager.sendPermisionLog(UserInfoEditActivity.this, "-32", false);
                        }
                    }
                });
    }

    /**
     * Asks for both storage permissions with codes 203 and 204. The gallery chooser starts under
     * request 101 only when the granted list holds at least two entries.
     */
    private void checkStroagePermission() {
        mPermissionHelper = new ReqPermissionHelper();
        String[] perArr = new String[2];
        perArr[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        perArr[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
        mPermissionHelper.reqPermission(this, perArr, 203, 204,
                false, "", "", new ReqPermissionHelper.AfterPerListener() {
                    @Override
                    public void onResult(String[] perArr, List<String> granted, List<String> denied) {
                        boolean permission = false;
                        if (granted != null && granted.size() >= 2) {
                            permission = true;
                        }
                        if (permission) {
                            mClipImgManager.startChose(UserInfoEditActivity.this, 101);
                            AliyunMaidianManager.sendPermisionLog(UserInfoEditActivity.this, "30", true);
                        } else {
                            AliyunMaidianManager.sendPermisionLog(UserInfoEditActivity.this, "-30", false);
                        }
                    }
                });
    }

    /**
     * Forwards to the last helper so its AfterPerListener callback can fire.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perArr, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perArr, grantResults);
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, perArr, grantResults);
        }
    }

    /**
     * Returns a "camera" subfolder of the app's external cache, creating it on first use.
     */
    public static File getCameraDir(Context context) {
        File file = context.getExternalCacheDir();
        File cameraDir = new File(file, "camera");
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        return cameraDir;
    }

    /**
     * Starts the camera app with a timestamped empty file as its output; the result comes back as
     * request 103.
     */
    public void camera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        File cameraDir = getCameraDir(this);
        mCameraFile = new File(cameraDir, System.currentTimeMillis() + "portrait.jpg");

        try {
            mCameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(this, "com.cyberia.gartelin.fileprovider", mCameraFile) : Uri.fromFile(mCameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 103);
    }

    /**
     * The fade-out starts before the view is set to GONE.
     */
    public void hideSelectImgLayout() {
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.view_fade_out);
        mSelectImgLayout.startAnimation(animation);
        mSelectImgLayout.setVisibility(View.GONE);
    }

    /**
     * The view is made visible before the fade-in so the animation is seen.
     */
    public void showSelectImgLayout() {
        mSelectImgLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.view_fade_in);
        mSelectImgLayout.startAnimation(animation);
    }

    public void hideSexLayout() {
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.view_fade_out);
        mSelectSexLayout.startAnimation(animation);
        mSelectSexLayout.setVisibility(View.GONE);
    }

    public void showSexLayout() {
        mSelectSexLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.view_fade_in);
        mSelectSexLayout.startAnimation(animation);
    }

    /**
     * Uses a hidden ".camera" folder at the external storage root and clears its contents first,
     * so earlier clips are removed. It returns a file URI for a new timestamped file that the clip
     * screen writes into.
     */
    public Uri createClipFile() {
        File file = Environment.getExternalStorageDirectory();
        File cameraDir = new File(file, ".camera");
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }

        // Clears earlier clip files before the new one is created.
        FileUtil.deleteContents(cameraDir, false);

        mClipFile = new File(cameraDir, System.currentTimeMillis() + "portrait.jpg");
        try {
            mClipFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Uri.fromFile(mClipFile);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        LogHelper.d("personcenter", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        // Only successful results are handled. Camera (103) and gallery (101) both lead into
        // clipping (102), which sets the portrait.
        if (resultCode == RESULT_OK) {
            //相机和截图
            if (requestCode == 103) {
                try {
                    //调用相机失败 这里应该加个判断
                    Uri sourceFileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            FileProvider.getUriForFile(this, "com.cyberia.gartelin.fileprovider", mCameraFile) : Uri.fromFile(mCameraFile);
                    // If clipping cannot start, the exception is only logged and the portrait
                    // stays unchanged.
                    mClipImgManager.startClip(this, sourceFileUri, 102, createClipFile());
                } catch (Exception e) {
                    LogHelper.d("personcenter", "startClip Exception");
                    e.printStackTrace();
                }

            } else if (requestCode == 101) {
                // The chooser returns the picked image as the intent's data URI.
                final Uri uri = data.getData();
                if (uri != null) {
                    try {
                        mClipImgManager.startClip(this, uri, 102, createClipFile());
                    } catch (Exception e) {
                        LogHelper.d("personcenter", "startClip Exception");
                        e.printStackTrace();
                    }

                }

            } else if (requestCode == 102) {
                if (mClipFile != null) {
                    // Storing the local path makes the next save upload it, because it is neither
                    // http-prefixed nor the account's URL.
                    mUserHeadUrl = mClipFile.getAbsolutePath();
                    Glide.with(this).load(mUserHeadUrl).into(mIvPortrait);
                }
            } else if (requestCode == CODE_EDIT_DESC) {
                if (data != null) {
                    String desc = data.getStringExtra("desc");
                    // The mention list is replaced wholesale by the editor's result. With a null
                    // or empty list, the text is shown plain.
                    mAtPersonList = data.getParcelableArrayListExtra("person");
                    if (mAtPersonList == null || mAtPersonList.size() == 0) {
                        mEtDesc.setText(desc);
                    } else {
                        AtPersonUtil.setDesc(this, mEtDesc, null, null, desc, mAtPersonList);
                    }
                }
            } else if (requestCode == CODE_ATTEST_PG_DESC) {
                // The returned "desc" extra is the edited homepage text.
                String desc = data.getStringExtra("desc");
                mEditHomePgUrl.setText(desc);
            }
        }
        // Super and the permission helper receive every result, whatever the request or result
        // code.
        super.onActivityResult(requestCode, resultCode, data);
        if (mPermissionHelper != null) {
            mPermissionHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns a file path for a URI. A null URI gives null, no scheme or the file scheme gives the
     * URI's path, and the content scheme reads the DATA column of the first row. Any other scheme,
     * or an empty query, gives null.
     */
    public static String getRealFilePath(Context context, Uri fileUrl) {
        if (fileUrl == null) {
            return null;
        }
        String realUrl = null;

        String scheme = fileUrl.getScheme();
        if (scheme == null)
            realUrl = fileUrl.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            realUrl = fileUrl.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(fileUrl,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        realUrl = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return realUrl;
    }


    /**
     * Finds the MediaStore image row whose DATA equals the file's absolute path and returns a
     * content URI ending in its _ID. When there is no row, an existing file is inserted as a new
     * row and the insert's URI is returned. A missing file gives null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        // The cursor is closed on both branches before the method returns.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under mPageName; onPause ends it, so the two calls stay paired
        // across resume and pause.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }
}
