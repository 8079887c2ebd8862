/*
 * Collects an avatar, nickname, gender and region after sign-in, then saves them to the profile.
 * An avatar comes from one of two sources. One is a gallery pick (request 101) cropped into a
 * fresh file (request 102). The other is a header URL from the intent, which is downloaded to a
 * local file on a background thread. Either way its path lands in avatarPath. The region comes
 * from a GPS fix: locationCallback runs searchPois, which fills the address field with the first
 * result's city. The locating flag keeps searches from overlapping. On save, tv_next validates the
 * fields, maps the gender label to 0/1/2, and passes avatarPath to saveUserInfo, which runs the
 * UploadTask chain.
 */
package com.cyberia.gartelin.haokanugc.register;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiModel;
import com.cyberia.gartelin.haokanugc.usercenter.userinfoedit.UserInfoEditModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityResultDispatcher;
import unnamed.ClickUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtils;
import unnamed.HashUtils;
import unnamed.ImageCropper;
import unnamed.ImageFileUtils;
import com.bumptech.glide.Glide;
import io.reactivex.schedulers.Schedulers;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.util.GpsUtil;
import unnamed.Logger;
import com.cyberia.gartelin.event.EventLoginSuccess;
import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import io.reactivex.Scheduler;
import unnamed.TextChecker;
import unnamed.ToastUtils;
import unnamed.UserManager;

/**
 * Deprecated screen for filling in avatar, nickname, gender and region after sign-in. Back is
 * disabled, so it is left only through skip or a successful save. Both paths post
 * EventLoginSuccess, open MainActivity, forward any Uri received under
 * MainActivity.KEY_SCHEME_URI, and then finish.
 */
@Deprecated
public class CompleteRegisterInfoActivity extends BaseActivity implements View.OnClickListener {

    //avatar display
    private ImageView avatarView;
    //nickName
    private EditText nameEdit;
    //address
    private EditText addressEdit;
    //gender
    private TextView genderView;

    /**
     * Starts both the gallery pick (request 101) and the crop (request 102); both results come
     * back through onActivityResult.
     */
    private ImageCropper imageCropper = new ImageCropper();


    private File cacheFile;

    /**
     * Header image URL read from the intent under KEY_FACEBOOK_HEADER_URL; when non-empty and the
     * login source is not "1", it is previewed and downloaded in onCreate.
     */
    private String photoPath;

    /**
     * Crop output file made by createCameraUri; request 102 reads its path into avatarPath, so it
     * must be set before the crop returns.
     */
    public File cameraFile;
    /**
     * Local path of the chosen avatar, given to saveUserInfo as headUrl; left empty, no upload
     * runs and the profile keeps UserManager's current avatar URL.
     */
    private String avatarPath = "";
    /**
     * Intent extra keys read in onCreate to prefill the nickname.
     */
    public static String LOGIN_TYPE_KEY = "login_type";
    public static String LOGIN_NAME_KEY = "login_name";

    /**
     * Three states of the location row, applied by updateLocationState.
     */
    private static final int STATE_AUTO = 1;
    private static final int STATE_DONE = 2;
    private static final int STATE_LOCATING = 3;
    private int pageMode = STATE_AUTO;

    /**
     * Set by the listener that STATE_LOCATING adds to the spinner animation: true from its start
     * until it is cancelled or ends.
     */
    private boolean locationAnimating = false;
    private ImageView locationIcon;
    private TextView locationTips;
    private ImageView loadingIcon;

    /**
     * Switches the location row between the pin icon and a spinning loading icon and sets the
     * matching tip. AUTO and DONE differ only in the tip text; both cancel the animator and drop
     * it, so the next LOCATING builds a new one.
     */
    private void updateLocationState(int state) {

        switch (state) {
            case STATE_AUTO:
                locationIcon.setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.GONE);
                locationTips.setText(LanguageUtil.getString("autoLocationTips", R.string.autoLocationTips));
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                    rotateAnimator = null;
                }

