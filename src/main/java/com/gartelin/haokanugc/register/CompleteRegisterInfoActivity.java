/*
 * Collects a new user's profile after login (portrait, nickname, address and gender), submits it,
 * and then opens MainActivity. Tapping the portrait asks for storage permission, starts picking
 * (request 101) and then cropping (request 102) through ClipImgManager, and stores the cropped
 * file's path in mUserHeadUrl. Tapping next checks the nickname, turns the gender text into a
 * number and calls saveUserInfo. When a portrait was chosen, saveUserInfo uploads it first and
 * then calls itself again with the remote address to save the profile. On success the account
 * singleton is updated, MainActivity opens and an EventEditUserInfo is posted; skip and back leave
 * without saving.
 */
package com.gartelin.haokanugc.register;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.gartelin.event.EventEditUserInfo;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.clipimage.ClipImgManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.FileUtil;
import com.gartelin.foundation.util.HkBinaryUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.alioss.OssManager;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.main.MainActivity;
import com.gartelin.haokanugc.usercenter.userinfoedit.UserInfoEditModel;
import com.gartelin.haokanugc.usercenter.userinfoedit.UserInfoEditUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 登录后，完善个人信息
 */
public class CompleteRegisterInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvPortrait;
    private EditText mEtName;
    private EditText mEtAddress;
    private TextView mTvGender;

    /**
     * One manager serves both steps, starting the picker for request 101 and the cropper for
     * request 102.
     */
    private ClipImgManager mClipImgManager = new ClipImgManager();
    private File mCameraFile;// 照相机拍照得到的文件
    /**
     * Destination of the current crop, created fresh by createClipFile before each crop starts;
     * onActivityResult reads it when request 102 returns.
     */
    public File mClipFile;

    /**
     * Local absolute path of the last finished crop, empty until one finishes; while empty,
     * saveUserInfo skips the upload and sends an empty head address.
     */
    private String mUserHeadUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completeregister);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.setStatusBarBgColor(this, R.color.bai);

        mIvPortrait = findViewById(R.id.iv_portrait);
        mEtName = findViewById(R.id.et_name);
        mEtAddress = findViewById(R.id.et_address);
        mTvGender = findViewById(R.id.tv_gender);

        mIvPortrait.setOnClickListener(this);
        mTvGender.setOnClickListener(this);

        findViewById(R.id.skip).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        // The prompt helper covers the whole decor view so showLoadingLayout and
        // dismissAllPromptLayout can overlay the screen; isFooterPrompt returns false and the
        // footer callbacks do nothing here.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void hideFooter() {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int state) {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void showFooterNoMore() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Taps that CommonUtil.isQuickClick reports as too quick are dropped, so a double tap does
        // not start two pickers or two saves.
        if (CommonUtil.isQuickClick(v))
            return;

        switch (v.getId()) {
            case R.id.back:
            // Back and skip both leave without saving: MainActivity starts, then
            // super.onBackPressed is called directly because this class's own onBackPressed does
            // nothing.
            case R.id.skip: {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                super.onBackPressed();
                startActivityAnim();
                return;
            }

            case R.id.iv_portrait: {
                checkCameraPermission();
                break;
            }

            case R.id.tv_gender: {
                SelectGenderDialog dialog = new SelectGenderDialog(this, new SelectGenderDialog.onDialogItemClik() {
                    @Override
                    public void clickMale() {
                        mTvGender.setText("男");
                    }

                    @Override
                    public void clickFemale() {
                        mTvGender.setText("女");
                    }
                });
                dialog.show();
                break;
            }

            case R.id.tv_next: {
                // The loading overlay appears when a save begins, so while it shows another tap on
                // next is ignored.
                if (isShowLoadingLayout())
                    return;

                String nickName = mEtName.getText().toString();
                // A true result means the nickname is rejected, and nothing is uploaded or saved.
                if (UserInfoEditUtil.checkNameInvalidate(this, nickName)) {
                    return;
                }

                String userAddress = mEtAddress.getText().toString();
                String genderText = mTvGender.getText().toString();
                // Gender goes to the server as a number: 0 when none was picked, 1 for 男 and 2 for
                // 女, the texts the dialog writes into mTvGender.
                int userSex = 0;
                if (genderText.equals("男"))
                    userSex = 1;
                else if (genderText.equals("女"))
                    userSex = 2;

                // Passing true lets saveUserInfo upload a locally chosen portrait before the
                // profile edit.
                saveUserInfo(nickName,userSex,userAddress,mUserHeadUrl,true);

                break;
            }

        }


    }

    /**
     * Works in two phases. With isHead true and a non-empty path, it uploads the file and, on
     * success, calls itself with the remote address and isHead false. Otherwise it sends the
     * profile at once through UserInfoEditModel.editUserInfo; with no portrait chosen, headAddress
     * is "" and this branch runs on the first call.
     */
    public void saveUserInfo(String nickName,int userSex,String userAddress,String headAddress,boolean isHead){
        //save 前处理图片, 图片上传阿里云
        //使用oss
        if (isHead && !TextUtils.isEmpty(headAddress)) {
            LogHelper.d("devlog", "saveUserInfo ossUpload headUrl = " + headAddress);

            File file = new File(headAddress);
            // The object name comes from the file's MD5, so the same image always gets the same
            // key; if the MD5 is empty, the current time in milliseconds is used instead.
            String md5 = HkBinaryUtil.calculateMd5Str(file);
            if (TextUtils.isEmpty(md5))
                md5 = System.currentTimeMillis() + "";

            String name = md5 + ".png";
            final String fileKey = OssManager.getInstance().getHeaderImgKey(name);

            OssManager.getInstance().ossUpload(headAddress, fileKey, new onDataResponseListener<PutObjectResult>() {
                @Override
                public void onBegin() {
                    showLoadingLayout();
                    LogHelper.d("devlog", "saveUserInfo ossUpload onBegin objectKey = " + fileKey);
                }

                @Override
                public void onDataSucess(PutObjectResult output) {
                    // The saved head address is a fixed host prefix plus the object key, not the
                    // local path.
                    String ossImgUrl = "https://img-cdn.example/"+fileKey;
                    LogHelper.d("devlog","saveUserInfo ossUpload objectKey onDataSucess ossImgUrl = "+ossImgUrl);
                    // isHead false sends the second call straight to the profile edit; the overlay
                    // is not dismissed here, so it stays up across both phases.
                    saveUserInfo(nickName, userSex, userAddress, ossImgUrl, false);
                }

                @Override
                public void onDataEmpty() {
                    dismissAllPromptLayout();
                }

                @Override
                public void onDataFailed(String errmsg) {
                    dismissAllPromptLayout();
                    ToastManager.showShort(CompleteRegisterInfoActivity.this, errmsg);
                    LogHelper.d("devlog", "saveUserInfo ossUpload onDataFailed errmsg = " + errmsg+", key = "+fileKey);
                }

                @Override
                public void onNetError() {
                    dismissAllPromptLayout();
                    ToastManager.showNetErrorToast(CompleteRegisterInfoActivity.this);
                }
            });

        } else {
            UserInfoEditModel.editUserInfo(CompleteRegisterInfoActivity.this, nickName, userSex,
                    userAddress, "", null,
                    headAddress, "", new onDataResponseListener<Object>() {
                        @Override
                        public void onBegin() {
                            showLoadingLayout();
                        }

                        @Override
                        public void onDataSucess(Object output) {
                            dismissAllPromptLayout();
                            // The local account copy changes only after the server accepts the
                            // edit, using the same values that were sent, and is then written out
                            // through storeAll.
                            HkAccount account = HkAccount.getInstance();
                            account.mHeadUrl = headAddress;
                            account.mNickName = nickName;
                            account.mUserRegion = userAddress;
                            account.mUserSex = userSex;
                            account.mUserDescExtra = "";
                            account.storeAll(CompleteRegisterInfoActivity.this);
                            Intent intent = new Intent(CompleteRegisterInfoActivity.this, MainActivity.class);
                            startActivity(intent);
                            CompleteRegisterInfoActivity.super.onBackPressed();
                            startActivityAnim();

                            // The event is built with no arguments and only signals subscribers
                            // that user info changed.
                            EventBus.getDefault().post(new EventEditUserInfo());
                        }

                        @Override
                        public void onDataEmpty() {
                            dismissAllPromptLayout();
                        }

                        @Override
                        public void onDataFailed(String errmsg) {
                            dismissAllPromptLayout();
                            ToastManager.showShort(CompleteRegisterInfoActivity.this, errmsg);
                        }

                        @Override
                        public void onNetError() {
                            dismissAllPromptLayout();
                            ToastManager.showNetErrorToast(CompleteRegisterInfoActivity.this);
                        }
                    });
        }
    }

    /**
     * From Android 6.0 (M), storage permissions are checked at runtime and only the ones still
     * denied are requested; on earlier versions the picker starts at once.
     */
    public void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            String[] deny = CommonUtil.getDenyPermission(this, permissions);
            if (deny != null && deny.length > 0) {
                // 201 is the request code that onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this, deny, 201);
            } else {
                afterPermission();
            }
        } else {
            afterPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The picker starts only when every returned result is granted; a denial or an empty
        // result leaves the screen as it is, with no message.
        if (requestCode == 201 && grantResults.length > 0) {
            boolean granted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                afterPermission();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void afterPermission() {
        // 101 is the request code for the picked image that onActivityResult handles.
        mClipImgManager.startChose(this, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d("personcenter", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        if (resultCode == RESULT_OK) {
            // Request 101 returns the picked image's Uri, which goes to the cropper with a fresh
            // output file; request 102 means the crop finished and mClipFile holds the result.
            if (requestCode == 101) {
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        // createClipFile runs before the crop starts, so mClipFile already names
                        // the file the crop result is written to.
                        mClipImgManager.startClip(this, uri, 102, createClipFile());
                    } catch (Exception e) {
                        LogHelper.d("personcenter", "startClip Exception");
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 102) {
                if (mClipFile != null) {
                    // Only the local path is kept here; the upload waits until the user taps next,
                    // and Glide shows the preview from the file.
                    mUserHeadUrl = mClipFile.getAbsolutePath();
                    Glide.with(this)
                            .load(mUserHeadUrl)
                            .into(mIvPortrait);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the hidden .camera folder under external storage if needed, removes older clips,
     * then creates an empty file and returns its file Uri. If createNewFile throws, the stack
     * trace is printed and the Uri is still returned.
     */
    public Uri createClipFile() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        File tempDir = new File(sdcardDir, ".camera");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        // Empties the directory first so only the latest clip is kept there, apart from the
        // portrait already chosen, which stays until a later clip replaces it.
        if (TextUtils.isEmpty(mUserHeadUrl)) {
            FileUtil.deleteContents(tempDir, false);
        } else {
            File[] oldFiles = tempDir.listFiles();
            if (oldFiles != null) {
                for (File oldFile : oldFiles) {
                    // Paths are compared in absolute form, the same form stored in mUserHeadUrl,
                    // so the currently chosen portrait is not deleted.
                    if (!oldFile.getAbsolutePath().equals(mUserHeadUrl)) {
                        oldFile.delete();
                    }
                }
            }
        }

        // The current-millisecond prefix gives each crop a distinct name, so the new file never
        // collides with the kept portrait.
        mClipFile = new File(tempDir, System.currentTimeMillis() + "portrait.jpg");
        try {
            mClipFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(mClipFile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start is reported in onResume and page end in onPause, so each visit is measured
        // while the screen is in the foreground.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }

    // The system back key is ignored on this screen
    @Override
    public void onBackPressed() {
    }
}
