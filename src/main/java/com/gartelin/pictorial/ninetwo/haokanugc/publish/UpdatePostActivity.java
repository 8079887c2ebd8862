/*
 * Edits an already published post. The post's detail object comes from the launching intent, its
 * thumbnail and text are shown, the user can change the description and its collections, and the
 * changes are saved to the server. onCreate runs readIntentData, initViews and fillData in that
 * order, and fillData then fetches the post's current collections. The collection picker dialog
 * and loadCollections both replace selectedAlbumIds and selectedAlbumNames, which upload later
 * joins into a comma-separated request value. A successful save posts an EventSaveSuccess on
 * EventBus and closes the screen.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventSaveSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginPhoneVerifyCodeActivity;
import com.gartelin.pictorial.ninetwo.http.models.GetUpdateWallpaperApi;
import com.gartelin.pictorial.ninetwo.http.models.SimpleCollectionModel;
import com.gartelin.pictorial.ninetwo.views.searchperson.AtPersonSearchLayout;
import com.gartelin.pictorial.ninetwo.views.searchtag.SearchTagLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.UploadCache;
import unnamed.UserSessionHolder;
import unnamed.LanguageUtil;
import unnamed.HttpObserver;
import unnamed.LoadingDialog;
import unnamed.ClickUtils;
import unnamed.StringUtil;
import unnamed.MainHandlerHolder;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ToastUtil;
import unnamed.UserManager;
import unnamed.DebugLog;
import org.greenrobot.eventbus.EventBus;

/**
 * Save, back, description, image and collection taps all go through clickListener or
 * onChooseCollectionClick. All request state lives in the public fields below.
 */
public class UpdatePostActivity extends Base92Activity {

    /**
     * Of these request codes, onActivityResult acts only on REQUEST_CODE_UPLOAD.
     */
    public static final int REQUEST_CODE_PREVIEW = 100;
    public static final int REQUEST_CODE_CHOOSE_COVER = 104;
    public static final int REQUEST_CODE_UPLOAD = 106;
    public final String logTag = "UploadPage";

    public TextView nextButton;
    public EditText descEditText;
    public ImageView normalVideoSignIcon,storyIcon;
    public ConstraintLayout storySignLayout,previewImageLayout;
    public CardView cardView;
    public AtPersonSearchLayout atPersonLayout;
    public SearchTagLayout topicSearchLayout;//话题搜索
    public ImageView previewImageView;
    public View chooseCoverView;
    public ImageView storyIconView;
    public TextView subtitleTextView;
    /**
     * Set only by readIntentData. initViews calls getWorkType on it without a null check, so the
     * extra must be present before initViews runs.
     */
    public DetailPageBean detailBean;

    public View chooseCollectionLayout,chooseCollectionIcon;
    public TextView collectionNameTextView;
    /**
     * Ids of the chosen collections, with no empty or duplicate entries. getAlbumIds joins them
     * for the request, and they are handed to the picker to preselect its items.
     */
    public ArrayList<SelectImgBean> selectedImages = new ArrayList<>();
    public ArrayList<String> selectedAlbumIds = new ArrayList<>();
    /**
     * Display names of the chosen collections. addAlbumName dedups them on its own, apart from the
     * ids, and getAlbumNames joins them into the label.
     */
    public ArrayList<String> selectedAlbumNames = new ArrayList<>();
    /**
     * Set by the picker callback. When true at a successful save, a "modify_album" task is
     * reported.
     */
    public boolean albumModified = false;


    /**
     * Copied from detailBean in fillData and sent back unchanged, both in the update request and
     * in the success event.
     */
    public int authority;