                break;
            case STATE_DONE:
                locationIcon.setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.GONE);
                locationTips.setText(LanguageUtil.getString("repeateLocationTips", R.string.repeateLocationTips));
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                    rotateAnimator = null;
                }

                break;
            case STATE_LOCATING:
                locationIcon.setVisibility(View.GONE);
                loadingIcon.setVisibility(View.VISIBLE);
                locationTips.setText(LanguageUtil.getString("tpLocating", R.string.tpLocating));
                // An animator is reused only when LOCATING is entered again before AUTO or DONE
                // has cleared it.
                if (rotateAnimator == null) {
                    rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 360f);
                }
                // One full turn every 1000 ms, restarting from 0 without end until AUTO or DONE
                // cancels it.
                rotateAnimator.setDuration(1000);
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                rotateAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        locationAnimating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        locationAnimating = false;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        locationAnimating = true;
                    }
                });

                rotateAnimator.start();

                break;

        }
    }

    /**
     * Downloads the remote avatar on a new plain thread through PhotoSaveTask. Its callbacks run
     * on that thread, so the success path posts to mainHandler before writing avatarPath, which
     * onClick reads on the main thread. A failure only logs and leaves avatarPath as it was.
     */
    private void downloadPhoto(String photo) {
        PhotoSaveTask photoSaveTask = new PhotoSaveTask(this, photo, new PhotoSaveCallback() {
            /**
             * 保存失败的回调
             */
            @Override
            public void onSaveFailed() {
                Logger.info("facebookLogin", "login successfull saveFailed:");
            }

            /**
             * 保存成功的回调
             * @param pictureFile
             */
            @Override
            public void onSaveSuccess(final File pictureFile) {
                Logger.info("facebookLogin", "login successfull saveSuccessful:");
                Logger.info("facebookLogin", "login successfull saveSuccessful filePath:" + pictureFile.getAbsolutePath());
                GarteLinApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        avatarPath = pictureFile.getAbsolutePath();
                    }
                });


            }
        });
        new Thread(photoSaveTask).start();
    }

    /**
     * Returns false both when the file is absent and when building or checking it throws.
     */
    private boolean fileExists(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Starts a GPS fix, first asking for coarse and fine location if either is missing. Whether
     * the permission was already held or granted through the dialog, the row goes to LOCATING and
     * GpsUtil reports back to locationCallback.
     */
    private void checkLocationPermission() {
        if (locationCallback == null || locationCallback == null) {
            return;
        }
        final String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (ActivityResultDispatcher.getInstance().isMissing(this, permissions)) {
            ActivityResultDispatcher.getInstance().requestPermissions(this, permissions, 101, 102, true, LanguageUtil.getString("locationSettingsTips", R.string.locationSettingsTips), LanguageUtil.getString("openSettings", R.string.openSettings), new ActivityResultDispatcher.Callback() {
                @Override
                public void onResult(String[] requestedPermissions, List<String> grantedList, List<String> deniedList) {
                    ActivityResultDispatcher.getInstance().logResult("0", requestedPermissions, grantedList, deniedList);
                    // One granted entry, for example coarse only, is enough to start locating; a
                    // full denial puts the row back to AUTO.
                    if (grantedList != null && grantedList.size() > 0) {
                        // Set before the fix starts so searchPois returns early until
                        // locationCallback clears it.
                        locating = true;
                        updateLocationState(STATE_LOCATING);
                        GpsUtil.location(CompleteRegisterInfoActivity.this, locationCallback);
                        Logger.info("commpleteRegister", "给 权限");
                    } else {
                        if (deniedList != null) {
                            deniedList.size();
                        }
                        Logger.info("commpleteRegister", "拒绝权限");
                        updateLocationState(STATE_AUTO);
                    }
                }
            });
        } else {
            // Same start as the granted branch above, for when nothing is missing.
            locating = true;
            updateLocationState(STATE_LOCATING);
            GpsUtil.location(this, locationCallback);
            Logger.info("commpleteRegister", "给 权限");
        }
    }

    private ObjectAnimator rotateAnimator;
    /**
     * Accumulates searchPois results. pageIndex stays 1 in this class, so each search begins with
     * an empty list.
     */
    private ArrayList<HkPoiItem> poiItems = new ArrayList<>();
    private int pageIndex = 1;

    /**
     * 1 * 6 * 1000 = 6000; searchPois sets it to the same value again.
     */
    private int searchRadius = 1 * 6 * 1000;
    /**
     * True while a GPS fix or a POI search is in flight; searchPois returns at once while it is
     * set.
     */
    private boolean locating;

    /**
     * Requests points of interest near location and puts the city of the first result into the
     * address field. The text is passed through SearchPoiModel.latlong2longlat with a comma
     * separator before the request. Every completion callback clears locating and leaves the row
     * in DONE.
     */
    public void searchPois(final String searshStr, String location) {
        if (locating) {
            return;
        }
        searchRadius = 6 * 1000;

        // Page 1 means a fresh search, so earlier results are dropped before new ones are added.
        if (pageIndex == 1) {
            pageIndex = 1;
            poiItems.clear();
        }

        // An empty location falls back to GarteLinApplication.loginKey and channelName joined by a
        // comma, but only when both are non-empty. Otherwise it stays empty.
        if (TextUtils.isEmpty(location)) {
            String loginKey = GarteLinApplication.loginKey;
            String channelName = GarteLinApplication.channelName;
            if (!TextUtils.isEmpty(loginKey) && !TextUtils.isEmpty(channelName)) {
                location = loginKey + "," + channelName;
            }

        }

        SearchPoiModel searchPoiModel = new SearchPoiModel(this);
        String longlat = SearchPoiModel.latlong2longlat(location, ",");

        // Arguments are the query, page, converted coordinates, null and 3000. onBegin marks the
        // row LOCATING until a result callback arrives.
        searchPoiModel.getPois(searshStr, pageIndex, longlat, null, 3000, new onDataResponseListener<List<HkPoiItem>>() {
            @Override
            public void onDataSucess(List<HkPoiItem> data) {
                // A callback can arrive after the screen is destroyed; views are then left alone,
                // and so is locating.
                if (mIsDestory) return;

                locating = false;
                poiItems.addAll(data);
                // Only the first item's city is used; an empty result leaves the field as the user
                // typed it.
                if (poiItems != null && poiItems.size() > 0) {
                    addressEdit.setText(poiItems.get(0).city);
                }
                updateLocationState(STATE_DONE);
            }

            @Override
            public void onBegin() {
                locating = true;
                updateLocationState(STATE_LOCATING);
            }

            @Override
            public void onDataEmpty() {
                if (mIsDestory) return;
                locating = false;
                updateLocationState(STATE_DONE);
            }

            @Override
            public void onDataFailed(String msg) {
                if (mIsDestory) return;
                locating = false;
                updateLocationState(STATE_DONE);
                // A failure keeps the DONE state, so the tip offers another try, and a localized
                // toast is shown.
                ToastUtils.showToast(CompleteRegisterInfoActivity.this, LanguageUtil.getString("locationFailed", R.string.locationFailed));

            }

            @Override
            public void onNetError() {
                if (mIsDestory) return;
                locating = false;
                updateLocationState(STATE_DONE);
                ToastUtils.showToast(CompleteRegisterInfoActivity.this, LanguageUtil.getString("locationFailed", R.string.locationFailed));
            }
        });
    }

    /**
     * Runs in two passes. With doUpload and a non-empty local path, the file is uploaded on an IO
     * worker, and UploadSuccessHandler calls back with doUpload false and the remote URL.
     * Otherwise the profile is sent directly. On success it is stored in UserManager,
     * EventLoginSuccess is posted, MainActivity is opened, and this screen finishes.
     */
    public void saveUserInfo(final String name, final int sex, final String region, final String headUrl, boolean doUpload) {
        // A blank headUrl skips the upload even when doUpload is true and goes straight to the
        // profile request.
        if (doUpload && !TextUtils.isEmpty(headUrl)) {
            Logger.info("jdoe", "saveUserInfo ossUpload headUrl = " + headUrl);
            final File targetFile = new File(headUrl);
            // The object name comes from HashUtils.md5 of the file. If that is empty, the current
            // time in milliseconds is used, and ".png" is appended before OssManager builds the
            // key.
            String objectKey = HashUtils.md5(targetFile);
            if (TextUtils.isEmpty(objectKey)) {
                objectKey = "" + System.currentTimeMillis();
            }
            String fileKey = OssManager.getInstance().getHeaderImgKey(objectKey + ".png");


            // Shown here and hidden by UploadFailureHandler on failure, or by the second pass's
            // callbacks once the profile request ends.
            showLoadingLayout();

            // A dedicated IO worker runs the upload; UploadTask disposes of it when done, whatever
            // the outcome.
            Scheduler.Worker uploadWorker = Schedulers.io().createWorker();
            uploadWorker.schedule(new UploadTask(this, headUrl, fileKey, name, sex, region, uploadWorker));

        } else {
            // With no headUrl, the current UserManager avatar is sent again, so the profile keeps
            // its picture.
            final String ossImgUrl = TextUtils.isEmpty(headUrl) ? UserManager.getInstance().avatar : headUrl;

            UserInfoEditModel editModel = new UserInfoEditModel(CompleteRegisterInfoActivity.this);
            // Fields other than name, sex, region and the avatar URL are sent as empty strings or
            // null.
            editModel.editUserInfo(name, sex, region, "", null, ossImgUrl, "", "", new onDataResponseListener<ResponseBody_Authorinfo>() {
                @Override
                public void onDataSucess(ResponseBody_Authorinfo data) {
                    dismissAllPromptLayout();
                    // The local profile mirrors what was sent, including an empty sign, before it
                    // is persisted.
                    UserManager.getInstance().avatar = ossImgUrl;
                    UserManager.getInstance().nickname = name;
                    UserManager.getInstance().region = region;
                    UserManager.getInstance().sex = sex;
                    UserManager.getInstance().sign = "";

                    UserManager.getInstance().save(CompleteRegisterInfoActivity.this, false, true);
                    EventBus.getDefault().post(new EventLoginSuccess());
                    Intent intent = new Intent(CompleteRegisterInfoActivity.this, MainActivity.class);
                    // avatarUri holds the Uri received under KEY_SCHEME_URI in onCreate and is
                    // passed on unchanged.
                    if (avatarUri != null) {
                        intent.putExtra(MainActivity.KEY_SCHEME_URI, avatarUri);
                    }
                    startActivity(intent);
                    // Finishes through the base back handling, because this class's onBackPressed
                    // does nothing.
                    callSuperBackPressed();
                    startActivityAnim();
                }

                @Override
                public void onBegin() {
                    showLoadingLayout();
                }

                @Override
                public void onDataEmpty() {
                    dismissAllPromptLayout();
                }

                @Override
                public void onDataFailed(String msg) {
                    dismissAllPromptLayout();
                    ToastUtils.showToast(CompleteRegisterInfoActivity.this, msg);
                }

                @Override
                public void onNetError() {
                    dismissAllPromptLayout();
                    ToastUtils.showNetError(CompleteRegisterInfoActivity.this);
                }
            });
        }
    }

    /**
     * Takes a full path instead of a private file name. It first removes the MediaStore image row
     * whose DATA column equals the path, then deletes the file. It returns false when the path is
     * not an existing regular file.
     */
    @Override
    public boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            // 删除本地
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{path});
            boolean delete = file.delete();
            return delete;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("personcenter", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        // Results other than RESULT_OK skip all handling and go only to the base class.
        if (resultCode == RESULT_OK) {
            // 101: the picker returned an image, which is cropped into a new file from
            // createCameraUri; that call also sets cameraFile.
            if (requestCode == 101) {
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    try {
                        imageCropper.startCrop(this, imageUri, 102, createCameraUri());
                    } catch (
                            Exception e) {
                        Logger.info("personcenter", "startClip Exception");
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 102) {
                if (cameraFile != null) {
                    avatarPath = cameraFile.getAbsolutePath();
                    Glide.with(this).load(avatarPath).into(avatarView);
                }

            } else if (requestCode == 1002 && resultCode == RESULT_OK) {
                checkLocationPermission();
            }
        }

        // Every result also reaches the base class after local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps on the same view are dropped.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            // Leaves without saving anything, but still posts EventLoginSuccess.
            case R.id.skip:
                EventBus.getDefault().post(new EventLoginSuccess());
                Intent intent = new Intent(this, MainActivity.class);
                if (avatarUri != null) {
                    intent.putExtra(MainActivity.KEY_SCHEME_URI, avatarUri);
                }
                startActivity(intent);
                callSuperBackPressed();
                startActivityAnim();
                break;
            case R.id.tv_next:
                // Ignored while the loading layout is up, so a save in progress cannot be
                // submitted twice.
                if (isShowLoadingLayout()) {
                    return;
                }
                String name = nameEdit.getText().toString();
                // A name that TextChecker rejects stops here; the empty check below only sees
                // names it accepts.
                if (TextChecker.isInvalidName(this, name)) {
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(this, LanguageUtil.getString("pleaseNickName", R.string.pleaseNickName));
                    return;
                }
                String region = addressEdit.getText().toString();
                String sex = genderView.getText().toString();
                // Gender stays 0 unless the label equals the localized male (1) or female (2)
                // text; for example, a label equal to getString("female") sends 2.
                int gender = 0;
                if (TextUtils.isEmpty(sex)) {
                    ToastUtils.showToast(this, LanguageUtil.getString("sexEmptyTips", R.string.sexEmptyTips));
                    return;
                } else {
                    if (sex.equals(LanguageUtil.getString("male", R.string.male)))
                        gender = 1;
                    else if (sex.equals(LanguageUtil.getString("female", R.string.female)))
                        gender = 2;
                }

                // avatarPath may be empty, in which case saveUserInfo sends the current avatar
                // instead of uploading.
                saveUserInfo(name, gender, region, avatarPath, true);
                break;
            case R.id.iv_avatar:
                openCameraWithPermission();
                break;
            //gender Dialog
            case R.id.tv_gender:
            case R.id.iv_gender:
                SelectGenderDialog dialog = new SelectGenderDialog(CompleteRegisterInfoActivity.this, new SelectGenderDialog.onDialogItemClik() {
                    @Override
                    public void clickMale() {
                        genderView.setText(SelectGenderDialog.MALE);
                    }

                    @Override
                    public void clickFemale() {
                        genderView.setText(SelectGenderDialog.FEMALE);
                    }
                });
                dialog.show();
                break;
            case R.id.location_layout:
                initLocation();
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_completeregister);
        ((TextView) findViewById(R.id.everyoneKnowYou)).setText(LanguageUtil.getString("everyoneKnowYou", R.string.everyoneKnowYou));
        ((TextView) findViewById(R.id.info_title)).setText(LanguageUtil.getString("personInfo", R.string.personInfo));
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameEdit = (EditText) findViewById(R.id.et_name);
        // Starts with a localized default nickname, which is replaced below when a name came in
        // for a login type other than "1".
        nameEdit.setText(LanguageUtil.getString("nick", R.string.nick));
        addressEdit = (EditText) findViewById(R.id.et_address);
        genderView = (TextView) findViewById(R.id.tv_gender);
        locationIcon = (ImageView) findViewById(R.id.iv_address_location);
        locationTips = (TextView) findViewById(R.id.tv_address_location_tips);
        locationTips.setText(LanguageUtil.getString("autoLocationTips", R.string.autoLocationTips));
        loadingIcon = (ImageView) findViewById(R.id.iv_address_loading);
        addressEdit.setHint(LanguageUtil.getString("region", R.string.region));

        // Intent extras: the Uri forwarded to MainActivity, a header image URL, the login type and
        // a nickname.
        avatarUri = getIntent().getParcelableExtra(MainActivity.KEY_SCHEME_URI);
        photoPath = getIntent().getStringExtra(MainActivity.KEY_FACEBOOK_HEADER_URL);
        String loginType = getIntent().getStringExtra(LOGIN_TYPE_KEY);
        String nickeName = getIntent().getStringExtra(LOGIN_NAME_KEY);

        String genderLabel = LanguageUtil.getString("gender", R.string.gender);
        genderView.setHint(genderLabel);
        avatarView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
        findViewById(R.id.iv_gender).setOnClickListener(this);
        findViewById(R.id.location_layout).setOnClickListener(this);


        ((TextView) findViewById(R.id.tv_upload)).setText(LanguageUtil.getString("uploadHeader", R.string.uploadHeader));
        ((TextView) findViewById(R.id.skip)).setText(LanguageUtil.getString("skip", R.string.skip));
        ((TextView) findViewById(R.id.tv_next)).setText(LanguageUtil.getString("carryOn", R.string.carryOn));
        // Login type "1" or no type keeps the default nickname; any other type uses LOGIN_NAME_KEY
        // when it is non-empty.
        if (loginType != null && !"1".equals(loginType)) {
            if (!TextUtils.isEmpty(nickeName)) {
                nameEdit.setText(nickeName);
            }

        }
        Logger.info("facebookLogin", "HkAccount.getInstance().mNickName" + UserManager.getInstance().nickname);

        // Login source "1" shows the stored avatar with the phone placeholder. Other sources
        // prefer photoPath when given and fall back to the stored avatar with the default
        // placeholder.
        if ("1".equals(UserManager.getInstance().loginSource)) {
            Glide.with(this).load(UserManager.getInstance().avatar).placeholder(R.drawable.ic_uploadportrait_upload_phone).error(R.drawable.ic_uploadportrait_upload_phone).into(avatarView);
        } else {
            if (TextUtils.isEmpty(photoPath)) {
                Glide.with(this).load(UserManager.getInstance().avatar).placeholder(R.drawable.ic_uploadportrait_default).error(R.drawable.ic_uploadportrait_default).into(avatarView);
            } else {
                // The download gives a local file that saveUserInfo can upload; Glide loads the
                // same URL separately for the preview.
                downloadPhoto(photoPath);
                Glide.with(this).load(photoPath).placeholder(R.drawable.ic_uploadportrait_default).error(R.drawable.ic_uploadportrait_default).into(avatarView);
            }
        }


        // The row starts in AUTO before any fix is attempted.
        updateLocationState(STATE_AUTO);

        initLocation();

        ViewGroup decordView = (ViewGroup) getWindow().getDecorView();

        // Attaches to the window's decor view the prompt layout that showLoadingLayout and
        // dismissAllPromptLayout use, so loading covers the whole screen.
        setPromptLayoutHelper(CompleteRegisterInfoActivity.this, decordView, new PromptLayoutHelper.onPromptListener() {

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int state) {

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

    }

    private Uri avatarUri = null;
    /**
     * Written and read by PhotoSaveTask on its worker thread while saving the downloaded avatar.
     */
    private File savedFile = null;
    /**
     * GPS results. A failure returns the row to AUTO and shows the message. On success, locating
     * is cleared first because searchPois returns early while it is set; the empty location makes
     * searchPois fall back to GarteLinApplication's values.
     */
    private GpsUtil.MyLocationListener locationCallback = new GpsUtil.MyLocationListener() {


        @Override
        public void locationFailed(String message) {
            locating = false;
            updateLocationState(STATE_AUTO);
            ToastUtils.showToast(CompleteRegisterInfoActivity.this, message);
        }

        @Override
        public void locationSuccess() {
            locating = false;
            CompleteRegisterInfoActivity.this.searchPois("", "");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the picker with request 101, handled in onActivityResult.
     */
    public void openGallery() {
        imageCropper.startPick(this, 101);
    }

    /**
     * On API 23 and above, camera permissions are checked first. If any are missing, the picker
     * opens only after at least one is granted in the dialog. Below API 23 it opens at once.
     */
    public void openCameraWithPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ClickUtils.recordPermissionRequest(this, ActivityResultDispatcher.getInstance().getCameraPermissions());
            if (ActivityResultDispatcher.getInstance().isMissing(this, ActivityResultDispatcher.getInstance().getCameraPermissions())) {

                ActivityResultDispatcher.getInstance().requestPermissions(this, ActivityResultDispatcher.getInstance().getCameraPermissions(), 201, 201, true, LanguageUtil.getString("grantCamPermission", R.string.grantCamPermission), LanguageUtil.getString("openSettings", R.string.openSettings), new ActivityResultDispatcher.Callback() {
                    @Override
                    public void onResult(String[] requestPermissions, List<String> grantPermissions, List<String> denyPermissions) {
                        ActivityResultDispatcher.getInstance().logResult("0", requestPermissions, grantPermissions, denyPermissions);
                        if (grantPermissions != null && grantPermissions.size() > 0) {
                            openGallery();
                        }
                    }
                });
                return;
            }
            openGallery();
        } else {
            openGallery();
        }

    }

    /**
     * Creates an empty file named with the current milliseconds plus "portrait.jpg" in ".camera"
     * under the external storage root. It stores the file in cameraFile and returns its file Uri
     * as the crop output. A failed createNewFile is only logged, and the Uri is still returned.
     */
    public Uri createCameraUri() {
        File file1 = Environment.getExternalStorageDirectory();
        File file = new File(file1, ".camera");
        if (!file.exists()) {
            file.mkdirs();
        }
        FileUtils.ensureDir(file, false);
        cameraFile = new File(file, System.currentTimeMillis() + "portrait.jpg");
        try {
            // 在SD卡中创建这张图片
            cameraFile.createNewFile();
        } catch (IOException e) {
            // 创建失败，则直接打印错误信息
            e.printStackTrace();
        }
        // 将File文件转化为Uri对象
        return Uri.fromFile(cameraFile);
    }

    private void initLocation() {
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }


    /**
     * Finishes through the base back handling, bypassing the override above; both skip and a
     * successful save use it.
     */
    private void callSuperBackPressed() {
        super.onBackPressed();
    }


    /**
     * Downloads photoUrl as a bitmap and saves it as a quality-100 JPEG in
     * ImageFileUtils.getPhotoDir. The file is named with the current milliseconds followed by the
     * user id and ".jpg". It blocks on the load, so it must run off the main thread, and it calls
     * its callback on that same thread.
     */
    public class PhotoSaveTask implements Runnable {
        private final String photoUrl;
        private Context context;
        private PhotoSaveCallback callback;

        public PhotoSaveTask(Context context, String photo, PhotoSaveCallback callBack) {
            this.context = context;
            this.photoUrl = photo;
            this.callback = callBack;
        }


        @Override
        public void run() {
            Bitmap bitmap = null;
            try {
                // Integer.MIN_VALUE for both sides is Glide's original-size value, so the image is
                // not scaled; get() blocks until the load finishes or throws.
                bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(photoUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                if (bitmap != null) {
                    File pictureDir = ImageFileUtils.getPhotoDir(context);
                    final String outputFileName = System.currentTimeMillis() + UserManager.getInstance().userId + ".jpg";
                    savedFile = new File(pictureDir, outputFileName);

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(savedFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        fos.close();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("facebookLogin", "e:" + e.toString());
            } finally {
                // Success needs both a decoded bitmap and a file on disk. Running in finally, this
                // reports one outcome even after an exception.
                if (bitmap != null && savedFile.exists())
                    callback.onSaveSuccess(savedFile);
                else
                    callback.onSaveFailed();
            }
        }


    }

    /**
     * Both methods are called on the PhotoSaveTask thread, not the main thread.
     */
    public interface PhotoSaveCallback {
        void onSaveFailed();

        void onSaveSuccess(File pictureFile);
    }
}
