/*
 * Profile editing screen: it fills its fields from UserManager, lets the user choose sex and a new
 * portrait from overlays, and edits the description and home page in UserDescEditActivity. Album
 * picking, the camera and cropping are chained through onActivityResult with request codes 101,
 * 103 and 102. These steps share state in portraitPath, cameraFile, imageUri and cropSourceFile.
 * Saving compares the fields with UserManager. A new local portrait is first uploaded by
 * UploadTask, and its callback re-enters saveUserInfo with the remote URL. Otherwise
 * UserInfoEditModel sends the profile, and on success the response is written back to UserManager,
 * to local images and to preferences before the screen closes.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import com.bumptech.glide.Glide;
import android.Manifest;
import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.cyberia.gartelin.event.EventEditUserInfo;
import com.cyberia.gartelin.event.EventUploadAttestSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;
import com.gartelin.pictorial.ninetwo.http.models.UserInfoEditModel;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.AppContext;
import unnamed.AppFlags;
import unnamed.ClickUtils;
import unnamed.DebugLog;
import com.cyberia.gartelin.foundation.util.FileUtil;
import unnamed.CacheCleaner;
import unnamed.ImageCropper;
import unnamed.JsonUtil;
import unnamed.LocalImageManager;
import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.HashUtils;
import unnamed.TextChecker;
import unnamed.PassiveImageStore;
import unnamed.ActivityResultDispatcher;
import unnamed.PermissionMessageDialog;
import unnamed.Prefs;
import unnamed.SceneChecker;
import unnamed.SlideInImageStore;
import unnamed.ToastUtil;
import unnamed.UploadManager;
import unnamed.UserManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfoEditActivity extends Base92Activity implements View.OnClickListener{
    public TextView homePageLabel;
    public View portraitLayout;
    public View sexLayout;
    public ImageView portraitView;
    public EditText nicknameEdit;
    public TextView sexView;
    public EditText regionEdit;
    public TextView descView;
    public TextView homePageEdit;// 主页
    /**
     * Both codes open UserDescEditActivity. The album (101), crop (102) and camera (103) codes are
     * written inline, and all five must stay distinct because onActivityResult dispatches on them.
     */
    public static final int REQUEST_DESC = 100;
    public static final int REQUEST_HOME_PAGE = 104;

    /**
     * Starts as the current avatar URL and becomes a local file path after a crop. Save uploads it
     * only when it is non-empty, does not start with "http" and differs from UserManager.avatar.
     */
    public String portraitPath;

    // Keeps the scene check callback reachable; the checker only holds it weakly.
    private SceneChecker.Callback sceneCheckCallback;
    /**
     * Created by openCamera and read again when result 103 arrives. If it is still null then,
     * getUriForFile throws and the exception is only logged.
     */
    public File cameraFile;
    /**
     * Crop output target set by createImageUri: a MediaStore row on API 30 and above, otherwise a
     * file URI for cropSourceFile.
     */
    public Uri imageUri;
    public ImageCropper cropper = new ImageCropper();

    /**
     * A non-null value is what lets a crop result (102) be accepted. On API 30 and above its path
     * is replaced by the path looked up from imageUri.
     */
    public File cropSourceFile;

    // 当前选择的@的用户
    public ArrayList<AtPersonKeyWordBean> atPersonList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfoedit);

        // EventBus throws on a second registration of the same subscriber, so registration is
        // checked first. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Every guide callback here is a no-op and hasData reports false. This screen drives the
        // guide only through postGuideEventZero before network work and postGuideEventOne when
        // that work ends.
        initGuide(UserInfoEditActivity.this, (ViewGroup) getWindow().getDecorView(), new Base92Callbacks.Callback() {
            @Override
            public void hideFooter() {

            }

            @Override
            public boolean hasData() {
                return false;
            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void onRetry(int type) {

            }

            @Override
            public void showFooterError() {

            }
        });

        ((TextView)findViewById(R.id.editInformation)).setText(LanguageUtil.getString("editInformation", R.string.editInformation));
        ((TextView)findViewById(R.id.tv_nickname)).setText(LanguageUtil.getString("nick", R.string.nick));
        ((TextView)findViewById(R.id.tv_region)).setText(LanguageUtil.getString("region", R.string.region));

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_desc).setOnClickListener(this);
        findViewById(R.id.tv_changep).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_save)).setText(LanguageUtil.getString("save", R.string.save));
        ((TextView)findViewById(R.id.tv_changep)).setText(LanguageUtil.getString("clickChangeHeader", R.string.clickChangeHeader));
        ((TextView)findViewById(R.id.tv_desc)).setText(LanguageUtil.getString("individualitySignature", R.string.individualitySignature));

        portraitView = findViewById(R.id.iv_portrait);
        portraitView.setOnClickListener(this);
        // An empty avatar shows the bundled default drawable instead of loading a URL.
        if (TextUtils.isEmpty(UserManager.getInstance().avatar)) {
            Glide.with(UserInfoEditActivity.this)
                    .load(R.drawable.ic_defaultportrait)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(portraitView);
        } else {
            Glide.with(UserInfoEditActivity.this)
                    .load(UserManager.getInstance().avatar)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(portraitView);
        }

        nicknameEdit = findViewById(R.id.et_nickname);
        nicknameEdit.setText(UserManager.getInstance().nickname);
        ((TextView)findViewById(R.id.tv_sex)).setText(LanguageUtil.getString("gender", R.string.gender));
        sexView = findViewById(R.id.et_sex);
        sexView.setOnClickListener(this);
        int sex = UserManager.getInstance().sex;

        String sexStr;
        // Stored sex codes: 1 shows the male label, 2 the female label, and any other value the
        // unknown label. Save maps the label text back to a code.
        if (sex == 1) {
            sexStr = LanguageUtil.getString("male", R.string.male);
        } else if (sex == 2) {
            // Female text comes from resources here, not LanguageUtil. Saving compares against
            // the same resources string, so both places must stay on the same source.
            sexStr = getResources().getString(R.string.female);
        } else {
            sexStr = LanguageUtil.getString("unknow", R.string.unknow);
        }

        sexView.setText(sexStr);
        regionEdit = findViewById(R.id.et_region);
        regionEdit.setText(UserManager.getInstance().region);
        regionEdit.setHint(LanguageUtil.getString("pleaseAddress", R.string.pleaseAddress));
        descView = findViewById(R.id.et_desc);
        descView.setOnClickListener(this);
        descView.setText(UserManager.getInstance().sign);

        // The portrait and sex overlays both contain a view with id tv_cancel. Both are routed to
        // one onClick case, which closes whichever overlay is visible.
        portraitLayout = findViewById(R.id.selectportraitlayout);
        portraitLayout.setOnClickListener(this);
        portraitLayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        portraitLayout.findViewById(R.id.tv_images).setOnClickListener(this);
        ((TextView)portraitLayout.findViewById(R.id.tv_images)).setText(LanguageUtil.getString("cameraAlbum", R.string.cameraAlbum));
        portraitLayout.findViewById(R.id.tv_camera).setOnClickListener(this);
        ((TextView)portraitLayout.findViewById(R.id.tv_camera)).setText(LanguageUtil.getString("takePhoto", R.string.takePhoto));

        sexLayout = findViewById(R.id.selectsexlayout);
        sexLayout.setOnClickListener(this);
        sexLayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        sexLayout.findViewById(R.id.tv_man).setOnClickListener(this);
        sexLayout.findViewById(R.id.tv_woman).setOnClickListener(this);
        ((TextView) sexLayout.findViewById(R.id.tv_man)).setText(LanguageUtil.getString("male", R.string.male));
        ((TextView) sexLayout.findViewById(R.id.tv_woman)).setText(LanguageUtil.getString("female", R.string.female));

        // Seeding with the avatar makes an untouched portrait equal UserManager.avatar, so save
        // does not upload it.
        portraitPath = UserManager.getInstance().avatar;

        homePageLabel = findViewById(R.id.tv_home_page);
        homePageLabel.setOnClickListener(this);
        homePageLabel.setText(LanguageUtil.getString("homePage",R.string.homePage));

        homePageEdit = findViewById(R.id.et_home_page);
        homePageEdit.setOnClickListener(this);
        if (!TextUtils.isEmpty(UserManager.getInstance().homePage)) {
            homePageEdit.setText(UserManager.getInstance().homePage);
        }
    }

    /**
     * Static forwarders used from the anonymous scene callbacks. Each one simply calls the
     * matching instance member.
     */
    public static void runCameraCapture(UserInfoEditActivity activity) {
        activity.checkCameraPermission();
    }

    public static void updateLocalAuthor(UserInfoEditActivity activity, UserManager data) {
        activity.updateLocalImgsAuthor(data);
    }

    public static ImageCropper getCropper(UserInfoEditActivity activity) {
        return activity.cropper;
    }

    /**
     * Finds cached images whose authorId is this user in both the passive and the slide-in store.
     * It rewrites each image's author name and avatar to the saved values and persists it through
     * LocalImageManager. The work runs on the calling thread, which is the main thread when called
     * after a save.
     */
    public final void updateLocalImgsAuthor(final UserManager data) {
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("authorId", data.userId);

        List<DetailPageBean> passiveList = PassiveImageStore.queryForFieldValues(getApplicationContext(), conditions);
        DebugLog.d(TAG, "changeLocalImgsInfo queryForFieldValues passiveList: " + passiveList.size());
        if (!passiveList.isEmpty()) {
            for (DetailPageBean dp: passiveList) {
                dp.authorName = data.nickname;
                dp.authorUrl = data.avatar;
                LocalImageManager.getInstance().updatePassiveImage(UserInfoEditActivity.this, dp);
            }
        }

        List<DetailPageBean> slideInList = SlideInImageStore.queryForFieldValues(getApplicationContext(), conditions);
        DebugLog.d(TAG, "changeLocalImgsInfo queryForFieldValues slideInList: " + slideInList.size());
        if (!slideInList.isEmpty()) {
            for (DetailPageBean dp: slideInList) {
                dp.authorName = data.nickname;
                dp.authorUrl = data.avatar;
                LocalImageManager.getInstance().updateSlideInImage(UserInfoEditActivity.this, dp);
            }
        }
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    /**
     * When the camera permission still needs requesting, an explanation dialog is shown first and
     * the system request (codes 201 and 202) happens only on confirm. Cancelling does nothing.
     * Without the need to request, the camera opens at once.
     */
    public final void checkCameraPermission() {
        final String[] permissions = new String[] {
                Manifest.permission.CAMERA
        };
        boolean needRequest = ActivityResultDispatcher.getInstance().needRequest(this, permissions);
        if (needRequest) {
            PermissionMessageDialog permissionMessageDialog = new PermissionMessageDialog(this);
            permissionMessageDialog.setListener(new PermissionMessageDialog.Listener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    ActivityResultDispatcher.getInstance().request(UserInfoEditActivity.this, permissions, 201, 202, false,
                            "", "", (permission, acceptPermissionList, deniedPermissionList) ->
                                    handlePermissionResult(permission, acceptPermissionList, deniedPermissionList));
                }
            });
            permissionMessageDialog.show();
        } else {
            openCamera();
        }
    }

    /**
     * Only CAMERA is requested, so one accepted entry means the camera is allowed. The denied list
     * is ignored, and a null or empty accepted list leaves the screen unchanged.
     */
    private void handlePermissionResult(String[] permission, List<String> acceptPermissionList, List<String> deniedPermissionList) {
        if (acceptPermissionList != null
                && acceptPermissionList.size() >= 1) {
            openCamera();
        }
    }

    public void openCamera() {
        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 根据文件地址创建文件
        File file = getCameraCacheDir(this);
        // Names the file "<current millis>portrait.jpg" in the camera cache directory, so each
        // capture gets a new file.
        cameraFile = new File(file, System.currentTimeMillis() + "portrait.jpg");
        try {
            // A failed createNewFile is only logged. The capture intent is still launched with the
            // same target.
            cameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 回填到intent
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "com.cyberia.gartelin.fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 103);
    }

    /**
     * Returns the "camera" subdirectory of the external cache directory, creating it on demand.
     */
    public static File getCameraCacheDir(Context context) {
        File camera = context.getExternalCacheDir();
        File cameraPath = new File(camera, "camera");
        if (!cameraPath.exists()) {
            cameraPath.mkdirs();
        }

        return cameraPath;
    }

    /**
     * Prepares where the crop writes its output and stores that Uri in imageUri for the 102
     * result. The pictures folder is first passed to FileUtil.deleteContents. On API 30 and above
     * a MediaStore row is inserted under Pictures/0/ on the external volume when storage is
     * mounted, or the internal volume otherwise. cropSourceFile is then only a marker, because the
     * crop writes through the content Uri. Below API 30 the output is the file itself, through a
     * file Uri.
     */
    public Uri createImageUri() {
        File resultFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        if (!resultFolder.exists()) {
            resultFolder.mkdirs();
        }

        String fileName = System.currentTimeMillis() + "portrait.jpg";
        FileUtil.deleteContents(resultFolder, false);

        final String state = Environment.getExternalStorageState();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cropSourceFile = new File(resultFolder, fileName);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/0/");
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } else {
                imageUri = getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);

            }

        } else {
            cropSourceFile = new File(resultFolder, fileName);
            imageUri = Uri.fromFile(cropSourceFile);
        }
        return imageUri;
    }

    /**
     * The fade-out starts and the view goes GONE in the same call. Visibility changes immediately,
     * which is what onBackPressed and onClick check.
     */
    public void hidePortraitLayout() {
        Animation movedown = AnimationUtils.loadAnimation(this, R.anim.view_fade_out);
        portraitLayout.startAnimation(movedown);
        portraitLayout.setVisibility(View.GONE);
    }

    public void hideSexLayout() {
        Animation movedown2 = AnimationUtils.loadAnimation(this, R.anim.view_fade_out);
        sexLayout.startAnimation(movedown2);
        sexLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the nickname field's window token. The whole window shares that token, so the keyboard
     * closes whichever field has focus.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
        }
    }

    /**
     * Saving has two phases. With portraitNeedUpload set, the file is uploaded and UploadCallback
     * later calls this method again with the remote URL and false. Without it, the profile request
     * is sent. Callers must pass true only for a local file path.
     */
    public void saveUserInfo(final String nickName, final int sex, final String region, final String desc, String portraitPath, boolean portraitNeedUpload) {
        if (portraitNeedUpload) {
            //上传个人头像
            String md5 = HashUtils.md5(new File(portraitPath));
            String remoteKey;
            if (TextUtils.isEmpty(md5)) {
                remoteKey = System.currentTimeMillis() + "";
            } else {
                remoteKey = md5;
            }
            remoteKey = UploadManager.getInstance().buildRemoteKey(remoteKey + ".png");

            postGuideEventZero();

            // Each save gets a new io worker. The worker is handed to the task so the task can
            // dispose it after the upload call.
            Scheduler.Worker cc = Schedulers.io().createWorker();
            cc.schedule(new UploadTask(UserInfoEditActivity.this, portraitPath, remoteKey, nickName, sex, region, desc, cc));
        } else {


            // The home page is read from the field at send time, not passed in, so the second
            // phase after an upload sees the field's current text.
            final String homePage = homePageEdit.getText().toString();// 主页 需特殊处理
            String userHomePage = "";// 更改后传值
            String userold_homePage = UserManager.getInstance().homePage;
            // The home page is sent only when authStatus is "1" and the text differs from the
            // stored value; otherwise an empty string is sent. Example: authStatus "0" with any
            // typed text sends "", and authStatus "1" with unchanged text also sends "".
            boolean isrefresh = ("1".equals(UserManager.getInstance().authStatus)) && !homePage.equals(userold_homePage);// 是否有权限设置主页说明
            if (isrefresh) {// 是否有权限设置主页说明
                userHomePage = homePage;
            }
            String bgImagePath = UserManager.getInstance().bgImage;

            // An empty portrait path, including null, falls back to the current avatar, so the
            // request always carries an avatar value.
            String httpPortrait = TextUtils.isEmpty(portraitPath) ? UserManager.getInstance().avatar : portraitPath;

            UserInfoEditModel.editUserInfo(this, nickName, sex, region, desc,
                    atPersonList, httpPortrait, bgImagePath,
                    userHomePage,// 主页
                    new onDataResponseListener<ResponseBody_Authorinfo>() {
                @Override
                public void onBegin() {
                    postGuideEventZero();
                }

                @Override
                public void onDataSucess(ResponseBody_Authorinfo data) {
                    postGuideEventOne();
                    // A null body only ends the guide state: nothing is saved or shown, and the
                    // screen stays open.
                    if (data != null) {
                        UserManager uridata = UserManager.getInstance();

                        uridata.bgImage = data.bgImage;
                        uridata.avatar = data.authorUrlSmaller;
                        uridata.nickname = data.nickname;
                        uridata.userId = data.userId;
                        uridata.sign = data.sign;
                        uridata.region = data.region;
                        uridata.sex = data.sex;
                        // signExtra is stored as JSON, or as an empty string when the list is null
                        // or empty. Identity gets the same treatment below.
                        if (data.signExtra != null && data.signExtra.size() > 0) {
                            uridata.signExtra = JsonUtil.toJson(data.signExtra);
                        } else {
                            uridata.signExtra = "";
                        }
                        uridata.homePage = data.homePage; // 主页
                        uridata.authStatus = data.authStatus;
                        uridata.authEct = data.authEct;
                        // When authStatus is "0" and no authEct came back, authEct is taken from
                        // authInfo.
                        if (TextUtils.equals("0", data.authStatus) && TextUtils.isEmpty(data.authEct)) {
                            uridata.authEct = data.authInfo;
                        }
                        uridata.mobile = data.mobile;
                        uridata.shareUrl = data.shareUrl;// 分享连接
                        if (data.getIdentity() != null && data.getIdentity().size() > 0){
                            uridata.setIdentity(JsonUtil.toJson(data.getIdentity()));
                        }else {
                            uridata.setIdentity("");
                        }
                        // Follow state comes from the local follow table, not the response, and is
                        // saved with the user.
                        boolean isfollow = CacheCleaner.getInstance(AppContext.get())
                                .isFollowing(AppContext.get(), data.userId);
                        uridata.isFollowed = isfollow;

                        uridata.save(UserInfoEditActivity.this, isfollow, false);
                        // Runs after UserManager is saved, so cached images receive the new
                        // nickname and avatar.
                        updateLocalAuthor(UserInfoEditActivity.this, uridata);//修改本地作者信息

                        ToastUtil.showDuration(UserInfoEditActivity.this, UserInfoEditActivity.this.getResources().getString(R.string.successful), 500);//成功

                        //往preference文件写入个人信息
                        String sData = JsonUtil.toJson(data);
                        // Caches the full response JSON under the key "person_cache" in the
                        // "file_personal_data_cache" preferences file.
                        Prefs.putString(UserInfoEditActivity.this, "file_personal_data_cache", "person_cache", sData);

                        EventBus.getDefault().post(new EventEditUserInfo());

                        // Closes after 500 ms, matching the toast length. This goes through
                        // onBackPressed, so if an overlay is open at that moment only the overlay
                        // is hidden.
                        MainHandlerHolder.handler.postDelayed(() -> {
                            onBackPressed();
                        }, 500);
                    }
                }

                @Override
                public void onDataEmpty() {
                    postGuideEventOne();

                }

                @Override
                public void onDataFailed(String info) {
                    postGuideEventOne();
                    ToastUtil.show(UserInfoEditActivity.this, info);

                }

                @Override
                public void onNetError() {
                    postGuideEventOne();
                    ToastUtil.show(UserInfoEditActivity.this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                }
            });
        }
    }

    /**
     * Hides the keyboard the same way hideKeyboard does before showing the portrait chooser.
     */
    public void showPortraitLayout() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
        }

        portraitLayout.setVisibility(View.VISIBLE);
        Animation moveup = AnimationUtils.loadAnimation(this, R.anim.view_fade_in);
        portraitLayout.startAnimation(moveup);
    }

    public void showSexLayout() {
        hideKeyboard();
        sexLayout.setVisibility(View.VISIBLE);
        Animation moveup2 = AnimationUtils.loadAnimation(this, R.anim.view_fade_in);
        sexLayout.startAnimation(moveup2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.d("personcenter","onActivityResult requestCode = "+requestCode+", resultCode = "+resultCode+", data = "+data);
        // Results other than RESULT_OK are ignored here. super.onActivityResult still runs for
        // every result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 103) {// 拍照
                Uri sourceUri;
                try {
                    // The content Uri for the captured file is rebuilt from cameraFile with the
                    // same provider authority. The crop is then started with request code 102 into
                    // a fresh output Uri.
                    sourceUri = FileProvider.getUriForFile(this, "com.cyberia.gartelin.fileprovider", cameraFile);

                    cropper.startCrop(this, sourceUri, 102, createImageUri());
                } catch (Exception e) {
                    DebugLog.d("personcenter", "startClip Exception");
                    e.printStackTrace();
                }
            }
            else if (requestCode == 101) {// 选择照片

                // The picked image's Uri comes from the result intent. A null Uri skips the crop.
                Uri sourceUri = data.getData();

                if (sourceUri != null) {
                    try {
                        cropper.startCrop(this, sourceUri, 102, createImageUri());
                    } catch (Exception e) {
                        DebugLog.d("personcenter", "startClip Exception");
                        e.printStackTrace();
                    }
                }
            }
            else if (requestCode == 102) {// 裁剪返回的数据
                if (cropSourceFile != null) {

                    // Below API 30 this absolute path is the new portrait. On API 30 and above it
                    // is overwritten by the DATA column of imageUri. If that lookup returns null,
                    // save treats the portrait as unchanged and sends the current avatar.
                    portraitPath = cropSourceFile.getAbsolutePath();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        portraitView.setImageURI(imageUri);
                        portraitPath = getPathFromUri(UserInfoEditActivity.this, imageUri);
                    } else {
                        Glide.with(this)
                                .load(imageUri )
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(portraitView);
                    }
                }
            }
            else if (requestCode == REQUEST_DESC) {// 描述 回传
                if (data != null) {
                    // The description editor returns both the text and the mentioned users. Both
                    // replace the current values.
                    String nick = data.getStringExtra("desc");
                    atPersonList = data.getParcelableArrayListExtra("person");
                    descView.setText(nick);
                }
            }
            else if (requestCode == REQUEST_HOME_PAGE) {// 主页 回传
                String nick = data.getStringExtra("desc");
                homePageEdit.setText(nick);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves a Uri to a file path. A null Uri gives null. A missing scheme or the file scheme
     * gives the Uri path. The content scheme gives the first row's MediaStore DATA column, or null
     * when there is no cursor, no row or no such column. Any other scheme gives null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String data = null;
        String scheme = uri.getScheme();
        if (scheme == null) {

            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();

        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }

        }
        return data;
    }

    /**
     * Back first hides the portrait overlay, or else the sex overlay. Only when neither is visible
     * does the activity close, and at most one overlay is hidden per press.
     */
    @Override
    public void onBackPressed() {
        boolean isBackPressed = false;
        if (portraitLayout.getVisibility() == View.VISIBLE) {
            hidePortraitLayout();

        } else if (sexLayout.getVisibility() == View.VISIBLE) {
            hideSexLayout();

        } else {
            isBackPressed = true;
        }

        if (true == isBackPressed) {
            super.onBackPressed();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // ClickUtils.isFastClick drops rapid repeated clicks, which keeps a double tap on save
        // from sending twice.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_portrait:
            {
                if (portraitLayout.getVisibility() != View.VISIBLE) {
                    showPortraitLayout();
                }
            }
            break;

            case R.id.back: {
                onBackPressed();
            }
            break;

            case R.id.tv_save:{
                // If the base activity reports callbacks still running, the save tap is ignored.
                if (isCallbacksRunning()) {
                    return;
                }
                hideKeyboard();

                String nickName = nicknameEdit.getText().toString();
                // An invalid nickname stops the save. Feedback is left to TextChecker.
                if (TextChecker.isInvalidName(UserInfoEditActivity.this, nickName)) {
                    return;
                }

                String sexStr = sexView.getText().toString();
                final String homePage = homePageEdit.getText().toString();// 主页 需特殊处理

                int sex;
                // The sex code is recovered from the label text. The male label comes from
                // LanguageUtil and the female label from resources, matching how the labels are
                // set. Any other text, such as the unknown label, gives 0.
                String male = LanguageUtil.getString("male", R.string.male);
                if (sexStr.equals(male)) {// 男
                    sex = 1;
                } else if (sexStr.equals(getResources().getString(R.string.female))) {// 女
                    sex = 2;
                } else {// 未知
                    sex = 0;
                }

                final String region = regionEdit.getText().toString();
                String desc = descView.getText().toString();

                UserManager userManager = UserManager.getInstance();
                // Example: an unchanged avatar URL, or any path starting with "http", means no
                // upload. A cropped local file such as "/…/x.jpg" means upload.
                boolean portraitNeedUpload = !(TextUtils.isEmpty(portraitPath) || portraitPath.startsWith("http") || portraitPath.startsWith("https") || portraitPath.equals(userManager.avatar));
                // If the portrait and every compared field are unchanged, the screen closes
                // without a network request.
                if (!portraitNeedUpload
                        && nickName.equals(userManager.nickname)
                        && userManager.sex == sex
                        && region.equals(userManager.region)
                        && desc.equals(userManager.sign)
                        && homePage.equals(userManager.homePage)) {
                    onBackPressed();
                    return;
                }

                saveUserInfo(nickName, sex, region, desc, portraitPath, portraitNeedUpload);
            }
            break;

            case R.id.et_sex: {
                if (sexLayout.getVisibility() != View.VISIBLE) {
                    showSexLayout();
                }

            }
            break;

            case R.id.et_desc:
            case R.id.tv_desc: {
                // Both the description label and the field open the editor, passing the current
                // text and the mentioned users.
                Intent intent = new Intent(UserInfoEditActivity.this, UserDescEditActivity.class);
                intent.putParcelableArrayListExtra("person", atPersonList);
                intent.putExtra("desc", descView.getText().toString());

                startActivityForResult(intent, REQUEST_DESC);
            }
            break;
            case R.id.et_home_page:
            case R.id.tv_home_page:{// 主页说明
                Intent intent = new Intent(UserInfoEditActivity.this, UserDescEditActivity.class);
                // from_desc set to 1 opens the editor for the home page. Mentioned users are not
                // passed in this mode.
                intent.putExtra("from_desc", 1);
                intent.putExtra("desc", homePageEdit.getText().toString());
                startActivityForResult(intent, REQUEST_HOME_PAGE);
            }
            break;
            // Cancel in either overlay and taps on an overlay's own background close any overlay
            // that is visible.
            case R.id.tv_cancel:
            case R.id.selectportraitlayout:
            case R.id.selectsexlayout:
            {
                if (portraitLayout.getVisibility() == View.VISIBLE) {
                    hidePortraitLayout();
                }

                if (sexLayout.getVisibility() == View.VISIBLE) {
                    hideSexLayout();
                }
            }
            break;

            case R.id.tv_images: {
                // The callback is assigned to sceneCheckCallback inside the WeakReference so it
                // stays reachable. When the scene is granted, the album picker starts with code
                // 101 and the overlay is hidden.
                PictorialApp.getInstance().checkScene(UserInfoEditActivity.this, SceneChecker.Scene.USERINFO_EDIT_IMAGES_ALBUM, new WeakReference<>(sceneCheckCallback = new SceneChecker.Callback() {
                    @Override
                    public void onRefused() {

                    }

                    @Override
                    public void onGranted() {
                        if (UserInfoEditActivity.getCropper(UserInfoEditActivity.this) != null) {
                            UserInfoEditActivity.getCropper(UserInfoEditActivity.this).startPick(UserInfoEditActivity.this, 101);
                        }

                        hidePortraitLayout();
                    }

                    @Override
                    public void onCancel() {

                    }
                }));
            }
            break;
            case R.id.tv_camera:{
                // When the scene is granted, the flow goes through the camera permission check,
                // which may show a dialog before the camera opens. The overlay is hidden
                // immediately.
                PictorialApp.getInstance().checkScene(UserInfoEditActivity.this, SceneChecker.Scene.USERINFO_EDIT_CAMERA, new WeakReference<>(sceneCheckCallback = new SceneChecker.Callback() {
                    @Override
                    public void onRefused() {

                    }

                    @Override
                    public void onGranted() {
                        UserInfoEditActivity.runCameraCapture(UserInfoEditActivity.this);

                        hidePortraitLayout();
                    }

                    @Override
                    public void onCancel() {

                    }
                }));
            }
            break;
            case R.id.tv_man:{
                // These label texts must equal the strings that save compares against, or the
                // chosen sex is saved as 0.
                sexView.setText(LanguageUtil.getString("male", R.string.male));

                hideSexLayout();
            }
            break;
            case R.id.tv_woman:{
                sexView.setText(getResources().getString(R.string.female));

                hideSexLayout();

            }
            break;
            case R.id.tv_changep:{
                if (portraitLayout.getVisibility() != View.VISIBLE) {
                    showPortraitLayout();
                }
            }
            break;
        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadAttestSuccess(EventUploadAttestSuccess e) {
    }

    @Override
    public void onDestroy() {
        // Unregisters before the activity is torn down. This pairs with the guarded register in
        // onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
