/*
 * Lets the signed-in user edit their profile (avatar, nickname, sex, region, signature, home
 * page), which onCreate fills from the UserManager singleton. A new avatar comes from the camera
 * or the gallery, each behind a permission request, and then goes through a crop step.
 * onActivityResult routes request code 103 (camera) or 101 (gallery) into crop 102, whose output
 * path lands in headPath. Save compares the form with UserManager. saveUserInfo then either starts
 * an AvatarUploadTask on an io worker, which calls back into saveUserInfo after the upload, or
 * submits the fields through UserInfoEditModel and writes the server reply back into UserManager,
 * preferences and an EventBus event.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import android.Manifest;
import android.app.Activity;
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

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import unnamed.ActivityResultDispatcher;
import com.cyberia.gartelin.event.EventUploadAttestSuccess;
import unnamed.CacheCleaner;
import unnamed.HashUtils;
import unnamed.FileUtils;
import unnamed.ImageCropper;
import unnamed.TextChecker;
import unnamed.JsonUtil;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import unnamed.PreferenceUtils;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.ToastUtils;
import com.cyberia.gartelin.event.EventEditUserInfo;
import unnamed.UserManager;
import com.bumptech.glide.RequestBuilder;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Scheduler;
import com.bumptech.glide.Glide;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人信息编辑
 */
