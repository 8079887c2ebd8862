/*
 * Shows a guide screen where the user gathers wallpapers into a horizontal carousel and, on
 * confirm, hands them to an upload manager. onCreate can close at once: when a skip check says so,
 * or when the no-prompt preference is set, in which case the incoming wallpaper is either uploaded
 * without any UI (if the user confirmed last time) or dropped. Otherwise a layout is picked by
 * font scale and language, the views are wired, and uploadBeans is seeded with placeholder items.
 * EventBus events insert picked images before the trailing add button or delete items. All
 * preference writes and the upload finishing work go through one static single-thread executor, so
 * they run in the order they were submitted.
 */
package com.gartelin.pictorial.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.detainment.SelectWallpaperPreviewActivity;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventDeleteUploadBean;
import com.gartelin.pictorial.ninetwo.events.EventSelectImg;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContext;
import unnamed.BlockIndexs;
import unnamed.CarouselAdapter;
import unnamed.CarouselRefresher;
import unnamed.CarouselUploadManager;
import unnamed.ClickUtils;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.DisplayMode;
import unnamed.EventBuilder;
import unnamed.EventReporter;
import unnamed.LanguageUtils;
import unnamed.LanguageUtil;
import unnamed.LockWallpaperManager;
import unnamed.LogUtil;
import unnamed.NavigationBarUtils;
import unnamed.Prefs;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.UserManager;
import unnamed.WallpaperSettings;
import unnamed.WallpaperSettingsProvider;
import unnamed.WallpaperSwitchRecorder;
import unnamed.WallpaperUtils;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

public class PictorialGuideActivity extends Base92Activity implements View.OnClickListener {
    private static final String TAG = "PictorialGuideActivity";
    public COUIRecyclerView pictureCarousel;
    public List<UploadBean> uploadBeans;
    public CarouselAdapter adapter;
    public String wallpaperPath;
    public int backgroundColor;
    public TextView privacyTextView;
    public COUICheckBox checkBox;
    /**
     * Static, so it outlives this activity instance within the process; onCreate compares it with
     * the current time to close a second no-prompt open that comes within 2000 ms.
     */
    public static long lastClickTime = 0;
    /**
     * A single worker runs tasks one at a time in submission order, so the confirm preference
     * write submitted in onClick always runs before the finishUpload task that confirmUpload
     * submits right after it.
     */
    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Only state value 2 turns the no-prompt preference on; every other state value writes false,
     * so each state change persists a value.
     */
    private void handleCheckState(COUICheckBox checkBox, int checkState) {
        if (checkState == 2) {
            setNoPromptEnabled(true);
        } else {
            setNoPromptEnabled(false);
        }
    }

    /**
     * Clears the lock wallpaper manager's stored wallpaper by passing empty strings and zeros; the
     * emitter is unused, and the only caller is the Observable.create in finishUpload.
     */
    public static void resetWallpaperSettings(ObservableEmitter<Object> emitter) throws Exception {
        LockWallpaperManager.getInstance().updateWallpaper(AppContext.get(), "", 0, "", 0);
    }

