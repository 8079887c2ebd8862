/*
 * Lets the user view and replace an account background image. onCreate registers two result
 * launchers and loads the current image from the URL passed in the intent. Tapping the change
 * button first asks the shared helper for permission, and only a grant reaches the picker. A
 * picked image Uri is handed to AccountClipBgActivity for cropping, and the cropped Uri is posted
 * on the default EventBus as EventChangeAccountBg before this screen finishes. A null Uri from
 * either step ends the chain without any message.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import com.cyberia.gartelin.App;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventChangeAccountBg;

import java.lang.ref.WeakReference;

import unnamed.AppEvents;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.EventBus;

public class AccountBgActivity extends Base92Activity {
    /**
     * Intent extra holding the URL of the current background, read once in initLaunchers.
     */
    public static final String KEY_BG_IMAGE = "KeyBgImage";

    public String bgImageUrl;

    // Strong reference so the listener outlives the pending permission request.
    private PageChangeListener pageChangeListener;

    // 声明 Launcher
    public ActivityResultLauncher<Object> pickImageLauncher;
    public ActivityResultLauncher<Uri> clipImageLauncher;

    // 1. 自定义“选择图片”的合约
    public static class PickImageContract extends ActivityResultContract<Object, Uri> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Object input) {
            // Asks an app that handles ACTION_PICK for an image; the input value is ignored, so
            // launch(null) is enough.
            return new Intent(Intent.ACTION_PICK).setType("image/*");
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            // A pick with no data intent yields a null Uri, which onPickedImage ignores.
            if (intent == null) return null;
            return intent.getData()
            ;
        }
    }

    // 2. “裁剪图片”合约
    public static class ClipImageContract extends ActivityResultContract<Uri, Uri> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Uri input) {
            // 去裁剪 Activity
            return new Intent(context, AccountClipBgActivity.class)
                    .setData(input);
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            // Closing the crop screen finishes without setResult, so the code is not RESULT_OK and
            // null comes back; onClipped then does nothing.
            if (resultCode == RESULT_OK && intent != null) {
                // 返回裁剪好的结果 Uri
                return intent.getData();
            }
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bg);

        // Launchers must be registered before the activity is started, because
        // registerForActivityResult throws once it is. This call also sets bgImageUrl, which
        // initViews reads afterwards.
        initLaunchers();
        initViews();
    }

    @Override
    public boolean getPageTransitionEnabled() {
        return true;
    }

    @Override
    public View getTopOverlayView()
    {
        return findViewById(R.id.rl_constraint);
    }

    public final void initLaunchers() {
        // 注册“选图” Launcher
        pickImageLauncher = registerForActivityResult(
                new PickImageContract(),
                uri -> onPickedImage(uri)
        );

        // 注册“裁剪” Launcher
        clipImageLauncher = registerForActivityResult(
                new ClipImageContract(),
                uri -> onClipped(uri)
        );

        // Without the extra, bgImageUrl stays null and initViews loads no image.
        if (getIntent().hasExtra(KEY_BG_IMAGE)) {
            bgImageUrl = getIntent().getStringExtra(KEY_BG_IMAGE);
        }
    }

    public final void initViews()
    {
        findViewById(R.id.rl_constraint).setOnClickListener(v -> onBackClick(v));
        ImageView imgBg = findViewById(R.id.img_account_bg);
        ViewGroup.LayoutParams lp = imgBg.getLayoutParams();
        // Height is two fifths of the screen width. Multiplying first keeps integer division from
        // giving zero, e.g. 1080 * 2 / 5 = 432.
        lp.height = App.sScreenW * 2 / 5;
        imgBg.setLayoutParams(lp);
        imgBg.setOnClickListener(v -> onImageClick(v));

        if (!TextUtils.isEmpty(bgImageUrl)) {
            Glide.with(this)
                    .load(bgImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgBg);
        }

        findViewById(R.id.tv_change_bg).setOnClickListener(v -> onChangeBgClick(v));
    }

    public static void onImageClick(View v) {

    }

    private void onChangeBgClick(View v) {
        // Kept in a field because the helper only holds a WeakReference, and a local listener
        // could be collected before the permission result arrives. Each click replaces the
        // previous listener.
        pageChangeListener = new PageChangeListener(this);
        PictorialApp.getSharedHelper().requestPermission(this, AppEvents.Event.ACCOUNT_BG_PAGE_CHANGE, new WeakReference<>(pageChangeListener));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    public final void launchPicker() {
        // 不需要额外 Extra，直接开始
        pickImageLauncher.launch(null);
    }

    public final void onPickedImage(Uri uri) {
        // Null means the pick returned no image, so cropping is skipped.
        if (uri == null) return;
        // 拿到图片后，启动裁剪流程
        clipImageLauncher.launch(uri);
    }

    public final void onClipped(Uri croppedUri) {
        if (croppedUri == null) return;
        // Subscribers to EventChangeAccountBg receive the cropped file Uri; finishing right after
        // returns the user to the previous screen.
        EventBus.getDefault().post(new EventChangeAccountBg(croppedUri));
        finish();
    }

    private static class PageChangeListener implements AppEvents.Listener {
        private final AccountBgActivity activity;

        public PageChangeListener(AccountBgActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDenied() {
        }

        @Override
        public void onGranted() {
            // Only a grant leads on to the picker; denial and cancel leave the screen as it is.
            openImagePicker(activity);
        }

        @Override
        public void onCancel() {
        }
    }

    public static void openImagePicker(AccountBgActivity activity) {
        activity.launchPicker();
    }
}