public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for the signature editor; its result returns the text under "desc" and the
     * mentioned people under "person".
     */
    public static final int REQUEST_DESC = 100;
    /**
     * Request code for the home page editor, which reuses UserDescEditActivity with the from_desc
     * extra set to 1 and returns its text under "desc".
     */
    public static final int REQUEST_HOME_PAGE = 104;

    //Head
    private ImageView portraitView;

    //NickName
    private EditText nicknameInput;

    //sex
    private TextView sexView;

    //address
    private EditText regionInput;

    /**
     * Overlay offering camera, gallery or cancel for the avatar; whether it is visible decides
     * what back does.
     */
    private View selectPortraitLayout;

    /**
     * Overlay for choosing male or female; back closes it before leaving the screen.
     */
    private View selectsexLayout;

    /**
     * Crop destination file set by createPhotoUri; once crop 102 returns, a non-null value means a
     * crop target was prepared.
     */
    public File photoFile;

    /**
     * Crop destination Uri; on Android 11 and later it is a MediaStore content Uri rather than a
     * file Uri.
     */
    public Uri photoUri;

    /**
     * Camera capture target created by openCamera and read again in onActivityResult to rebuild
     * its Uri for cropping.
     */
    private File cameraFile;

    /**
     * Current avatar source. It starts as the stored avatar address and becomes a local path after
     * cropping. onClick treats a non-http value that differs from the stored avatar as a new head
     * to upload.
     */
    public String headPath;

    private TextView descView;

    /**
     * Mentioned people returned by the signature editor; it is passed back to that editor and sent
     * with the profile.
     */
    private ArrayList<AtPersonKeyWordBean> atPersons = new ArrayList<>();

    private TextView homePageLabel;
    private TextView homePageView;

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // Permissions are requested only when checkPermissions returns true; otherwise the camera
        // opens at once. The numeric codes and empty strings are passed to the dispatcher as
        // given.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        if (ActivityResultDispatcher.getInstance().checkPermissions(this, permissions)) {
            ActivityResultDispatcher.getInstance()
                    .requestPermissions(this, permissions, 201, 202, false, "", "",
                            new ActivityResultDispatcher.Callback() {
                                @Override
                                public void onResult(String[] permissions, List<String> grantedPermissions, List<String> deniedPermissions) {
                                    // The result is reported to the dispatcher with the tag "0"
                                    // before it is acted on; one granted permission is enough to
                                    // open the camera.
                                    ActivityResultDispatcher.getInstance().reportResult("0", permissions, grantedPermissions, deniedPermissions);
                                    if (grantedPermissions != null && grantedPermissions.size() >= 1) {//允许授予“相机权限”，执行跳转打开相机拍照
                                        openCamera();
                                    }
                                }
                            }
                    );
        } else {
            openCamera();
        }
    }

    /**
     * 请求相册权限
     */
    private void requestGalleryPermission() {
        // Same flow as the camera path, but it uses the dispatcher's own permission list and opens
        // the picker only when at least two permissions were granted. The pick comes back as
        // request code 101.
        if (ActivityResultDispatcher.getInstance().checkPermissions(this, ActivityResultDispatcher.getInstance().getPermissions())) {
            ActivityResultDispatcher.getInstance()
                    .requestPermissions(this, ActivityResultDispatcher.getInstance().getPermissions(), 203, 204, false, "", "",
                            new ActivityResultDispatcher.Callback() {
                                @Override
                                public void onResult(String[] permissions, List<String> grantedPermissions, List<String> deniedPermissions) {
                                    ActivityResultDispatcher.getInstance().reportResult("0", permissions, grantedPermissions, deniedPermissions);
                                    if (grantedPermissions != null && grantedPermissions.size() >= 2) { //允许授予权限，执行跳转打开相册选择图片
                                        imageHelper.startPick(UserInfoEditActivity.this, 101);
                                    }
                                }
                            }
                    );
        } else {
            imageHelper.startPick(this, 101);
        }
    }

    /**
     * Starts both the image picker and the crop screen; their results come back through
     * onActivityResult.
     */
    private ImageCropper imageHelper = new ImageCropper();

    /**
     * Returns a "camera" subfolder of the app's external cache and creates it on first use; the
     * result of mkdirs is not checked.
     */
    public static File getCameraCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        File cameraCacheDir = new File(cacheDir, "camera");
        if (!cameraCacheDir.exists()) {
            cameraCacheDir.mkdirs();
        }

        return cameraCacheDir;
    }

    /**
     * Resolves a Uri to a filesystem path. File Uris and Uris with no scheme give their path, and
     * content Uris are queried for the media DATA column. Any other scheme, a null cursor, an
     * empty result or a missing column gives null. onActivityResult uses it to turn the Android
     * 11+ crop output into a path for upload.
     */
    public static String getFilePathFromUri(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        String filePath = null;
        String uriScheme = uri.getScheme();
        if (uriScheme == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(uriScheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uriScheme)) {
            // Only the first row is read, and the cursor is closed whenever the query returned
            // one.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        filePath = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * 跳转打开拍照页面
     */
    public void openCamera() {
        // Builds a capture intent whose output goes to a new file named with the current
        // millisecond count followed by portrait.jpg, so each shot gets its own file.
        Intent intent = new Intent();

        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //搞定名字和路径
        //高版本需要FileProvider
        File cameraCacheDir = getCameraCacheDir(this);
        cameraFile = new File(cameraCacheDir, System.currentTimeMillis() + "portrait.jpg");
        // A failure to create the file is only logged; the intent still targets it.
        try {
            cameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //针对不同的系统版本兼容
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the file must be shared through the FileProvider authority; a raw file
            // Uri is used only on older systems. The read-grant flag below lets the camera app
            // reach it.
            Uri uri = FileProvider.getUriForFile(this, GlobalValue.INSTANCE.getFileProvider(), cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            Uri uri = Uri.fromFile(cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The result arrives as request code 103 in onActivityResult.
        startActivityForResult(intent, 103);
    }

    /**
     * Prepares the crop destination and records it in photoFile and photoUri. On Android 11+ it
     * inserts a MediaStore image under Pictures/0/, on the external volume when storage is mounted
     * and the internal one otherwise, and returns that content Uri. photoFile then only names a
     * file in the app's pictures folder, which is why onActivityResult reads headPath from
     * photoUri. Older systems crop into the plain file Uri.
     */
    public Uri createPhotoUri(){
        File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }
        String photoName = System.currentTimeMillis() + "portrait.jpg";
        FileUtils.ensureDir(picturesDir, false);
        String state = Environment.getExternalStorageState();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            photoFile = new File(picturesDir, photoName);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, photoName);//指定文件名
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");//指定媒体的mime类型
            String userId = "0";
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES+ "/"+userId+"/");
            if(state.equals(Environment.MEDIA_MOUNTED)){
                photoUri=getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
            }else {
                photoUri = getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            }
        } else {
            photoFile = new File(picturesDir, photoName);
            photoUri = Uri.fromFile(photoFile);
        }
        return photoUri;
    }

    /**
     * Results other than RESULT_OK are ignored. 103 and 101 start cropping into a fresh
     * createPhotoUri target under code 102; 102 shows the cropped image and sets headPath; the two
     * editor codes copy their text into the views. super runs for every result so the base class
     * still sees it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("personcenter", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 103) {
                try {
                    Uri takePhotoUri;
                    // The capture Uri is rebuilt from cameraFile in the same way openCamera built
                    // it, so the crop reads the file the camera wrote.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        takePhotoUri=FileProvider.getUriForFile(this, GlobalValue.INSTANCE.getFileProvider(),cameraFile);
                    } else {
                        takePhotoUri=Uri.fromFile(cameraFile);
                    }
                    imageHelper.startCrop(this,takePhotoUri,102,createPhotoUri());
                } catch (Exception e) {
                    Logger.d("personcenter", "startClip Exception");
                    e.printStackTrace();
                }
            } else if (requestCode == 101) {
                // A pick that returns no Uri is ignored.
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        imageHelper.startCrop(this,uri, 102,createPhotoUri());
                    } catch (Exception e) {
                        Logger.d("personcenter", "startClip Exception");
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 102) {
                // headPath first gets the file path. On Android 11+ it is replaced by the path
                // looked up from the MediaStore Uri, which is null when the lookup finds nothing,
                // and the image is shown straight from the Uri. Older systems load it through
                // Glide.
                if (photoFile != null) {
                    headPath = photoFile.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        portraitView.setImageURI(photoUri);
                        headPath =getFilePathFromUri(this,photoUri);
                    }else {
                        Glide.with(this).load(photoUri).into(portraitView);
                    }
                }
            } else if (requestCode == REQUEST_DESC) {
                if (data != null) {
                    String desc = data.getStringExtra("desc");
                    // Replaces the mention list with what the editor returned; it is null if the
                    // extra is absent.
                    atPersons = data.getParcelableArrayListExtra("person");
                    descView.setText(desc);
                }
            } else if (requestCode == REQUEST_HOME_PAGE) {
                // The home page editor returns its text under the same "desc" key as the signature
                // editor.
                String homePage = data.getStringExtra("desc");
                homePageView.setText(homePage);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Back first closes an open avatar menu, then an open sex menu, and leaves the screen only
     * when neither is visible. Cancel and a successful save also exit through here.
     */
    @Override
    public void onBackPressed() {
        if (selectPortraitLayout.getVisibility() == View.VISIBLE) {
            hidePortraitMenu();
        } else if (selectsexLayout.getVisibility() == View.VISIBLE) {
            hideSexMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One click handler for every registered view, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_save:
                // Ignored while the loading overlay is showing; saveUserInfo raises that overlay
                // before an upload.
                if (isShowLoadingLayout()) {
                    return;
                }
                String nick = nicknameInput.getText().toString();
                // TextChecker judges the nickname; on true the save stops here.
                boolean invalid = TextChecker.isInvalidName(this, nick);
                if (invalid) {
                    return;
                }

                String sex = sexView.getText().toString();
                String homePage = homePageView.getText().toString();

                // The sex text maps back to the stored code: male text gives 1, female text gives
                // 2, anything else (such as the unknown label) gives 0. Male is compared with the
                // localized string and female with the plain resource, matching how each label is
                // set.
                int sex_id = 0;
                if (sex.equals(LanguageUtil.getString("male", R.string.male))) {
                    sex_id = 1;
                } else if (sex.equals(this.getResources().getString(R.string.female))) {
                    sex_id = 2;
                }
                String region = regionInput.getText().toString();
                String desc = descView.getText().toString();
                UserManager authorInfoEntity = UserManager.getInstance();
                // The avatar counts as changed only when headPath is non-empty, not an http(s)
                // address, and different from the stored avatar, which is the case for a local
                // crop result. With no new crop, headPath still equals the stored avatar, so
                // headUnchanged stays true.
                boolean headUnchanged = true;
                if (!TextUtils.isEmpty(headPath) && (!headPath.startsWith("http") && !headPath.startsWith("https")) && !headPath.equals(authorInfoEntity.avatar)) {
                    headUnchanged = false;
                }
                // When every field matches UserManager, save just goes back without any request.
                if (headUnchanged && nick.equals(authorInfoEntity.nickname) && authorInfoEntity.sex == sex_id && region.equals(authorInfoEntity.region) && desc.equals(authorInfoEntity.sign) && homePage.equals(authorInfoEntity.homePage)) {
                    onBackPressed();
                    return;
                }
                // Passing !headUnchanged makes saveUserInfo upload headPath first.
                saveUserInfo(nick, sex_id, region, desc, headPath, !headUnchanged);
                break;
            case R.id.tv_camera:
                requestCameraPermission();
                // The menu closes right after the request; the permission and camera flow carries
                // on by itself.
                hidePortraitMenu();
                break;
            case R.id.tv_images:
                requestGalleryPermission();
                hidePortraitMenu();
                break;
            case R.id.et_desc:
            case R.id.tv_desc:
                // The signature editor gets the current text and the mention list; REQUEST_DESC
                // brings the result back.
                Intent intent = new Intent(this, UserDescEditActivity.class);
                intent.putParcelableArrayListExtra("person", atPersons);
                intent.putExtra("desc", descView.getText().toString());
                startActivityForResult(intent, REQUEST_DESC);
                startActivityAnim();
                break;
            case R.id.et_home_page:
            case R.id.tv_home_page:
                Intent homePageIntent = new Intent(this, UserDescEditActivity.class);
                // The same editor in home-page mode, marked by from_desc = 1 and sent without
                // mentions.
                homePageIntent.putExtra("from_desc", 1);
                homePageIntent.putExtra("desc", homePageView.getText().toString());
                startActivityForResult(homePageIntent, REQUEST_HOME_PAGE);
                startActivityAnim();
                break;
            case R.id.et_sex:
                if (selectsexLayout.getVisibility() != View.VISIBLE) {
                    showSexMenu();
                }
                break;
            case R.id.tv_changep:
            case R.id.et_portrait:
                if (selectPortraitLayout.getVisibility() != View.VISIBLE) {
                    showPortraitMenu();
                }
                break;
            case R.id.tv_woman:
                sexView.setText(this.getResources().getString(R.string.female));
                hideSexMenu();
                break;
            case R.id.tv_man:
                sexView.setText(LanguageUtil.getString("male", R.string.male));
                hideSexMenu();
                break;
            case R.id.selectsexlayout:
            // A tap on either overlay's background or its cancel closes whichever menu is open.
            case R.id.selectportraitlayout:
            case R.id.tv_portrait_cancel:
                if (selectPortraitLayout.getVisibility() == View.VISIBLE) {
                    hidePortraitMenu();
                }
                if (selectsexLayout.getVisibility() == View.VISIBLE) {
                    hideSexMenu();
                }
                break;
        }
    }

    /**
     * Sets up the form: it registers for EventBus, attaches the prompt helper with empty footer
     * callbacks, sets the localized labels, wires the click listeners and fills each field from
     * UserManager. headPath is seeded with the stored avatar, so an untouched avatar compares
     * equal on save.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfoedit);
        // EventBus throws if the same subscriber registers twice; onDestroy does the matching
        // unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {
            }

            @Override
            public void hideFooter() {
            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int newState) {
            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void showFooterNoMore() {

            }
        });
        TextView editInfTv = findViewById(R.id.editInformation);
        editInfTv.setText(LanguageUtil.getString("editInformation", R.string.editInformation));

        TextView nicknameTv = findViewById(R.id.tv_nickname);
        nicknameTv.setText(LanguageUtil.getString("nick", R.string.nick));

        TextView regionTv = findViewById(R.id.tv_region);
        regionTv.setText(LanguageUtil.getString("region", R.string.region));

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_desc).setOnClickListener(this);
        findViewById(R.id.tv_changep).setOnClickListener(this);
        TextView saveTv = findViewById(R.id.tv_save);
        saveTv.setText(LanguageUtil.getString("save", R.string.save));

        TextView changePortraitTv = findViewById(R.id.tv_changep);
        changePortraitTv.setText(LanguageUtil.getString("clickChangeHeader", R.string.clickChangeHeader));

        TextView selfIntroduceTv = findViewById(R.id.tv_desc);
        selfIntroduceTv.setText(LanguageUtil.getString("individualitySignature", R.string.individualitySignature));

        portraitView = findViewById(R.id.et_portrait);
        portraitView.setOnClickListener(this);
        // With no stored avatar the default drawable is shown; otherwise the remote image is
        // loaded with DATA disk caching.
        if (TextUtils.isEmpty(UserManager.getInstance().avatar)) {
            Glide.with(this).load(R.drawable.ic_defaultportrait).into(portraitView);
        } else {
            ((RequestBuilder) Glide.with(this).load(UserManager.getInstance().avatar).diskCacheStrategy(DiskCacheStrategy.DATA)).into(portraitView);
        }

        nicknameInput = findViewById(R.id.et_nickname);
        nicknameInput.setText(UserManager.getInstance().nickname);

        TextView sexTv = findViewById(R.id.tv_sex);
        sexTv.setText(LanguageUtil.getString("gender", R.string.gender));

        sexView = findViewById(R.id.et_sex);
        sexView.setOnClickListener(this);
        int sex = UserManager.getInstance().sex;
        String sexString;
        // Stored code 1 shows male, 2 shows female, and any other value shows the unknown label;
        // onClick maps these strings back to codes.
        if (sex == 1) {
            sexString = LanguageUtil.getString("male", R.string.male);
        } else if (sex == 2) {
            sexString = this.getResources().getString(R.string.female);
        } else {
            sexString = LanguageUtil.getString("unknow", R.string.unknow);
        }
        sexView.setText(sexString);

        regionInput = findViewById(R.id.et_region);
        regionInput.setText(UserManager.getInstance().region);
        regionInput.setHint(LanguageUtil.getString("pleaseAddress", R.string.pleaseAddress));

        descView = findViewById(R.id.et_desc);
        descView.setOnClickListener(this);
        descView.setText(UserManager.getInstance().sign);

        selectPortraitLayout = findViewById(R.id.selectportraitlayout);
        selectPortraitLayout.setOnClickListener(this);
        selectPortraitLayout.findViewById(R.id.tv_portrait_cancel).setOnClickListener(this);

        selectPortraitLayout.findViewById(R.id.tv_images).setOnClickListener(this);
        TextView photoTv = selectPortraitLayout.findViewById(R.id.tv_images);
        photoTv.setText(LanguageUtil.getString("cameraAlbum", R.string.cameraAlbum));

        selectPortraitLayout.findViewById(R.id.tv_camera).setOnClickListener(this);
        TextView cameraTv = selectPortraitLayout.findViewById(R.id.tv_camera);
        cameraTv.setText(LanguageUtil.getString("takePhoto", R.string.takePhoto));

        selectsexLayout = findViewById(R.id.selectsexlayout);
        selectsexLayout.setOnClickListener(this);
        selectsexLayout.findViewById(R.id.tv_portrait_cancel).setOnClickListener(this);
        selectsexLayout.findViewById(R.id.tv_man).setOnClickListener(this);
        selectsexLayout.findViewById(R.id.tv_woman).setOnClickListener(this);
        TextView maleTv = selectsexLayout.findViewById(R.id.tv_man);
        maleTv.setText(LanguageUtil.getString("male", R.string.male));

        TextView femaleTv = selectsexLayout.findViewById(R.id.tv_woman);
        femaleTv.setText(LanguageUtil.getString("female", R.string.female));
        headPath = UserManager.getInstance().avatar;

        homePageLabel = findViewById(R.id.tv_home_page);
        homePageLabel.setOnClickListener(this);
        homePageLabel.setText(LanguageUtil.getString("homePage", R.string.homePage));
        homePageView = findViewById(R.id.et_home_page);
        homePageView.setOnClickListener(this);
        String homePage = UserManager.getInstance().homePage;
        // An empty stored home page leaves the view's text as it is.
        if (!TextUtils.isEmpty(homePage)) {
            homePageView.setText(UserManager.getInstance().homePage);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts the fade-out and hides the view at once; hideSexMenu does the same for the sex menu.
     */
    public void hidePortraitMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_fade_out);
        selectPortraitLayout.startAnimation(animation);
        selectPortraitLayout.setVisibility(View.GONE);
    }

    public void hideSexMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_fade_out);
        selectsexLayout.startAnimation(animation);
        selectsexLayout.setVisibility(View.GONE);
    }


    /**
     * Saves in one or two passes. With needUpdateHead, it builds the upload name from the file's
     * MD5, or the current millis when hashing gives nothing, plus ".png", shows loading and hands
     * the upload to a one-off io worker. UploadSuccessTask later calls this method again with the
     * uploaded address and needUpdateHead false. That second pass, or a first pass with no new
     * head, sends all fields through UserInfoEditModel.
     */
    public void saveUserInfo(String nick, int sex_id, String region, String desc, String headUrl, boolean needUpdateHead) {
        if (needUpdateHead) {
            Logger.d("devuser", "saveUserInfo ossUpload headUrl = " + headUrl);
            String hash = HashUtils.md5(new File(headUrl));
            if (TextUtils.isEmpty(hash)) {
                hash = "" + System.currentTimeMillis();
            }
            // getHeaderImgKey turns the name into the storage key; UploadSuccessTask builds the
            // image address from the same key.
            String fileKey = OssManager.getInstance().getHeaderImgKey(hash + ".png");
            showLoadingLayout();
            // A new worker for each upload; AvatarUploadTask disposes of it when done.
            Scheduler.Worker worker = Schedulers.io().createWorker();
            worker.schedule(new AvatarUploadTask(this, headUrl, fileKey, nick, sex_id, region, desc, worker));
            return;
        }
        // The home page is sent only if it differs from UserManager and authStatus is "1"; in
        // every other case an empty string is sent.
        String homePage = homePageView.getText().toString();
        if (!homePage.equals(UserManager.getInstance().homePage)
                && "1".equals(UserManager.getInstance().authStatus)) {//从UserManager中取出homepage比对，不要从SP中取出对比
            //填写了主页并且认证成功了
            //上传
        } else {
            homePage = "";
        }
        String bgImage = UserManager.getInstance().bgImage;
        // An empty head address falls back to the stored avatar.
        if (TextUtils.isEmpty(headUrl)) {
            headUrl = UserManager.getInstance().avatar;
        }
        UserInfoEditModel userInfoEditModel = new UserInfoEditModel(this);
        userInfoEditModel.editUserInfo(nick, sex_id, region, desc, atPersons, headUrl, bgImage, homePage,
                new onDataResponseListener<ResponseBody_Authorinfo>() {
                    @Override
                    public void onDataSucess(ResponseBody_Authorinfo userInfo) {
                        // On success the server reply, not the submitted form, becomes the new
                        // UserManager state. A null reply only clears the overlay and keeps the
                        // screen open.
                        UserInfoEditActivity.this.dismissAllPromptLayout();
                        if (userInfo != null) {
                            UserManager authorInfoEntity = UserManager.getInstance();
                            authorInfoEntity.bgImage = userInfo.bgImage;
                            authorInfoEntity.avatar = userInfo.authorUrlSmaller;
                            authorInfoEntity.nickname = userInfo.authorName;
                            authorInfoEntity.userId = userInfo.authorId;
                            authorInfoEntity.sign = userInfo.authorSign;
                            authorInfoEntity.region = userInfo.region;
                            authorInfoEntity.sex = userInfo.sex;
                            // Null or empty lists are stored as empty strings instead of JSON.
                            if (userInfo.signExtra != null && userInfo.signExtra.size() > 0) {
                                authorInfoEntity.signExtra = JsonUtil.toJson(userInfo.signExtra);
                            } else {
                                authorInfoEntity.signExtra = "";
                            }

                            authorInfoEntity.homePage = userInfo.homePage;
                            authorInfoEntity.authStatus = userInfo.authStatus;
                            authorInfoEntity.authEct = userInfo.authEct;
                            // When authStatus is "0" and authEct is empty, authInfo fills authEct.
                            if ("0".equals(userInfo.authStatus) && TextUtils.isEmpty(userInfo.authEct)) {
                                authorInfoEntity.authEct = userInfo.authInfo;
                            }
                            authorInfoEntity.mobile = userInfo.mobile;
                            authorInfoEntity.shareUrl=userInfo.shareUrl;
                            if (userInfo.getIdentity() != null && userInfo.getIdentity().size() > 0) {
                                authorInfoEntity.setIdentity(JsonUtil.toJson(userInfo.getIdentity()));
                            } else {
                                authorInfoEntity.setIdentity("");
                            }
                            // The follow state for the returned author id is read from the local
                            // cache and passed on through refreshState.
                            boolean isFollow = CacheCleaner.getInstance(GarteLinApplication.instance).isFollowing(GarteLinApplication.instance, userInfo.authorId);
                            authorInfoEntity.isFollowed = isFollow;
                            authorInfoEntity.refreshState(UserInfoEditActivity.this, isFollow, false);
                            // The whole reply is also cached as JSON under person_cache,
                            // EventEditUserInfo tells other subscribers, and the screen then
                            // closes through onBackPressed.
                            String cacheString = JsonUtil.toJson(userInfo);
                            PreferenceUtils.getPreferences(UserInfoEditActivity.this).edit().putString("person_cache", cacheString).apply();
                            EventBus.getDefault().post(new EventEditUserInfo());
                            ToastUtils.showToast(UserInfoEditActivity.this, UserInfoEditActivity.this.getResources().getString(R.string.successful));
                            UserInfoEditActivity.this.onBackPressed();
                        }
                    }

                    @Override
                    public void onBegin() {
                        // Shows loading when the request starts; on the upload path the overlay
                        // was already raised before the upload.
                        UserInfoEditActivity.this.showLoadingLayout();
                    }

                    @Override
                    public void onDataEmpty() {
                        UserInfoEditActivity.this.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String errMsg) {
                        UserInfoEditActivity.this.dismissAllPromptLayout();
                        ToastUtils.showToast(UserInfoEditActivity.this, errMsg);
                    }

                    @Override
                    public void onNetError() {
                        UserInfoEditActivity.this.dismissAllPromptLayout();
                        ToastUtils.showNetError(UserInfoEditActivity.this);
                    }
                });
    }

    /**
     * Hides the soft keyboard tied to the nickname field before the avatar menu fades in.
     */
    public void showPortraitMenu() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // 隐藏软键盘
            inputManager.hideSoftInputFromWindow(nicknameInput.getWindowToken(), 0);
        }

        selectPortraitLayout.setVisibility(View.VISIBLE);
        Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.view_fade_in);
        selectPortraitLayout.startAnimation(fadeAnimation);
    }

    /**
     * Same steps as showPortraitMenu, applied to the sex menu.
     */
    public void showSexMenu() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(nicknameInput.getWindowToken(), 0);
        }

        selectsexLayout.setVisibility(View.VISIBLE);
        Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.view_fade_in);
        selectsexLayout.startAnimation(animationIn);
    }

    /**
     * Unregisters from EventBus, pairing with the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadAttestSuccess(EventUploadAttestSuccess event) {
    }
}
