/*
 * Lets the user replace an account background image by showing the current image passed in the
 * launching intent, then running a permission check, a system image picker and a crop screen in
 * that order when the change text is tapped. Two activity-result contracts chain the steps, so the
 * picked URI feeds the crop screen and the cropped URI is posted on the default EventBus as a
 * ClipImageEvent just before this screen finishes. Cancelling either step yields a null URI and
 * leaves the screen open.
 */
package com.cyberia.gartelin.haokanugc.main.fragment.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;

import java.util.List;

import unnamed.ActivityResultDispatcher;
import unnamed.ClipImageEvent;
import unnamed.LanguageUtil;
import org.greenrobot.eventbus.EventBus;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import com.bumptech.glide.Glide;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AccountBgActivity extends BaseActivity {
    /**
     * Intent extra key for the current background image source; it is read once in initLaunchers
     * and loaded with Glide only when non-empty.
     */
    public static final String KEY_BG_IMAGE = "KeyBgImage";
    private String bgImage;
    private ImageView bgImageView;
    /**
     * PickImageContract ignores its input, which is why launchPicker passes null.
     */
    private ActivityResultLauncher<Object> pickImageLauncher;
    private ActivityResultLauncher<Uri> cropImageLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bg);
        initLaunchers();
        initViews();
    }

    private void initLaunchers() {
        // Launchers are registered inside onCreate because the Activity Result API requires
        // registration before the activity is started; registering later throws.
        pickImageLauncher = registerForActivityResult(new PickImageContract(), uri -> onImagePicked(uri));
        cropImageLauncher = registerForActivityResult(new ClipImageContract(), uri -> onClipResult(uri));

        Intent intent = getIntent();
        // Without the extra, bgImage stays null and initViews skips the image load.
        if (intent.hasExtra(KEY_BG_IMAGE)) {
            bgImage = intent.getStringExtra(KEY_BG_IMAGE);
        }
    }

    private void initViews() {
        findViewById(R.id.rl_constraint).setOnClickListener(this::onBackClick);

        bgImageView = findViewById(R.id.img_account_bg);
        ViewGroup.LayoutParams layoutParams = bgImageView.getLayoutParams();
        // Two fifths of the short screen side in integer math, multiplied first: a 1080 side gives
        // 2160 / 5 = 432 pixels, and 1081 gives 2162 / 5 = 432 after truncation.
        layoutParams.height = (GarteLinApplication.screenShortSide * 2 / 5);
        bgImageView.setLayoutParams(layoutParams);
        bgImageView.setOnClickListener(v -> {});
        if (!TextUtils.isEmpty(bgImage)) {
            Glide.with(this).load(bgImage).into(bgImageView);
        }

        ((TextView) findViewById(R.id.tv_change_bg)).setOnClickListener(this::onChangeBgClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onChangeBgClick(View v) {
        checkPermissionAndPick();
    }

    private void checkPermissionAndPick() {
        ActivityResultDispatcher dispatcher = ActivityResultDispatcher.getInstance();
        // The 301 and 302 codes and both dialog texts go to the dispatcher, whose answer arrives
        // in handlePermissionResult, which decides whether the picker opens.
        if (dispatcher.hasPermission(this, dispatcher.getPermissions())) {
            dispatcher.requestPermissions(this, dispatcher.getPermissions(), 301, 302, true,
                    LanguageUtil.getString("grantCamPermission", R.string.grantCamPermission),
                    LanguageUtil.getString("openSettings", R.string.openSettings),
                    (requestCode, granted, deniedList) -> handlePermissionResult(requestCode, granted, deniedList));
        } else {
            launchPicker();
        }
    }

    private void handlePermissionResult(String[] permissions, List granted, List deniedList) {
        ActivityResultDispatcher.getInstance().onPermissionsResult("0", permissions, granted, deniedList);
        // The picker opens only when the granted list holds at least two entries; with fewer, the
        // flow stops here.
        if (granted.size() >= 2) {
            launchPicker();
        }
    }

    private void launchPicker() {
        pickImageLauncher.launch(null);
    }

    private void onImagePicked(Uri uri) {
        // A null URI means the picker returned no data, so the crop step is skipped.
        if (uri == null) return;
        cropImageLauncher.launch(uri);
    }

    private void onClipResult(Uri uri) {
        // Null means the crop screen was closed or returned no data, so this screen stays open for
        // another try.
        if (uri == null) return;

        EventBus.getDefault().post(new ClipImageEvent(uri));
        finish();
    }

    public static class PickImageContract extends ActivityResultContract<Object, Uri> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Object input) {
            // Any app answering ACTION_PICK for image MIME types can serve the request.
            return new Intent(Intent.ACTION_PICK).setType("image/*");
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            // The result code is not checked: any data URI that comes back is used, and a null
            // intent maps to null.
            return intent == null ? null : intent.getData();
        }
    }

    public static class ClipImageContract extends ActivityResultContract<Uri, Uri> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Uri input) {
            // The picked URI travels as the intent data, which AccountClipBgActivity reads to load
            // the image.
            return new Intent(context, AccountClipBgActivity.class).setData(input);
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            if (resultCode == RESULT_OK && intent != null) {
                return intent.getData();
            }
            return null;
        }
    }
}
