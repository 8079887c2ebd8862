/*
 * Runs a screen that either creates a new picture collection or edits the name and visibility of
 * an existing one, depending on the mode passed in the launching intent. The static starters pack
 * the mode, name, id and flags into extras. onCreate finds the views, reads those extras, wires
 * click listeners and fills the title, name and permission label. The permission field is the
 * shared state here: the bottom picker changes it, and both the create call and the edit call read
 * it. On submit the code checks the name and the network, then calls the album-create API or
 * GroupModel.changeGroupInfo, posts the result on EventBus and closes the page.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.cloud.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupName;
import com.gartelin.pictorial.ninetwo.events.EventCreateCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.http.models.CreateOrJoinGroupWallpaperApi;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;

import com.gartelin.pictorial.ninetwo.haokanugc.detail.MultiAlbumDetailActivity;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.BottomPickerDialog;
import unnamed.ClickUtils;
import unnamed.HttpObserver;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.ToastUtil;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;

public class CollectionCreateActivity extends Base92Activity {
    /**
     * Group id read from the intent, or 0 when absent; only the edit path uses it, sent as a
     * string.
     */
    private int collectionId;
    /**
     * When true, a successful create opens the new album's detail page before this screen closes.
     */
    private boolean finishToDetail;
    private int permission = 1;//1公开的 2私有
    private int fromType = 1;//1 创建  2编辑

    private String collectionName;
    /**
     * Read with a default of 3; in edit mode only the value 1 makes the permission row tappable.
     */
    private int collectionSole;

    public static final String FINISH_TO_DETAIL_KEY = "finish_to_detail";
    public static final String COLLECTION_NAME_KEY = "collection_name";
    public static final String COLLECTION_ID_KEY = "collection_id";
    public static final String COLLECTION_PERMISSION_KEY = "collection_permission";
    public static final String COLLECTION_SOLE_KEY = "collection_sole";
    public static final String COLLECTION_FROM_TYPE_KEY = "collection_from_type";

    /**
     * Opens the screen in create mode with no preset name, so the name field starts empty.
     */
    public static void startCreate(Context context, boolean finishToDetail) {
        Intent intent = new Intent(context, CollectionCreateActivity.class);
        intent.putExtra(FINISH_TO_DETAIL_KEY, finishToDetail);
        intent.putExtra(COLLECTION_FROM_TYPE_KEY, 1);
        context.startActivity(intent);
    }

    /**
     * Same as startCreate, but the name field is prefilled with the given text.
     */
    public static void startCreateWithName(Context context, String collectionName, boolean finishToDetail) {
        Intent intent = new Intent(context, CollectionCreateActivity.class);
        intent.putExtra(FINISH_TO_DETAIL_KEY, finishToDetail);
        intent.putExtra(COLLECTION_FROM_TYPE_KEY, 1);
        intent.putExtra(COLLECTION_NAME_KEY, collectionName);
        context.startActivity(intent);
    }

    /**
     * Edit mode passes no finishToDetail extra, so that flag reads as false.
     */
    public static void startEdit(Context context, int collectionId, String collectionName, int collectionPermission, int collectionSole) {
        Intent intent = new Intent(context, CollectionCreateActivity.class);
        intent.putExtra(COLLECTION_NAME_KEY, collectionName);
        intent.putExtra(COLLECTION_ID_KEY, collectionId);
        intent.putExtra(COLLECTION_PERMISSION_KEY, collectionPermission);
        intent.putExtra(COLLECTION_SOLE_KEY, collectionSole);
        intent.putExtra(COLLECTION_FROM_TYPE_KEY, 2);
        context.startActivity(intent);
    }

    /**
     * 输入框
     */
    private EditText nameInput;
    /**
     * 权限选择控件
     */
    private TextView permissionText;
    /**
     * 完成（创建）按钮
     */
    private TextView sureButton;


    /**
     * 标题栏
     */
    private TextView titleText;
    private ImageView backButton;

    /**
     * Created lazily on the first edit submit; onBegin shows it and each of the four result
     * callbacks dismisses it.
     */
    private LoadingDialog changeInfoLoadingDialog;

    /**
     * Created lazily on the first create request and reused after that.
     */
    private CreateOrJoinGroupWallpaperApi groupApi;

    /**
     * Built once and reused; showPermissionDialog replaces its callback on every call.
     */
    private BottomPickerDialog permissionDialog;

    /**
     * One listener for every clickable view, dispatching by view id. The three permission ids all
     * open the picker, but bindListeners decides which of them actually get this listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back: {
                    closeActivity();
                    break;
                }
                case R.id.tv_sure: {
                    submitCollection();
                    break;
                }
                case R.id.collection_container_layout:
                case R.id.tv_collection_permission_choosed:
                case R.id.iv_collection_arrow: {
                    showPermissionDialog();
                    break;
                }
            }
        }
    };

    /**
     * Gives the base activity the root layout view as its top overlay view.
     */
    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.root_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_create_layout);
        // findViews runs before readIntentExtras, so any field read inside findViews still holds
        // its default value at that point.
        findViews();
        readIntentExtras();
        bindListeners();

        bindData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void closeActivity() {
        // The keyboard is hidden first, while nameInput is still attached to the window and its
        // token is valid.
        hideKeyboard();
        finish();
    }

    /**
     * 隐藏输入法
     */
    private void hideKeyboard() {
        // A destroyed activity is skipped, so no input-method call is made after teardown.
        if (isDestroyed()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != imm && imm.isActive()) {
            if (null != nameInput) {
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            }
        }
    }

    private void readIntentExtras() {
        if (null != getIntent()) {
            // The defaults are id 0, finishToDetail false, name null, permission 1, sole 3 and
            // mode 1. An intent with no extras therefore behaves as a create of a public
            // collection.
            collectionId = getIntent().getIntExtra(COLLECTION_ID_KEY, 0);
            finishToDetail = getIntent().getBooleanExtra(FINISH_TO_DETAIL_KEY, false);
            collectionName = getIntent().getStringExtra(COLLECTION_NAME_KEY);
            permission = getIntent().getIntExtra(COLLECTION_PERMISSION_KEY, 1);
            collectionSole = getIntent().getIntExtra(COLLECTION_SOLE_KEY, 3);
            fromType = getIntent().getIntExtra(COLLECTION_FROM_TYPE_KEY, 1);
        }
    }

    private void bindData() {
        if (fromType == 2) {
            titleText.setText(LanguageUtil.getString("editCollection", R.string.editCollection));
        } else {
            titleText.setText(LanguageUtil.getString("createCollection", R.string.createCollection));
        }
        titleText.setTypeface(null, Typeface.BOLD);
        // A passed name goes into the field with the cursor at its end: for "Trips" the selection
        // is 5.
        if (null != collectionName && !TextUtils.isEmpty(collectionName)) {
            nameInput.setText(collectionName);
            nameInput.setSelection(collectionName.length());
            nameInput.requestFocus();
        }
        // Sets the permission label from the value read from the intent, or the default 1.
        refreshPermissionText();
    }

    private void findViews() {
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        nameInput = findViewById(R.id.et_collection_name);
        permissionText = findViewById(R.id.tv_collection_permission_choosed);
        sureButton = findViewById(R.id.tv_sure);

        // The listener removes itself on the first layout pass and does nothing else.
        nameInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nameInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Because findViews runs before readIntentExtras, the field is still null here and becomes
        // ""; the name from the intent is applied later in bindData.
        if (TextUtils.isEmpty(collectionName)) {
            collectionName = "";
        }
        nameInput.setText(collectionName);
        int index = 0;
        if (nameInput.getText() != null && TextUtils.isEmpty(nameInput.getText().toString())) {
            index = nameInput.getText().toString().length();
        }

        nameInput.setSelection(index);
        nameInput.requestFocus();
    }

    private void bindListeners() {
        backButton.setOnClickListener(clickListener);
        View collectionContainer = findViewById(R.id.collection_container_layout);
        ImageView ivCollection = findViewById(R.id.iv_collection_arrow);
        // In edit mode the picker is wired only when sole is 1. Otherwise the arrow is hidden and
        // no listener is attached, so the permission passed in is sent back unchanged. Create mode
        // always wires all three views.
        if (fromType == 2) {
            if (collectionSole == 1) {
                ivCollection.setVisibility(View.VISIBLE);
                ivCollection.setOnClickListener(clickListener);
                collectionContainer.setOnClickListener(clickListener);
                findViewById(R.id.tv_collection_permission_choosed).setOnClickListener(clickListener);
            } else {
                ivCollection.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.collection_container_layout).setOnClickListener(clickListener);
            findViewById(R.id.tv_collection_permission_choosed).setOnClickListener(clickListener);
            findViewById(R.id.iv_collection_arrow).setOnClickListener(clickListener);
        }
        sureButton.setOnClickListener(clickListener);
        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Any value other than 1, such as 2 or 0, shows the private label.
     */
    private void refreshPermissionText() {
        if (permission == 1) {
            permissionText.setText(LanguageUtil.getString("open", R.string.open));
        } else {
            permissionText.setText(LanguageUtil.getString("privacy", R.string.privacy));
        }
    }

    /**
     * Makes the field focusable and asks the input method to show the keyboard implicitly; returns
     * early if the views are not yet found.
     */
    private void showKeyboard() {
        if (nameInput == null) {
            return;
        }
        nameInput.setFocusable(true);
        nameInput.setFocusableInTouchMode(true);
        nameInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 显示权限选择弹框
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            // The two choices are the localized open and private labels, the same strings the
            // callback compares against.
            permissionDialog = new BottomPickerDialog(LanguageUtil.getString("open", R.string.open), LanguageUtil.getString("privacy", R.string.privacy));
        }
        // The picked label is mapped back to a number by comparing it with the localized strings.
        // A label that matches neither leaves permission unchanged, though the label text is still
        // refreshed.
        permissionDialog.setCallback(new BottomPickerDialog.Callback() {
            @Override
            public void onPicked(@NonNull String item) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.equals(LanguageUtil.getString("open", R.string.open))) {
                        permission = 1;
                    } else if (item.equals(LanguageUtil.getString("privacy", R.string.privacy))) {
                        permission = 2;
                    }
                    refreshPermissionText();
                }
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Checking both isAdded and the fragment tag prevents a second copy of the sheet from
        // being shown on quick repeated taps.
        if (!permissionDialog.isAdded() && fragmentManager.findFragmentByTag("collection_create_bottom") == null) {
            permissionDialog.show(fragmentManager, "collection_create_bottom");
        }
    }

    private void submitCollection() {
        // Only an empty field is rejected. A name made only of spaces has a nonzero length, so it
        // passes this check.
        if (nameInput.getText().toString() != null && TextUtils.isEmpty(nameInput.getText().toString())) {
            ToastUtil.show(this, LanguageUtil.getString("pleaseInputAlbumName", R.string.pleaseInputAlbumName));
            return;
        }
        // The network is checked before any request, so the loading dialog and the button state
        // are left untouched when offline.
        if (!ClickUtils.isNetworkAvailable()) {
            ToastUtil.showError(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }

        // A mode other than 1 or 2 passes validation but sends no request.
        if (fromType == 1) {
            createAlbum(nameInput.getText().toString());
        } else if (fromType == 2) {

            if (changeInfoLoadingDialog == null) {
                changeInfoLoadingDialog = LoadingDialog.Factory.create(this);
            }
            // Sends the current text and permission along with the fixed numeric arguments shown
            // here; the request's onBegin callback shows the loading dialog.
            GroupModel.changeGroupInfo(this, -1, String.valueOf(collectionId), nameInput.getText().toString(), 0, 0, permission, 1, 1, new onDataResponseListener<BaseResultBody>() {
                @Override
                public void onDataSucess(BaseResultBody data) {
                    changeInfoLoadingDialog.dismiss();
                    // The text is read again at callback time, so listeners get the name as it is
                    // in the field then, together with the id and permission.
                    EventBus.getDefault().post(new EventChangeGroupName(String.valueOf(collectionId), nameInput.getText().toString(), permission));
                    // This path calls finish directly, without hiding the keyboard first as
                    // closeActivity does.
                    finish();
                }

                @Override
                public void onDataEmpty() {
                    changeInfoLoadingDialog.dismiss();
                    ToastUtil.showError(getThisPage(), LanguageUtil.getString("failed", R.string.failed));
                }

                @Override
                public void onNetError() {
                    changeInfoLoadingDialog.dismiss();
                    ToastUtil.showError(getThisPage(), LanguageUtil.getString("failed", R.string.failed));
                }

                @Override
                public void onDataFailed(String code) {
                    changeInfoLoadingDialog.dismiss();
                    ToastUtil.showError(getThisPage(), LanguageUtil.getString("failed", R.string.failed));
                }

                @Override
                public void onBegin() {
                    changeInfoLoadingDialog.show();
                }
            });
        }
    }

    /**
     * Creates the album with the given name and the current permission value.
     */
    private void createAlbum(String name) {
        if (groupApi == null) {
            groupApi = new CreateOrJoinGroupWallpaperApi();
        }
        // The button is disabled for the whole request. Only a failure enables it again; after a
        // success it stays disabled until the screen closes.
        sureButton.setEnabled(false);
        groupApi.createAlbumGroup(name, permission, new HttpObserver<AlbumInfoBean>() {
            @Override
            public void onSuccess(AlbumInfoBean data) {
                // Broadcasts the new album's id and name returned by the server.
                EventBus.getDefault().post(new EventCreateCollectionSuccess(data.getAlbumId(), data.getAlbumName()));
                if (finishToDetail) {
                    // The detail page is started before the delayed close, so it opens while this
                    // screen is still finishing.
                    MultiAlbumDetailActivity.startWithType(CollectionCreateActivity.this, data.getAlbumId(), 1);
                }
                finishAfterDelay();
            }

            @Override
            public void onFailure(ApiException error) {
                sureButton.setEnabled(true);
                // Shows one fixed message whatever the ApiException holds.
                ToastUtil.show(CollectionCreateActivity.this, "\u521b\u5efa\u5931\u8d25");
            }

            private void finishAfterDelay() {
                // The close is posted on the main looper with a 700 ms delay, and then goes
                // through closeActivity so the keyboard is hidden.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    closeActivity();
                }, 700);
            }
        });
    }
}