    public View view;
    /**
     * Created on the first save and reused after that. The response callbacks dismiss it.
     */
    public LoadingDialog uploadingDialog;
    public SimpleCollectionModel collectionModel;
    public boolean hasPendingChanges;
    public CollectionPickerDialog collectionPicker;
    /**
     * Created on the first save and kept for later retries.
     */
    public GetUpdateWallpaperApi updateWallpaperApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_uploadpage);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view=findViewById(R.id.root_view);

        // Order matters here: initViews reads detailBean, so the intent must be read first, and
        // fillData writes into views that initViews has just looked up.
        readIntentData();
        initViews();
        fillData();
    }

    @Override
    public View getTopOverlayView() {
        return view;
    }




    public final void initViews() {
        findViewById(R.id.back).setOnClickListener(clickListener);
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(clickListener);
        nextButton.setText(LanguageUtil.getString("save", R.string.save));
        findViewById(R.id.iv_delelte_lock).setOnClickListener(clickListener);
        findViewById(R.id.et_layout).setOnClickListener(clickListener);
        previewImageView = findViewById(R.id.imageview);
        previewImageView.setOnClickListener(clickListener);

        chooseCoverView = findViewById(R.id.videosign);
        chooseCoverView.findViewById(R.id.tv_selectvideocover).setOnClickListener(clickListener);
        ((TextView)chooseCoverView.findViewById(R.id.tv_selectvideocover)).setText(LanguageUtil.getString("chooseCover",R.string.chooseCover));
        normalVideoSignIcon = findViewById(R.id.icon_normal_video_sign);
        storySignLayout = findViewById(R.id.story_sign_layout);
        storyIcon = findViewById(R.id.icon_story);

        // Work type 2 hides the video sign. Type 1 and every other value show it.
        if (detailBean.getWorkType() == 2){
            normalVideoSignIcon.setVisibility(View.GONE);
        }else if (detailBean.getWorkType() == 1){
            normalVideoSignIcon.setVisibility(View.VISIBLE);
        }else{
            normalVideoSignIcon.setVisibility(View.VISIBLE);
        }

        previewImageLayout = findViewById(R.id.preview_image_layout);
        descEditText = findViewById(R.id.et_desc);
        descEditText.addTextChangedListener(createDescWatcher());
        cardView = findViewById(R.id.card_view);
        atPersonLayout = findViewById(R.id.atpersonlayout);
        topicSearchLayout = findViewById(R.id.topic_search_ly);
        // Both suggestion layouts are bound to the same EditText and card view, so mention search
        // and topic search work on one shared input.
        atPersonLayout.bindInput(descEditText, cardView);
        topicSearchLayout.bindInput(descEditText,cardView);
        descEditText.setHint(LanguageUtil.getString("shareYourStory",R.string.shareYourStory));


        chooseCollectionLayout = findViewById(R.id.rl_choose_collection);
        chooseCollectionLayout.setOnClickListener(this::onChooseCollectionClick);
        chooseCollectionIcon = findViewById(R.id.choose_collecion);
        collectionNameTextView = findViewById(R.id.tv_collection_name);

    }


    /**
     * Does nothing without a detail object. Otherwise it fills in the text, the small thumbnail
     * and the authority, then starts the collection lookup by groupId.
     */
    public final void fillData(){

        if(detailBean != null) {
            descEditText.setText(detailBean.content);
            Glide.with(this).load(detailBean.smallUrl).into(previewImageView);
            this.authority = detailBean.getAuthority();
            onPrepareData();
            loadCollections(detailBean.groupId);

        }
    }


    /**
     * An empty id returns at once without a request. Only a non-empty response replaces the
     * selection. An empty list or a failure leaves the lists and the label as they were. Example:
     * entries {7,"Travel"} and {9,"Food"} give ids ["7","9"] and the label "Travel,Food".
     */
    public final void loadCollections(String workId) {
        if(TextUtils.isEmpty(workId)) {
            return;
        }
        getCollectionModel().queryImgFromCollectionsInfo(this, workId, new HttpObserver<List<SimpleCollectionBean>>() {
            @Override
            public void onSuccess(List<SimpleCollectionBean> simpleCollectionBeans) {
                if (null != simpleCollectionBeans && simpleCollectionBeans.size() > 0) {
                    clearAlbums();
                    for (SimpleCollectionBean collection : simpleCollectionBeans) {
                        if (collection != null) {
                            addAlbumId(String.valueOf(collection.albumId));
                            addAlbumName(collection.albumName);
                        }
                    }
                    collectionNameTextView.setText(getAlbumNames());
                }
            }

            @Override
            public void onFailure(ApiException error) {
            }
        });
    }

    /**
     * The dialog is built once and reused. Each time it opens, it receives the current id list, so
     * its preselection matches whatever loadCollections or an earlier pick left.
     */
    public final void onChooseCollectionClick(View view) {
        if(collectionPicker == null) {
            collectionPicker = new CollectionPickerDialog(this, (modified, collections) -> {
                updateCollections(modified, collections);
            });
        }
        collectionPicker.setSelectedIds(selectedAlbumIds);
        collectionPicker.show();
    }

    /**
     * A null or empty result keeps the previous selection, yet the modified flag is still stored.
     * After such a result, a save still sends the old ids.
     */
    private void updateCollections(boolean modified, List<SimpleCollectionBean> collections) {
        if(null != collections && collections.size() > 0) {
            clearAlbums();
            for (SimpleCollectionBean collection : collections) {
                if (collection != null) {
                    addAlbumId(String.valueOf(collection.albumId));
                    addAlbumName(collection.albumName);
                }
            }
            collectionNameTextView.setText(getAlbumNames());
        }
        this.albumModified = modified;
    }

    /**
     * Skips empty ids. contains() keeps the list free of duplicates, so adding "7" twice leaves a
     * single entry.
     */
    public final void addAlbumId(String albumId) {
        if(TextUtils.isEmpty(albumId)) {
            return;
        }
        if(!selectedAlbumIds.contains(albumId)) {
            selectedAlbumIds.add(albumId);
        }
    }

    public final void addAlbumName(String albumName) {
        if(TextUtils.isEmpty(albumName)) {
            return;
        }
        if(!selectedAlbumNames.contains(albumName)) {
            selectedAlbumNames.add(albumName);
        }
    }

    /**
     * List.remove(Object) drops only the first equal entry. An id that is not present leaves the
     * list unchanged.
     */
    public final void removeAlbumId(String albumId) {
        if(TextUtils.isEmpty(albumId)) {
            return;
        }
        selectedAlbumIds.remove(albumId);
    }

    public final void removeAlbumName(String albumName) {
        if(TextUtils.isEmpty(albumName)) {
            return;
        }
        selectedAlbumNames.remove(albumName);
    }

    /**
     * Recreates either list if it is null before clearing, so the add helpers that follow can
     * always append.
     */
    public final void clearAlbums() {
        if(selectedAlbumIds == null) {
            selectedAlbumIds = new ArrayList<>();
        }
        selectedAlbumIds.clear();
        if(selectedAlbumNames == null) {
            selectedAlbumNames = new ArrayList<>();
        }
        selectedAlbumNames.clear();
    }

    /**
     * Appends each id and a comma, then cuts the last character. Example: ["7","9"] gives "7,9,"
     * and then "7,9". An empty list gives "", which upload treats as "no collection chosen".
     */
    public final String getAlbumIds() {
        if(selectedAlbumIds.size() == 0) {
            return "";
        }
        StringBuilder albumIdsBuilder = new StringBuilder();
        for (String id : selectedAlbumIds) {
            albumIdsBuilder.append(id);
            albumIdsBuilder.append(",");
        }
        String ret = albumIdsBuilder.toString();
        return ret.length() > 0 ? ret.substring(0, ret.length() - 1) : ret;
    }

    /**
     * Joined the same way as getAlbumIds and used as the collection label text.
     */
    public final String getAlbumNames() {
        if(selectedAlbumNames.size() == 0) {
            return "";
        }
        StringBuilder albumNamesBuilder = new StringBuilder();
        for (String name : selectedAlbumNames) {
            albumNamesBuilder.append(name);
            albumNamesBuilder.append(",");
        }
        String ret = albumNamesBuilder.toString();
        return ret.length() > 0 ? ret.substring(0, ret.length() - 1) : ret;
    }

    public final SimpleCollectionModel getCollectionModel() {
        if(collectionModel == null) {
            collectionModel = new SimpleCollectionModel();
        }
        return collectionModel;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeated taps that isFastClick flags are dropped before any branch runs.
            if(ClickUtils.isFastClick(v))
                return;
            switch (v.getId()){
                case R.id.back:
                    // The keyboard is asked to close first. onBackPressed is then posted to the
                    // main handler with a 100 ms delay instead of being run at once.
                    hideKeyboard();
                    MainHandlerHolder.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    },100L);
                    break;
                case R.id.tv_next:
                    DebugLog.log(logTag,"tv_next: uploadAction");
                    //判断网络是否连接，没有的话，弹出提示框，有的话再进行下一步
                    if (ClickUtils.isNetworkAvailable()) {
                        upload();
                    }else{
                        ToastUtil.show(UpdatePostActivity.this,LanguageUtil.getString("",R.string.netConnectFailed));
                    }

                    break;
                case R.id.et_layout:
                    hideKeyboard();
                    break;
                case R.id.imageview:
                    hideKeyboard();
                    openStoryPreview();
                    break;
            }
        }
    };

    /**
     * Checks run in order. With no session token, it opens the login screen and stops. With no
     * detail or groupId, it shows a toast. groupId is parsed as an int, so a non-numeric id throws
     * here. At least one collection is required. Only then does the dialog appear and the request
     * start.
     */
    public final void upload() {
        if(TextUtils.isEmpty(UserManager.getInstance().token)) {
            startActivity(new Intent(this, LoginPhoneVerifyCodeActivity.class));
            return;
        }
        if(detailBean == null || TextUtils.isEmpty(detailBean.groupId)) {
            ToastUtil.show(this, "无作品信息！");
            return;
        }
        final int groupId = Integer.parseInt(detailBean.groupId);
        // The description is trimmed of surrounding whitespace and then passed through trimChar
        // with the newline character.
        final String content = StringUtil.trimChar(descEditText.getText().toString().trim(), '\n');
        if(TextUtils.isEmpty(getAlbumIds())) {
            ToastUtil.show(this, LanguageUtil.getString("mustChooseCollection", R.string.mustChooseCollection));
            return;
        }
        final String albumIds = getAlbumIds();
        showUploadingDialog();

        if(updateWallpaperApi == null){
            updateWallpaperApi = new GetUpdateWallpaperApi();
        }

        updateWallpaperApi.updateWallpaper(groupId, content, authority, albumIds, "", "", "", "", "", "", new HttpObserver<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody baseResultBody) {
                // The dialog is never null here, because showUploadingDialog runs before the
                // request is sent.
                if(uploadingDialog.isShowing()){
                    uploadingDialog.dismiss();
                }

                // Status 0 counts as success. Any other status only shows a failure toast and
                // leaves the screen open for another try.
                if(baseResultBody.getStatus() == 0) {
                    if(albumModified) {
                        UserSessionHolder.getInstance().reportTask("modify_album", 15);
                    }
                    // After 200 ms, the event is sent with the same group id, content, authority
                    // and album ids as the request, plus empty location fields. Then a toast is
                    // shown and the activity finishes.
                    MainHandlerHolder.handler.postDelayed(() -> {
                        EventSaveSuccess event = new EventSaveSuccess();
                        event.setGroupId(String.valueOf(groupId));
                        event.setContent(content);
                        event.setAuthority(authority);
                        event.setAlbumIds(albumIds);
                        event.setLanlon("");
                        event.setAddr("");
                        event.setProvince("");
                        event.setCity("");
                        event.setCounty("");
                        event.setPoiTitle("");
                        EventBus.getDefault().post(event);
                        ToastUtil.show(AppContext.get(), LanguageUtil.getString("tpSaveSuccess", R.string.tpSaveSuccess));
                        finish();
                    },200L);

                }else {
                    ToastUtil.show(AppContext.get(), "更新失败！");
                }
            }

            @Override
            public void onFailure(ApiException error) {
                if(uploadingDialog.isShowing()){
                    uploadingDialog.dismiss();
                }

                // Error code 1 gets the network error message. Every other code gets the generic
                // update failure toast.
                if (error.getCode() == 1) {
                    ToastUtil.show(AppContext.get(), LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                } else {
                    ToastUtil.show(AppContext.get(), "更新失败！");
                }
            }
        });
    }

    /**
     * Only a RESULT_OK return for REQUEST_CODE_UPLOAD clears UploadCache and retries the save.
     * Every other code or result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_UPLOAD:
                if (resultCode == Activity.RESULT_OK) {
                    UploadCache.clear();
                    DebugLog.log(logTag,"onActivityResult: uploadAction");
                    upload();
                }
                break;
        }
    }

    /**
     * The preview gets the full image url, while the thumbnail in fillData uses smallUrl. Without
     * a detail object, the preview opens with no extra.
     */
    public final void openStoryPreview(){
        Intent intent = new Intent(this, PublishStoryImagePreviewActivity.class);
        if (detailBean != null){
            intent.putExtra("imageUrl",detailBean.url);
        }
        startActivity(intent);
    }


    /**
     * The dialog is built on first use with the localized "uploading" text and is shown again on
     * each later save.
     */
    public final void showUploadingDialog() {
        if(uploadingDialog == null) {
            uploadingDialog = (new LoadingDialog(this, LanguageUtil.getString("uploading", R.string.uploading)));
        }
        uploadingDialog.show();
    }


    public final void onPrepareData(){
    }

    public final TextWatcher createDescWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {
                // Caps the description at 2000 characters. Example: a paste that makes 2050
                // characters shows the toast, keeps the first 2000, and moves the cursor to the
                // end. The setText call runs this watcher again, but 2000 is not above the limit,
                // so it does not loop.
                int count = 2000;
                if(s.length() > count){
                    ToastUtil.showLong(UpdatePostActivity.this.getApplicationContext(),LanguageUtil.getString("enterLimit", R.string.enterLimit));
                    String newStr = s.toString().substring(0, count);
                    descEditText.setText(newStr);
                    descEditText.setSelection(newStr.length());
                }
            }
        };
    }


    /**
     * Uses the description field's window token. It returns the result of hideSoftInputFromWindow,
     * or false when no input method service is available.
     */
    public boolean hideKeyboard() {
        InputMethodManager inputMethodManager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (inputMethodManager != null)
            return inputMethodManager.hideSoftInputFromWindow(descEditText.getWindowToken(), 0);
        return false;
    }

    /**
     * Reads the Parcelable extra "detail_beans". Without that extra, detailBean stays null.
     */
    public final void readIntentData(){
        detailBean =
                (DetailPageBean) getIntent().getParcelableExtra("detail_beans");


    }
}
