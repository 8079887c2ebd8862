/*
 * A form where the user enters a real name, an ID number and an identity text, then adds at least
 * three images from the camera or the gallery. On commit the images upload one at a time to OSS on
 * an io thread, and the comma-joined keys go to the attestation request as personal type "4" or
 * company type "5", chosen by an intent extra. The image flow runs from the add tile to the source
 * sheet, then checkCameraPermission, then afterPermission, then the camera or the picker, then
 * onActivityResult, and finally addPicUriData, which appends to mData, the list the adapter
 * shares. After a successful request an overlay is added to the decor view, and its OK button
 * saves state, posts EventUploadAttestSuccess and closes the screen.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.event.EventUploadAttestSuccess;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.foundation.clipimage.ClipImgManager;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.HkBinaryUtil;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives the adapter's add-tile and delete-tile callbacks as well as view clicks.
 */
public class UserAttestInfoUploadActivity extends BaseActivity implements View.OnClickListener,UserAttestInfoUploadAdapter.onAddItemClickListener,UserAttestInfoUploadAdapter.onDeleteItemClickListener{
    private TextView mTitleTxt;
    /**
     * True selects the company title in initView and auth type "5" in commitAttestInfo.
     */
    private boolean mIsComPanyAuthen;
    private EditText mEditIdentity;
    private EditText mEditRealName;
    private EditText mEditIDNumber;
    /**
     * The image list shared with the adapter; its order is the upload order, and commit requires
     * at least three entries.
     */
    private ArrayList<SelectImgBean> mData=new ArrayList<>();
    private RecyclerView mRecyclerView;
    private UserAttestInfoUploadAdapter mUserAttestInfoUploadAdapter;
    public static final int REQUEST_SELECT_PIC_CODE=101;
    /**
     * Created in camera() for the camera app to write into, then read back when
     * REQUEST_CAMERA_PIC_CODE returns.
     */
    private File mCameraFile;
    public static final int REQUEST_CAMERA_PIC_CODE=103;
    private ClipImgManager mClipImgManager=new ClipImgManager();
    /**
     * Remembers the chosen source across an asynchronous permission request, so afterPermission
     * can open the right one later.
     */
    private boolean mIsCamera;
    private View mSelectImgLayout;
    private View mIDNumberErrorView;