    /**
     * Runs on the background executor used by uploadWallpapers, never on the main thread. The
     * display mode is read once, before the reset below, and both branches use that reading.
     */
    private void finishUpload(List<UploadBean> uploadBeans) {
        WallpaperSettings userSettings = WallpaperSettingsProvider.get();
        if (userSettings.getDisplayMode() != DisplayMode.SHOW_ORIGIN) {
            WallpaperSwitchRecorder.INSTANCE.start();
            WallpaperUtils.resetLockWallpaper(AppContext.get());
            WallpaperSwitchRecorder.INSTANCE.end();
        } else {
            WallpaperSwitchRecorder.INSTANCE.skip();
        }
        // Re-stores the current pictorial flag unchanged, reading false when it was never set, and
        // passes 7 as the extra argument.
        boolean pictorialEnabled = Prefs.isPictorialEnabled(getApplicationContext(), false);
        Prefs.setPictorialEnabled(getApplicationContext(), pictorialEnabled, 7);

        // When not already in origin mode, sets the static switch flags so that only
        // switchToOrigin is true, persists SHOW_ORIGIN, updates the block index for the current
        // user, resets the manager, and clears its stored wallpaper on the io scheduler without
        // waiting for it.
        if (userSettings.getDisplayMode() != DisplayMode.SHOW_ORIGIN) {
            WallpaperSettings.switchToOrigin = true;
            WallpaperSettings.switchToOther = false;
            WallpaperSettings.switchToDefault = false;
            userSettings.setDisplayMode(DisplayMode.SHOW_ORIGIN, true);
            BlockIndexs.getInstance().update(UserManager.getInstance().userId, 1, "个人壁纸操作");
            LockWallpaperManager.getInstance().reset();

            Observable.create(PictorialGuideActivity::resetWallpaperSettings)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
        // The upload queue is cleared first so it holds only this batch; an empty or null list
        // skips the upload, but the refresh below still runs.
        if (uploadBeans != null && !uploadBeans.isEmpty()) {
            CarouselUploadManager.getInstance().clear();
            CarouselUploadManager.getInstance().upload(uploadBeans, wallpaperPath);
        }
        CarouselRefresher.getInstance().refresh();
    }

    @Override
    public String getPageSimpleName() {
        return EventReporter.getInstance().pictorialGuidePage;
    }

    /**
     * Runs on the main thread because it mutates the list the adapter displays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createCollectionEvent(EventSelectImg event) {
        UploadBean item = event.uploadBean;
        if (item != null && item.imgList != null &&
                !item.imgList.isEmpty()) {
            event.uploadBean.imgList.get(0).setType(2);
            event.uploadBean.setWorkType(2);

            // This is the list size, not the last index. The last element is the add button that
            // addPlaceholderItems appends, so the new item goes just before it. Example:
            // [wallpaper(-1), add(1)] has size 2, so the item is inserted at 1, giving [wallpaper,
            // new, add]; with size 1 or 0 it goes to index 0.
            int lastIndex = uploadBeans.size();
            if (lastIndex > 1) {
                uploadBeans.add(lastIndex - 1, event.uploadBean);
            } else {
                uploadBeans.add(0, event.uploadBean);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            scrollToLast();
        }
    }

    /*
    添加按钮（workType 为 1）不可删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteItem(EventDeleteUploadBean event) {
        try {
            if (uploadBeans == null && event.bean == null) {
                return;
            }
            // Positions at or past the end are ignored; a negative position makes get throw, and
            // the catch below absorbs it.
            if(event.position >= uploadBeans.size()){
                return;
            }
            // Refusing workType 1 keeps the add button in the list, which createCollectionEvent
            // depends on when it inserts before the last element.
            if (uploadBeans.get(event.position).getWorkType() == 1) {
                return;
            }
            UploadBean uploadBean = uploadBeans.remove(event.position);
            if (uploadBean != null) {
                adapter.notifyDataSetChanged();
            }
            // Scrolls only when more than one item remains; with just the add button left, the
            // list stays where it is.
            if (uploadBeans.size() > 1) {
                scrollToLast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initRecyclerView() {
        // The adapter is built around this same list instance, so the later add and remove calls
        // on uploadBeans reach it, followed by notifyDataSetChanged.
        if (uploadBeans == null) {
            uploadBeans = new ArrayList<>();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pictureCarousel.setLayoutManager(layoutManager);
        adapter = new CarouselAdapter(this, uploadBeans, (action, position, item) -> {
            if (action == CarouselAdapter.ACTION_ADD) {
                List<UploadBean> originData = adapter.getItems();
                // The limit counts whatever adapter.getItems returns; at 10 or more the picker is
                // not opened and no event is reported.
                if (originData != null && originData.size() >= 10) {
                    Toast.makeText(PictorialGuideActivity.this,
                            LanguageUtil.getString("upload_maximum_ten_wallpapers", R.string.upload_maximum_ten_wallpapers),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                PublishSelectActivity.startForSingleImg(PictorialGuideActivity.this);
                EventReporter.getInstance().report(new EventBuilder().setAction("Choose").setPage(getPageSimpleName()).build());
            } else if (action == CarouselAdapter.ACTION_OTHER) {
                openSlideActivity();
                EventReporter.getInstance().report(new EventBuilder().setAction("Other").setPage(getPageSimpleName()).build());
            } else {
                SelectWallpaperPreviewActivity.launch(PictorialGuideActivity.this, adapter.getWallpaperItems(), position);
            }
        });
        pictureCarousel.setAdapter(adapter);

        final int dimen_10 = DisplayUtil.getDimenPx(this, R.dimen.dp_10);
        final int dimen_24 = DisplayUtil.getDimenPx(this, R.dimen.dp_24);
        // Adds horizontal gaps between items. In left-to-right layout the first item gets 24dp
        // before and 10dp after, middle items 10dp after, and the last item 24dp after;
        // right-to-left mirrors these sides. A single item is index 0, so it takes the first-item
        // gaps, not the last-item ones.
        pictureCarousel.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The adapter position is looked up on every call, so the gaps follow inserts and
                // removals after the next layout pass.
                int index = parent.getChildAdapterPosition(view);
                boolean isRtl = LanguageUtil.isRtl();
                if (index == 0) {
                    if (isRtl) {
                        outRect.set(dimen_10, 0, dimen_24, 0);
                    } else {
                        outRect.set(dimen_24, 0, dimen_10, 0);
                    }
                } else if (index == adapter.getItemCount() - 1) {
                    if (isRtl) {
                        outRect.set(dimen_24, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, dimen_24, 0);
                    }
                } else {
                    if (isRtl) {
                        outRect.set(dimen_10, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, dimen_10, 0);
                    }
                }
            }
        });
    }

    public final void initViews(boolean isPn, float fontScale) {
        pictureCarousel = findViewById(R.id.ry_picture_carousel);
        initRecyclerView();
        privacyTextView = findViewById(R.id.tv_pictorial_guide_privacy);
        setPrivacyLinks(privacyTextView);
        TextView confirm = findViewById(R.id.tv_pictorial_guide_confirm);
        TextView tvCancel = findViewById(R.id.tv_pictorial_guide_cancel);

        // Heights are adjusted only for non-Chinese languages at the default font scale, which is
        // when onCreate uses the other layout.
        if (!isPn && fontScale == 1.0f) {
            try {
                View rlBottom = findViewById(R.id.rl_bottom);
                FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) rlBottom.getLayoutParams();
                // With the navigation bar visible and shorter than 172dp, the bottom area shrinks
                // by the bar's height. Example: 516px for dp_172 and a 126px bar gives 390px; a
                // bar of 516px or more leaves the full 516px.
                int dimen = DisplayUtil.getDimenPx(this, R.dimen.dp_172);
                if (NavigationBarUtils.isNavigationBarHidden()) {
                    bottomLayoutParams.height = dimen;
                } else {
                    int navigationBarHeight = new NavigationBarUtils(this).getNavigationBarHeight(this);
                    if (dimen > navigationBarHeight) {
                        bottomLayoutParams.height = dimen - navigationBarHeight;
                    } else {
                        bottomLayoutParams.height = dimen;
                    }
                }
                rlBottom.setLayoutParams(bottomLayoutParams);

                RelativeLayout rlCenter = findViewById(R.id.rl_center);
                FrameLayout.LayoutParams centerLayoutParams = (FrameLayout.LayoutParams) rlCenter.getLayoutParams();
                // The center area gets a bottom margin equal to the final bottom height, so it
                // ends above the bottom area. The FrameLayout casts assume that parent type, and a
                // failure leaves both views as laid out.
                centerLayoutParams.setMargins(0, 0, 0, bottomLayoutParams.height);
                rlCenter.setLayoutParams(centerLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        checkBox = findViewById(R.id.checkbox);
        checkBox.setOnClickListener(this);
        // Each checkbox state change is persisted through setNoPromptEnabled, which onCreate reads
        // on the next launch.
        checkBox.setOnStateChangeListener((coUICheckBox, i) -> handleCheckState(coUICheckBox, i));

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        confirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // backgroundColor is set in onCreate before initViews runs, so the color applies whenever
        // the navigation bar is shown.
        if (backgroundColor != 0 && !NavigationBarUtils.isNavigationBarHidden()) {
            getWindow().setNavigationBarColor(backgroundColor);
        }
    }

    @Override
    public void setStatusBarStyle() {
        Window window = getWindow();
        // Falls back to the color_fafafa resource while backgroundColor is still 0.
        StatusBarUtil.setStatusBar(window, backgroundColor == 0 ? ContextCompat.getColor(this, R.color.color_fafafa) : backgroundColor, !StatusBarUtil.isDarkMode(this));
    }

    public final void uploadWallpapers(List<UploadBean> uploadBeans) {
        // The toast and recorder call run on the caller's thread, while the settings switch and
        // the upload run later on the background executor.
        Toast.makeText(getApplicationContext(), R.string.toast_added_picture_carousel, Toast.LENGTH_LONG).show();
        WallpaperSwitchRecorder.INSTANCE.record(uploadBeans);
        // The static path is assigned before the task is queued, so it is already in place when
        // finishUpload runs.
        CarouselUploadManager.wallpaperPath = wallpaperPath;
        BACKGROUND_EXECUTOR
                .submit(() -> {
                    finishUpload(uploadBeans);
                });
    }

    public final void setPrivacyLinks(TextView textView) {
        try {
            String allLinks = getResources().getString(R.string.picture_guide_tips);
            // indexOf finds the first occurrence of each label in the tip text. If a label is
            // absent it returns -1, setSpan throws, and the catch leaves the text view unchanged.
            int firstClickableStart = allLinks.indexOf(getString(R.string.user_pro));
            int secondClickableStart = allLinks.indexOf(getString(R.string.user_privacy));
            int firstLength = getString(R.string.user_pro).length();
            int secondLength = getString(R.string.user_privacy).length();

            SpannableStringBuilder builder = new SpannableStringBuilder(allLinks);
            ClickableSpan address1Span = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Rapid repeat taps are ignored, so only one web view opens per burst of taps.
                    if (ClickUtils.isFastClick(view)) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ActivityWebview.class);
                    intent.putExtra("url", new PageFactory().getUserAgreementUrl());
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Only the color is set, without calling super, so the link text is not
                    // underlined.
                    ds.setColor(getColor(R.color.color_3476FF));
                }
            };
            builder.setSpan(address1Span, firstClickableStart, firstClickableStart + firstLength,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ClickableSpan address2Span = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (ClickUtils.isFastClick(view)) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ActivityWebview.class);
                    intent.putExtra("url", new PageFactory().getPrivacyPolicyUrl());
                    startActivity(intent);
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getColor(R.color.color_3476FF));
                }
            };
            builder.setSpan(address2Span, secondClickableStart, secondClickableStart + secondLength,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(builder);
            // LinkMovementMethod is required for the ClickableSpans to receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces [incoming(-1), add(1)] when a wallpaper path was passed in, or just [add(1)] when
     * it was not. The add button always ends up last.
     */
    public final void addPlaceholderItems() {
        if (uploadBeans == null) {
            uploadBeans = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(wallpaperPath)) {
            UploadBean uploadBean = new UploadBean();
            uploadBean.setWorkType(-1);
            uploadBeans.add(uploadBean);
        }
        UploadBean uploadBean = new UploadBean();
        uploadBean.setWorkType(1);
        uploadBeans.add(uploadBean);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void scrollToLast() {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) pictureCarousel.getLayoutManager();
            // Scrolls to the last position, the add button, offset by dp_191 from the start edge.
            // A null or non-linear layout manager throws, and the catch absorbs it.
            layoutManager.scrollToPositionWithOffset(uploadBeans.size() - 1, DisplayUtil.getDimenPx(this, R.dimen.dp_191));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void confirmUpload() {
        // The adapter's wallpaper items are used rather than uploadBeans, and an empty result
        // keeps the screen open with a hint.
        List<UploadBean> datas = adapter.getWallpaperItems();
        if (datas == null || datas.isEmpty()) {
            Toast.makeText(this, LanguageUtil.getString("add_wallpaper_first", R.string.add_wallpaper_first), Toast.LENGTH_SHORT).show();
            return;
        }
        if (adapter != null && adapter.getWallpaperItems() != null) {
            EventReporter.getInstance().report(new EventBuilder().setAction("Yes").setPage(getPageSimpleName()).setValue(String.valueOf(adapter.getWallpaperItems().size())).build());
        }
        uploadWallpapers(datas);
        // The isFinishing check avoids a second finish call when one is already in progress.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            // Back and cancel share this path: they record a false confirm flag, report the No
            // event and close without uploading.
            case R.id.tv_pictorial_guide_cancel: {
                // 记录用户未点击确认
                BACKGROUND_EXECUTOR
                        .submit(new Runnable() {
                            @Override
                            public void run() {
                                Prefs.putBoolean(AppContext.get(),
                                        "file_wallpaper_no_prompt",
                                        "wallpaper_guide_click_confirm",
                                        false);
                            }
                        });
                EventReporter.getInstance().report(new EventBuilder().setAction("No").setPage(getPageSimpleName()).build());
                finish();
                break;
            }
            case R.id.tv_pictorial_guide_confirm: {
                // 记录用户已点击确认
                BACKGROUND_EXECUTOR
                        .submit(new Runnable() {
                            @Override
                            public void run() {
                                Prefs.putBoolean(AppContext.get(),
                                        "file_wallpaper_no_prompt",
                                        "wallpaper_guide_click_confirm",
                                        true);
                            }
                        });
                confirmUpload();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transition is overridden before the skip check, so it also applies to launches that
        // finish at once.
        overridePendingTransition(R.anim.coui_open_slide_enter, 0);

        if (WallpaperUtils.shouldSkipGuide(this)) {
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("wallpaper_uri")) {
            // When the extra is present it is read as a string, and it is logged before use.
            wallpaperPath = intent.getStringExtra("wallpaper_uri");
            LogUtil.d(TAG, "wallpaperPath " + wallpaperPath);
        }

        // 已选择不再提示：2 秒内重复打开直接退出，否则按上次是否确认决定是否直接添加
        boolean noPrompt = Prefs.getBoolean(AppContext.get(), "file_wallpaper_no_prompt",
                "wallpaper_guide_no_prompt", false);
        if (noPrompt) {
            // Example: the first open sees a lastClickTime of 0, so the difference is large and it
            // continues, storing now. A reopen 1500 ms later closes at once, and one at 2500 ms
            // continues again.
            if ((System.currentTimeMillis() - lastClickTime) < 2000) {
                finish();
                return;
            }
            lastClickTime = System.currentTimeMillis();

            boolean preClickConfirm = Prefs.getBoolean(AppContext.get(),
                    "file_wallpaper_no_prompt",
                    "wallpaper_guide_click_confirm",
                    false);
            LogUtil.d(TAG, "preClickConfirm " + preClickConfirm);
            // When the user confirmed last time and a path came in, the incoming wallpaper is
            // queued as a workType -1 item and uploaded with no UI. Either way the activity then
            // closes.
            if (preClickConfirm && !TextUtils.isEmpty(wallpaperPath)) {
                if (uploadBeans == null) {
                    uploadBeans = new ArrayList<>();
                }
                UploadBean uploadBean = new UploadBean();
                uploadBean.setWorkType(-1);
                uploadBeans.add(uploadBean);
                uploadWallpapers(uploadBeans);
            }
            finish();
            return;
        }

        backgroundColor = ContextCompat.getColor(this, R.color.color_fafafa);

        String language = LanguageUtils.getLanguage(this);
        // Matches the language codes case-insensitively; isPn also controls the bottom-area height
        // adjustment in initViews.
        boolean isPn = "CH".equalsIgnoreCase(language) || "TW".equalsIgnoreCase(language) || "zh".equalsIgnoreCase(language);
        float fontScale = getResources().getConfiguration().fontScale;
        // A font scale above 1 always selects the big layout. Otherwise Chinese language tags that
        // contain zh-Hant or zh-TW, and every non-Chinese language, use the other layout, and the
        // remaining Chinese tags use the main layout.
        if (fontScale > 1.0f) {
            setContentView(R.layout.activity_pictorial_guide_big);
        } else {
            if (isPn) {
                String langCode = Locale.getDefault().toLanguageTag();
                if (langCode.contains("zh-Hant") || langCode.contains("zh-TW")) {
                    setContentView(R.layout.activity_pictorial_guide_other);
                } else {
                    setContentView(R.layout.activity_pictorial_guide);
                }
            } else {
                setContentView(R.layout.activity_pictorial_guide_other);
            }
        }
        initViews(isPn, fontScale);
        // Runs after initViews so the adapter exists, and its notify call then shows the
        // placeholders.
        addPlaceholderItems();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent() ");
    }

    public void openSlideActivity() {
        try {
            Intent intent = new Intent(this, PictorialSlideActivity.class);
            // The extras and the scheme data tell the slide screen how it was opened. A failed
            // start is caught, so the guide stays open.
            intent.putExtra("from_source_open_activity", 2);
            intent.putExtra("fromtype_scheme", true);
            intent.setData(Uri.parse("hkmagazine://home"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The write runs on the shared executor, off the main thread, so it is ordered with the other
     * preference writes and upload work.
     */
    public final void setNoPromptEnabled(boolean enabled) {
        BACKGROUND_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Prefs.putBoolean(AppContext.get(), "file_wallpaper_no_prompt",
                        "wallpaper_guide_no_prompt", enabled);
            }
        });
    }
}
