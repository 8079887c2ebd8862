/*
 * Collects a real name, an ID number, an identity text and at least three images, uploads the
 * images to OSS and then submits the form, showing a success layer that the user confirms to
 * finish. Images come from a picker or from the camera, both gated by a runtime permission check,
 * and arrive through onActivityResult into mData, which the adapter displays. On commit the input
 * is validated, each image is uploaded synchronously on an IO thread, and the object keys are
 * joined in mImgUrlsBuilder before commitAttestInfo sends them with the text fields. mIsCamera
 * holds the chosen source across the permission request so afterPermission resumes the right path.
 */
package com.gartelin.haokanugc.usercenter.userinfoedit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.event.EventUploadAttestSuccess;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.clipimage.ClipImgManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.HkBinaryUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.alioss.OssManager;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserAttestInfoUploadActivity extends BaseActivity implements View.OnClickListener,
        UserAttestInfoUploadAdapter.onAddItemClickListener, UserAttestInfoUploadAdapter.onDeleteItemClickListener {

    private TextView mTitleTxt;

    /**
     * Overlay with gallery, camera and cancel options; onAddItemClick shows it, and it fades out
     * after any choice or a tap on the overlay itself.
     */
    private View mSelectImgLayout;

    private EditText mEditRealName;

    private EditText mEditIDNumber;

    private EditText mEditIdentity;

    /**
     * Success layer built in initView but not part of the content layout; showOperationLayout
     * attaches it to the window decor view and hideOperaionLayout detaches it.
     */
    private View mCVUploadSucDlgView;

    /**
     * Opens the image picker in afterPermission; the result returns to onActivityResult under
     * REQUEST_SELECT_PIC_CODE.
     */
    private ClipImgManager mClipImgManager;

    /**
     * Chosen images in the order they were added; passed to the adapter in initView, and every
     * change here is followed by a notify call on the adapter.
     */
    private ArrayList<SelectImgBean> mData;

    private UserAttestInfoUploadAdapter mUserAttestInfoUploadAdapter;
    /**
     * Intent boolean extra; true selects company attestation, which changes the title and the
     * attest type sent on commit.
     */
    public static final String EXTRAS_KEY_ATTEST_TYPE = "user_attest_type";

    private boolean mIsComPanyAuthen;

    private RecyclerView mRecyclerView;

    /**
     * Comma-separated OSS keys of the uploaded images; cleared at each commit, filled on the IO
     * thread, then read by commitAttestInfo.
     */
    private StringBuilder mImgUrlsBuilder;

    /**
     * Current upload pipeline, kept so onDestroy can unsubscribe it while it is still running.
     */
    private Subscription mUploadSubscription;

    /**
     * Error marker shown when the ID number fails the format check and hidden as soon as it
     * passes.
     */
    private View mIDNumberErrorView;

    /**
     * Source picked in the option overlay; kept because the permission result may arrive later,
     * and afterPermission reads it then.
     */
    private boolean mIsCamera;

    /**
     * Request codes matched in onActivityResult: the picker result carries a content Uri, while
     * the camera result is read from mCameraFile.
     */
    public static final int REQUEST_SELECT_PIC_CODE = 101;

    public static final int REQUEST_CAMERA_PIC_CODE = 103;


    /**
     * Output file handed to the camera as EXTRA_OUTPUT; the camera writes into it, so
     * onActivityResult uses this path instead of the returned Intent.
     */
    private File mCameraFile;

    /**
     * mData and the builder are created here, before onCreate, so they already exist when initView
     * hands mData to the adapter.
     */
    public UserAttestInfoUploadActivity() {
        mData = new ArrayList<>();
        mClipImgManager = new ClipImgManager();
        mImgUrlsBuilder = new StringBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_up_attestinfo);

        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.setStatusBarBgColor(this, R.color.top_bar_bg);

        // Read before initView, which uses the flag to pick the title.
        mIsComPanyAuthen = getIntent().getBooleanExtra(EXTRAS_KEY_ATTEST_TYPE, false);

        // Registers the prompt helper on the decor view; the screen has no list footer, so
        // isFooterPrompt returns false and the footer callbacks do nothing.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int basePromptLayout) {
            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void hideFooter() {

            }
        });

        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);

        mSelectImgLayout = findViewById(R.id.select_add_pic);
        mSelectImgLayout.setOnClickListener(this);
        // The option buttons sit inside the overlay, so they are looked up from it rather than
        // from the activity root.
        mSelectImgLayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSelectImgLayout.findViewById(R.id.tv_images).setOnClickListener(this);
        mSelectImgLayout.findViewById(R.id.tv_camera).setOnClickListener(this);

        mEditRealName = findViewById(R.id.edit_real_name);
        mEditIdentity = findViewById(R.id.edit_id_auteninfo);
        mEditIDNumber = findViewById(R.id.edit_id_number);

        mTitleTxt = findViewById(R.id.title);
        if (mIsComPanyAuthen) {
            mTitleTxt.setText("企业认证");
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only adapter position 0 gets a left inset of 5 dp, converted to pixels by
        // DisplayUtil.dip2px; every other item gets an all-zero rect.
        final RecyclerView.ItemDecoration dividerItemDecoration = new RecyclerView.ItemDecoration() {
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);

                if (pos == 0){
                    outRect.set(DisplayUtil.dip2px(UserAttestInfoUploadActivity.this,5),0, 0,0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        };
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mUserAttestInfoUploadAdapter = new UserAttestInfoUploadAdapter(this, mData);
        mRecyclerView.setAdapter(mUserAttestInfoUploadAdapter);
        mUserAttestInfoUploadAdapter.setOnAddItemClickListener(this);
        mUserAttestInfoUploadAdapter.setDeleteItemClickListener(this);

        // Created once and reused. Its click listener makes the whole layer clickable, and its id
        // matches no case in onClick, so taps on the layer outside the button do nothing and do
        // not reach the views beneath.
        mCVUploadSucDlgView = new CVUploadSucDlgLayout(this);
        mCVUploadSucDlgView.setId(R.id.cv_upload_suc_dlglayout);
        mCVUploadSucDlgView.setOnClickListener(this);
        mCVUploadSucDlgView.findViewById(R.id.tv_ok).setOnClickListener(this);

        mIDNumberErrorView = findViewById(R.id.id_error_info);

        // Runs once each time the screen is built, before any image is chosen.
        UploadImgFileUtil.clearIdAuthenDir(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps the main-thread subscriber from receiving upload results after the
        // activity is gone.
        if (mUploadSubscription != null && !mUploadSubscription.isUnsubscribed()) {
            mUploadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil.isQuickClick flags are dropped before any case runs, so a fast
        // double tap cannot, for example, start two commits.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // Tapping the overlay background or cancel closes it; the visibility check avoids
            // replaying the fade-out on an overlay that is already hidden.
            case R.id.select_add_pic:
            case R.id.tv_cancel:
                if (mSelectImgLayout.getVisibility() == View.VISIBLE) {
                    hideSelectImgLayout();
                }
                break;
            // mIsCamera is set before the permission check because the check may only finish in
            // onRequestPermissionsResult, where afterPermission reads the flag.
            case R.id.tv_images:
                mIsCamera = false;
                checkCameraPermission();
                hideSelectImgLayout();
                break;
            case R.id.tv_camera:
                mIsCamera = true;
                checkCameraPermission();
                hideSelectImgLayout();
                break;
            case R.id.btn_commit:
                btnCommitAction();
                break;
            case R.id.tv_ok:
                // Ignores taps within 600 ms of showOperationLayout: a tap 400 ms after the layer
                // appears returns here, one at 700 ms goes on.
                if (SystemClock.uptimeMillis() - showOperationTime < 600) {
                    return;
                }

                String authenInfo = mEditIdentity.getText().toString();
                // Stores state "0" and the identity text locally, removes the layer, posts
                // EventUploadAttestSuccess on the default EventBus, then finishes the screen.
                HkAccount.getInstance().storeAuthState(this, "0");
                HkAccount.getInstance().storeAuthIDInfo(this, authenInfo);

                hideOperaionLayout(true);

                EventBus.getDefault().post(new EventUploadAttestSuccess());

                finish();
                break;
        }
    }

    /**
     * Returns at once when the layer has no parent, so a second call does nothing. With isAnim
     * set, the fade-out is started on the view before it is removed from the decor view.
     */
    public void hideOperaionLayout(boolean isAnim) {
        if (mCVUploadSucDlgView.getParent() == null) {
            return;
        }
        if (isAnim) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_fade_out);
            mCVUploadSucDlgView.startAnimation(animation);
            ((ViewGroup) getWindow().getDecorView()).removeView(mCVUploadSucDlgView);
        } else {
            ((ViewGroup) getWindow().getDecorView()).removeView(mCVUploadSucDlgView);
        }
    }

    /**
     * Uptime in milliseconds when the success layer was last shown; the tv_ok guard measures from
     * it.
     */
    private long showOperationTime;

    /**
     * Records the show time, then detaches the layer from any current parent before adding it to
     * the decor view, since addView throws IllegalStateException for a view that already has a
     * parent.
     */
    public void showOperationLayout() {
        showOperationTime = SystemClock.uptimeMillis();
        mCVUploadSucDlgView.setVisibility(View.VISIBLE);

        if (mCVUploadSucDlgView.getParent() != null) {
            ((ViewGroup) mCVUploadSucDlgView.getParent()).removeView(mCVUploadSucDlgView);
        }

        ((ViewGroup) getWindow().getDecorView()).addView(mCVUploadSucDlgView);
    }

    /**
     * Validates input, resets the key list and shows loading, then uploads every image in mData on
     * an IO thread. Once all uploads succeed, commitAttestInfo runs on the main thread; any
     * exception shows a toast and dismisses loading without submitting.
     */
    private void btnCommitAction() {
        if (!checkValidInput()) return;
        // Clearing first keeps keys left by an earlier failed or repeated commit out of this
        // request.
        mImgUrlsBuilder.setLength(0);
        showLoadingLayout();

        mUploadSubscription = rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(rx.Subscriber<? super Object> subscriber) {
                try {

                    // A comma goes after each key except the last, so three images with keys k1,
                    // k2 and k3 leave the builder as k1,k2,k3.
                    for (int i = 0; i < mData.size(); i++) {
                        SelectImgBean selectImgBean = mData.get(i);
                        File file = new File(selectImgBean.imgUrl);
                        // The content MD5 plus .jpg is the name passed to getAttestImgKey; when no
                        // hash comes back, the current time in milliseconds is used in its place.
                        String md5 = HkBinaryUtil.calculateMd5Str(file);
                        if (TextUtils.isEmpty(md5)) {
                            md5 = System.currentTimeMillis() + "";
                        }

                        String fileKey = OssManager.getInstance().getAttestImgKey(md5 + ".jpg");
                        LogHelper.d("times", "---fileKey=" + fileKey);
                        // Blocking upload. An exception here ends the loop and reaches onError,
                        // and any keys already appended stay in the builder until the next commit
                        // clears it.
                        OssManager.getInstance().ossUploadSync(file.getAbsolutePath(), fileKey, true);

                        mImgUrlsBuilder.append(fileKey);
                        if (i + 1 < mData.size()) {
                            mImgUrlsBuilder.append(",");
                        }
                    }

                    // onNext is emitted only after every file has uploaded, and it is what starts
                    // the form submission.
                    subscriber.onNext(null);
                    subscriber.onCompleted();

                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastManager.showCenter(UserAttestInfoUploadActivity.this, "上传图片失败");
                        dismissAllPromptLayout();
                    }

                    @Override
                    public void onNext(Object object) {
                        commitAttestInfo();
                    }
                });
    }

    /**
     * Sends the text fields and the joined image keys with attest type "4", or "5" for company
     * attestation. On success the loading layer gives way to the success layer; an empty result, a
     * failure or a network error only dismisses loading, and a failure also shows the returned
     * message.
     */
    private void commitAttestInfo() {
        String attestType = "4";
        if (mIsComPanyAuthen) {
            attestType = "5";
        }

        String images = mImgUrlsBuilder.toString();
        String realName = mEditRealName.getText().toString();
        // Values are read again without trimming; checkValidInput trimmed only its own copies.
        String identity = mEditIdentity.getText().toString();
        String idNUmber = mEditIDNumber.getText().toString();
        UserInfoEditModel.userAuthInfo(this, realName, idNUmber,
                images, attestType, identity, new onDataResponseListener<Object>() {
                    @Override
                    public void onDataSucess(Object result) {
                        dismissAllPromptLayout();
                        showOperationLayout();
                    }

                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onDataEmpty() {
                        dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        dismissAllPromptLayout();
                        ToastManager.showCenter(UserAttestInfoUploadActivity.this, msg);
                    }

                    @Override
                    public void onNetError() {
                        dismissAllPromptLayout();
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure with a toast: each text field must be
     * non-empty after trimming, name and ID number at most 18 characters, the ID number valid per
     * CommonUtil.isIDNumber, then at least three images. For example, a correct form with two
     * images fails only at the last check.
     */
    private boolean checkValidInput() {
        String name = mEditRealName.getText().toString().trim();
        String idnumber = mEditIDNumber.getText().toString().trim();
        String authenInfo = mEditIdentity.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastManager.showCenter(this, "真实姓名不能为空");
            return false;
        }

        if (TextUtils.isEmpty(idnumber)) {
            ToastManager.showCenter(this, "身份证号不能为空");
            return false;
        }

        if (TextUtils.isEmpty(authenInfo)) {
            ToastManager.showCenter(this, "认证身份不能为空");
            return false;
        }

        if (name.length() > 18 || idnumber.length() > 18) {
            ToastManager.showCenter(this, "长度不能超过18");
            return false;
        }

        if (!CommonUtil.isIDNumber(idnumber)) {
            ToastManager.showCenter(this, "身份证号格式错误,请检查");
            mIDNumberErrorView.setVisibility(View.VISIBLE);
            return false;
        }
        // Reached only when the format passes, so an earlier error marker is cleared here.
        mIDNumberErrorView.setVisibility(View.GONE);

        if (mData != null && mData.size() < 3) {
            ToastManager.showCenter(this, "上传认证资料至少3张");
            return false;
        }

        return true;
    }

    public void hideSelectImgLayout() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_fade_out);
        mSelectImgLayout.startAnimation(animation);
        mSelectImgLayout.setVisibility(View.GONE);
    }

    /**
     * Visibility is set before the fade-in starts so the animation runs on a view that is shown.
     */
    public void showSelectImgLayout() {
        mSelectImgLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_fade_in);
        mSelectImgLayout.startAnimation(animation);
    }

    @Override
    public void onAddItemClick() {
        showSelectImgLayout();
    }

    /**
     * Handles only RESULT_OK. A camera result reads the pre-created mCameraFile; a picker result
     * resolves its content Uri to a file path. Both add the path through addPicUriData, and
     * exceptions are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_PIC_CODE) {
                try {
                    if (mCameraFile != null) {
                        addPicUriData(mCameraFile.getAbsolutePath(), true);

                    }
                } catch (Exception e) {
                    LogHelper.d("personcenter", "startClip Exception");
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_SELECT_PIC_CODE) {
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        // A file path is needed because the upload later opens each image with new
                        // File(imgUrl).
                        String path = CommonUtil.getFilePathFromContentUri(uri, getContentResolver());
                        addPicUriData(path, false);
                    } catch (Exception e) {
                        LogHelper.d("personcenter", "startClip Exception");
                        e.printStackTrace();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ignores empty paths; otherwise it appends an item of type 1 and refreshes the whole adapter.
     * Once there are more than two items the list scrolls to the last one, so adding the third
     * image scrolls to position 2.
     */
    public void addPicUriData(String imgUrl, boolean isCamera) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        SelectImgBean selectImgBean = new SelectImgBean();
        selectImgBean.type = 1;
        selectImgBean.imgUrl = imgUrl;

        mData.add(selectImgBean);
        mUserAttestInfoUploadAdapter.notifyDataSetChanged();

        if (mData != null && mData.size() > 2) {
            mRecyclerView.smoothScrollToPosition(mData.size() - 1);
        }
    }

    /**
     * On Android 6.0 and later, requests only those of camera, write storage and read storage that
     * are not yet granted, under request code 201; when none are missing, or on older versions, it
     * goes straight to afterPermission. With only CAMERA denied, just CAMERA is requested.
     */
    public void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //权限
            String[] mustPermissions = {Manifest.permission
                    .CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            String[] denyPermission = getDenyPermission(mustPermissions);
            if (denyPermission != null && denyPermission.length > 0) {
                ActivityCompat.requestPermissions(UserAttestInfoUploadActivity.this, denyPermission, 201);
            } else {
                afterPermission();
            }
        } else {
            afterPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 201) {
            // Starts true only if results exist, so an empty array, which Android returns when the
            // request is interrupted, counts as denied; any single denial also stops
            // afterPermission.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                afterPermission();
            }
        }
    }

    /**
     * Resumes the choice stored in mIsCamera: camera capture, or the picker under
     * REQUEST_SELECT_PIC_CODE.
     */
    public void afterPermission() {
        if (mIsCamera) {
            // 拍照
            camera();
        } else {
            mClipImgManager.startChose(this, REQUEST_SELECT_PIC_CODE);
        }
    }

    /**
     * Returns the permissions not yet granted, in input order; an empty array means all of them
     * are granted.
     */
    public String[] getDenyPermission(String[] permissions) {
        ArrayList<String> denyMustPermission = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                denyMustPermission.add(permissions[i]);
            }
        }

        String[] res = new String[denyMustPermission.size()];
        denyMustPermission.toArray(res);
        return res;
    }

    /**
     * Returns the au_camera folder under the app's external cache dir, creating it first when it
     * does not exist.
     */
    public static File getCameraDir(Context context) {
        File externalFilesDir = context.getExternalCacheDir();
        File camera = new File(externalFilesDir, "au_camera");
        if (!camera.exists()) {
            camera.mkdirs();
        }
        return camera;
    }

    /**
     * Creates an empty timestamped file in the camera folder, passes its Uri as EXTRA_OUTPUT with
     * read permission granted, and starts capture; onActivityResult picks up the image through
     * mCameraFile.
     */
    public void camera() {
        Intent openCameraIntent = new Intent();
        openCameraIntent.setAction("android.media.action.IMAGE_CAPTURE");
        openCameraIntent.addCategory("android.intent.category.DEFAULT");

        File dir = getCameraDir(this);
        mCameraFile = new File(dir, System.currentTimeMillis() + "portrait.jpg");//将要保存图片的路径
        try {
            mCameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            uri = FileProvider.getUriForFile(this, "com.cyberia.gartelin.fileprovider", mCameraFile);
        } else {
            uri = Uri.fromFile(mCameraFile);
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivityForResult(openCameraIntent, REQUEST_CAMERA_PIC_CODE);
    }

    /**
     * Removes the bean itself from mData, then tells the adapter which position was removed
     * through notifyContentItemRemoved.
     */
    @Override
    public void onDeleteItemClick(SelectImgBean selectImgBean, int position) {
        mData.remove(selectImgBean);
        mUserAttestInfoUploadAdapter.notifyContentItemRemoved(position);
    }
}