    /**
     * Holds the OSS keys joined by commas; it is filled on the io thread and read in
     * commitAttestInfo on the main thread.
     */
    private StringBuilder mImgUrlsBuilder=new StringBuilder();
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_up_attestinfo);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);// 修改状态栏中字体为暗色
        StatusBarUtil.setStatusBarBgColor(UserAttestInfoUploadActivity.this, R.color.top_bar_bg);
        Intent intent=getIntent();
         // A missing extra means personal attestation.
         mIsComPanyAuthen=intent.getBooleanExtra(EXTRAS_KEY_ATTEST_TYPE,false);

        // Every prompt callback here is empty, and isFooterPrompt reports false.
        setPromptLayoutHelper(this, (ViewGroup) this.getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int btnId) {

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

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void hideFooter() {

            }
        });
        // Must come after the extra is read, because the title depends on mIsComPanyAuthen.
        initView();
    }
    private void initView(){
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        mSelectImgLayout=findViewById(R.id.select_add_pic);
        mSelectImgLayout.setOnClickListener(this);
        mSelectImgLayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSelectImgLayout.findViewById(R.id.tv_images).setOnClickListener(this);
        mSelectImgLayout.findViewById(R.id.tv_camera).setOnClickListener(this);

        mEditRealName=(EditText)findViewById(R.id.edit_real_name);
        mEditIdentity=(EditText)findViewById(R.id.edit_id_auteninfo);
        mEditIDNumber=(EditText)findViewById(R.id.edit_id_number);
        mTitleTxt=(TextView)findViewById(R.id.title);
        if(mIsComPanyAuthen){
            mTitleTxt.setText(getResources().getString(R.string.company_verify));
        }

        mRecyclerView=(RecyclerView)findViewById(R.id.recycleview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(UserAttestInfoUploadActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first tile gets a 5dp left inset; every other tile gets no offset.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0){
                    outRect.set(DisplayUtil.dip2px(UserAttestInfoUploadActivity.this, 5), 0, 0, 0);
                }else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        // The adapter holds mData itself, so every change to the list is followed by a notify
        // call.
        mUserAttestInfoUploadAdapter=new UserAttestInfoUploadAdapter(UserAttestInfoUploadActivity.this, mData);
        mRecyclerView.setAdapter(mUserAttestInfoUploadAdapter);
        mUserAttestInfoUploadAdapter.setOnAddItemClickListener(this);
        mUserAttestInfoUploadAdapter.setDeleteItemClickListener(this);

        // Built once but not attached; showOperationLayout adds it to the decor view when the
        // request succeeds.
        mCVUploadSucDlgView = new CVUploadSucDlgLayout(this);
        mCVUploadSucDlgView.setId(R.id.cv_upload_suc_dlglayout);
        mCVUploadSucDlgView.setOnClickListener(this);
        mCVUploadSucDlgView.findViewById(R.id.tv_btn_ok).setOnClickListener(this);
        mIDNumberErrorView=findViewById(R.id.id_error_info);

        // Runs on every creation of this screen, before any image is chosen.
        UploadImgFileUtil.clearIdAuthenDir(this);
    }
    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        // Unsubscribing stops an upload still running from delivering onNext or onError to a
        // destroyed activity.
        if (mUploadSubscription != null) {
            mUploadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private View mCVUploadSucDlgView;
    /**
     * The uptime at which the success overlay appeared; the OK button ignores clicks within the
     * next 600 ms.
     */
    private long showOperationTime;
    private Subscription mUploadSubscription;
    @Override
    public void onClick(View v) {
        if(CommonUtil.isQuickClick(v)){
            return;
        }
        int id=v.getId();
        switch (id){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_images:{
                // The flag is set before the permission check, because afterPermission may run
                // only later, from onRequestPermissionsResult.
                mIsCamera=false;
                checkCameraPermission();
                hideSelectImgLayout();
            }break;
            case R.id.tv_camera:{
                mIsCamera=true;
                checkCameraPermission();
                hideSelectImgLayout();
            }break;
            // A tap on the sheet background or on cancel hides the sheet, but only when it is
            // showing.
            case R.id.select_add_pic:
            case R.id.tv_cancel:{
                if(mSelectImgLayout.getVisibility()==View.VISIBLE){
                    hideSelectImgLayout();
                }
            }break;
            case R.id.btn_commit: {
                btnCommitAction();
            }break;
            case R.id.tv_btn_ok: {
                // For example, an overlay shown at 10000 ms and a click at 10400 ms give 400 <
                // 600, so the click is ignored.
                if(SystemClock.uptimeMillis()-showOperationTime<600){//弹窗刚显示时忽略点击
                    return;
                }
                String userIdentity=mEditIdentity.getText().toString();
                // The auth state "0" and the identity text are stored before the event is posted.
                // The event also finishes UserInfoAttestActivity, so both screens close.
                // Kept in the session (UserManager), which writes every account key again on its
                // next save; HkAccount's store would be overwritten then.
                UserManager.getInstance().authEct = userIdentity;
                UserManager.getInstance().saveAuthenState(UserAttestInfoUploadActivity.this, "0");
                hideOperaionLayout(true);
                EventBus.getDefault().post(new EventUploadAttestSuccess( ));
                finish();
            }break;
        }
    }
    /**
     * Does nothing if the overlay is not attached. With true it starts a fade-out before removing
     * the view; with false it removes the view at once.
     */
    public void hideOperaionLayout(boolean isToManager) {
        if(mCVUploadSucDlgView.getParent()==null){
            return;
        }
        if(isToManager){
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_fade_out);
            mCVUploadSucDlgView.startAnimation(animation);
            ((ViewGroup)getWindow().getDecorView()).removeView(mCVUploadSucDlgView);
        }else {
            ((ViewGroup)getWindow().getDecorView()).removeView(mCVUploadSucDlgView);
        }
    }
    /**
     * The view is detached from any current parent first, because addView throws for a child that
     * already has a parent.
     */
    public void showOperationLayout() {
        showOperationTime = SystemClock.uptimeMillis();
        mCVUploadSucDlgView.setVisibility(View.VISIBLE);
        if(mCVUploadSucDlgView.getParent()!=null){
            ((ViewGroup)mCVUploadSucDlgView.getParent()).removeView(mCVUploadSucDlgView);
        }
        ((ViewGroup)getWindow().getDecorView()).addView(mCVUploadSucDlgView);
    }
    private void btnCommitAction(){
        if(!checkValidInput()){
            return;
        }
        // Clearing the builder keeps a retry after a failed upload from appending to the keys of
        // the earlier attempt.
        mImgUrlsBuilder.setLength(0);
        showLoadingLayout();
        mUploadSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(final Subscriber<? super Object> subscriber) {
                        try {
                            for (int index=0;index<mData.size();index++) {
                                SelectImgBean selectImgBean = mData.get(index);
                                File file=new File(selectImgBean.imgUrl);
                                // The name comes from the MD5 of the file contents, so identical
                                // images map to the same key; the current time is used when that
                                // result is empty.
                                String fileName= HkBinaryUtil.calculateMd5Str(file);
                                if(TextUtils.isEmpty(fileName)){
                                    fileName=""+ System.currentTimeMillis();
                                }
                                String uploadFileKey= OssManager.getInstance().getAttestImgKey(fileName+".jpg");
                                LogHelper.d("times","---fileKey="+uploadFileKey);
                                // A synchronous upload on the io thread; any exception ends the
                                // loop and goes to onError, skipping the remaining images.
                                OssManager.getInstance().ossUploadImageSync(file.getAbsolutePath(),uploadFileKey, true, null);
                                mImgUrlsBuilder.append(uploadFileKey);
                                // Commas go only between keys, so three images give "k1,k2,k3".
                                if(index+1<mData.size()){
                                    mImgUrlsBuilder.append(",");
                                }
                            }
                            // A null item just signals that every image is done; onNext then sends
                            // the request on the main thread.
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    public void onCompleted() {
                    }

                    // Shows the upload failure toast and clears the loading prompt, so the user
                    // can press commit again.
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastManager.showCenter(UserAttestInfoUploadActivity.this, getResources().getString(R.string.upload_picture_failed));
                        dismissAllPromptLayout();
                    }

                    public void onNext(Object result) {
                        commitAttestInfo();
                    }
                });
    }
    /**
     * Sends the text fields as typed, without the trimming that checkValidInput applies, along
     * with the joined image keys.
     */
    private void commitAttestInfo(){
        String userAuthType="";
        if(mIsComPanyAuthen){
            userAuthType="5";//个人认证传4、企业认证传5
        }else {
            userAuthType="4";//个人认证传4、企业认证传5
        }
        String userAuthImgs=mImgUrlsBuilder.toString();
        new UserInfoEditModel(this).userAuthInfo(mEditRealName.getText().toString(), mEditIDNumber.getText().toString(), userAuthImgs,userAuthType, mEditIdentity.getText().toString(), new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {

            }
            @Override
            public void onDataSucess(Object data) {
                // The overlay appears only on success; the screen stays open until OK is pressed.
                dismissAllPromptLayout();
                showOperationLayout();
            }
            @Override
            public void onDataEmpty() {
                // Empty and network-error results only clear the loading prompt, with no message;
                // a failure shows the server's text.
                dismissAllPromptLayout();
            }
            @Override
            public void onDataFailed(String failedInfo) {
                dismissAllPromptLayout();
                ToastManager.showCenter(UserAttestInfoUploadActivity.this, failedInfo);
            }
            @Override
            public void onNetError() {
                dismissAllPromptLayout();
            }
        });
    }

    /**
     * 是否校验都通过
     */
    private boolean checkValidInput(){
        // The checks run in order and the first failure shows its own toast. Name and ID are
        // trimmed only for checking.
        String name=mEditRealName.getText().toString().trim();
        String idNumber=mEditIDNumber.getText().toString().trim();
        String attestIdentity=mEditIdentity.getText().toString().trim();
        if (TextUtils.isEmpty(name) ) {
            ToastManager.showCenter(this, getResources().getString(R.string.name_empty_tips));
            return false;
        }else if(TextUtils.isEmpty(idNumber)) {
            ToastManager.showCenter(this, getResources().getString(R.string.id_card_empty_tips));
            return false;
        }else if(TextUtils.isEmpty(attestIdentity)) {
            ToastManager.showCenter(this, getResources().getString(R.string.id_card_verify_empty_tips));
            return false;
        }else if(name.length()>18||idNumber.length()>18) {
            ToastManager.showCenter(this, getResources().getString(R.string.length_more_than_18));
            return false;
        }else if (CommonUtil.isIDNumber(idNumber)==false) {
            ToastManager.showCenter(this, getResources().getString(R.string.id_card_verify_error));
            // The inline error stays visible until a later check gets past this point and hides
            // it.
            mIDNumberErrorView.setVisibility(View.VISIBLE);
            return false;
        }
        mIDNumberErrorView.setVisibility(View.GONE);
        // Two images fail with a tip; three or more pass.
        if(mData!=null&&mData.size()<3){
            ToastManager.showCenter(this, getResources().getString(R.string.upload_information_tips));
            return false;
        }else {
            return true;
        }
    }

    public void showSelectImgLayout(){
        mSelectImgLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_fade_in);
        mSelectImgLayout.startAnimation(animation);
    }
    /**
     * The fade-out starts, but the view is set GONE right away.
     */
    public void hideSelectImgLayout(){
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_fade_out);
        mSelectImgLayout.startAnimation(animation);
        mSelectImgLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAddItemClick() {
        showSelectImgLayout();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. The camera path reads the prepared file, while a gallery
        // result is turned from a content Uri into a file path.
        if (resultCode == RESULT_OK) {
            if(requestCode == REQUEST_CAMERA_PIC_CODE){
                try {
                    if (mCameraFile != null) {
                        addPicUriData(mCameraFile.getAbsolutePath(), true);
                    }
                } catch (Exception e) {
                    LogHelper.d("personcenter", "startClip Exception");
                    e.printStackTrace();
                }
            }else if(requestCode==REQUEST_SELECT_PIC_CODE){
                Uri proiurl = data.getData();
                if (proiurl != null) {
                    try {
                        String path = CommonUtil.getFilePathFromContentUri(proiurl, this.getContentResolver());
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
    public void addPicUriData(String path,boolean isCamera) {
        // A null or empty path adds nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        SelectImgBean selectImgBean = new SelectImgBean();
        selectImgBean.type = 1;
        selectImgBean.imgUrl = path;
        mData.add(selectImgBean);
        mUserAttestInfoUploadAdapter.notifyDataSetChanged();
        // For example, adding the third image gives size 3, so the list scrolls to index 2 to keep
        // the newest tile in view.
        if(mData!=null&&mData.size()>2){
            mRecyclerView.smoothScrollToPosition(mData.size()-1);
        }
    }

    /**
     * On API 23+, if any of the three permissions is missing, only the request (code 201) is made.
     * The camera or picker then opens from onRequestPermissionsResult once all are granted.
     */
    public void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] denyPermission = getDenyPermission(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
            if (denyPermission != null && denyPermission.length > 0) {
                ActivityCompat.requestPermissions(this, denyPermission, 201);
            } else {
                this.afterPermission();
            }
        } else {
            this.afterPermission();
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read; instead all requested permissions are checked again, and
        // the source opens only if none is still denied. On denial nothing happens.
        if (requestCode == 201 && grantResults.length > 0 && getDenyPermission(permissions).length == 0) {
            this.afterPermission();
        }
    }
    public void afterPermission() {
        if (this.mIsCamera) {
            this.camera();
        } else {
            mClipImgManager.startChose(this, REQUEST_SELECT_PIC_CODE);
        }
    }
    /**
     * Collects the entries whose check is not 0, which is PERMISSION_GRANTED. It returns an empty
     * array, never null, when all are granted.
     */
    public String[] getDenyPermission(String[] permission) {
        ArrayList dennyPermission = new ArrayList();

        for(int i = 0; i < permission.length; ++i) {
            if (ContextCompat.checkSelfPermission(this, permission[i]) != 0) {
                dennyPermission.add(permission[i]);
            }
        }

        String[] dp = new String[dennyPermission.size()];
        dennyPermission.toArray(dp);
        return dp;
    }
    public static File getCameraDir(Context context) {
        // An "au_camera" folder inside the external cache, created if it does not exist yet.
        File dir = context.getExternalCacheDir();
        File file = new File(dir, "au_camera");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
    public void camera() {
        Uri f;
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File dir = getCameraDir(this);
        // A timestamp prefix gives each shot a new file, so earlier photos in mData are not
        // overwritten.
        this.mCameraFile = new File(dir, System.currentTimeMillis() + "portrait.jpg");

        try {
            // An IOException is only logged, and the camera is still launched.
            this.mCameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= 24) {
            f = FileProvider.getUriForFile(this, GlobalValue.INSTANCE.getFileProvider(), this.mCameraFile);
        } else {
            f = Uri.fromFile(this.mCameraFile);
        }

        // "output" is MediaStore.EXTRA_OUTPUT, which tells the camera where to write the full
        // image.
        intent.putExtra("output", f);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.startActivityForResult(intent, REQUEST_CAMERA_PIC_CODE);
    }
    @Override
    public void onDeleteItemClick(SelectImgBean bean, int pos) {
        // Removes the item by object, then tells the adapter which position went away.
        mData.remove(bean);
        mUserAttestInfoUploadAdapter.notifyContentItemRemoved(pos);
    }
    public static final String EXTRAS_KEY_ATTEST_TYPE="user_attest_type";
}
