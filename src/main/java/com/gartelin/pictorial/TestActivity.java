/*
 * Test screen whose buttons open settings, privacy and agreement pages, read the provider's image
 * list, turn the feature preference off or close the screen. onCreate registers one
 * ContentObserver on four provider URIs and onDestroy removes it, so changes are logged only while
 * the activity lives. Button work runs on new threads; pullImgs reads every row of the image list
 * into ImageItem objects and passes each click text through getClickText, which returns an empty
 * string once the preference is off.
 */
package com.gartelin.pictorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import com.gartelin.pictorial.http.img.Img;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.provider.PictorialProvider;

import java.util.List;
import java.util.Random;

import unnamed.ImageItem;
import unnamed.Logger;
import unnamed.Prefs;
import unnamed.SettingsLauncher;
import unnamed.StringUtil;
import unnamed.TaskExecutor;

/**
 * pictorial版本测试主程序
 */
public class TestActivity extends Base92Activity implements View.OnClickListener {
    public static final String TAG2 = "TestActivity";

    /**
     * Null between onDestroy and the next onCreate; onDestroy checks it so the observer is
     * unregistered only once.
     */
    private ChangeObserver mContentObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_test_activity);

        findViewById(R.id.launch_home_activity).setOnClickListener(this);
        findViewById(R.id.launch_setting_activity).setOnClickListener(this);
        findViewById(R.id.pull_imgs).setOnClickListener(this);
        findViewById(R.id.close_hk_switch).setOnClickListener(this);
        findViewById(R.id.launch_privacy).setOnClickListener(this);
        findViewById(R.id.launch_userageement).setOnClickListener(this);
        findViewById(R.id.print_data).setOnClickListener(this);

        // A null Handler makes onChange run on an arbitrary background thread rather than the main
        // thread, so the callback must not touch views.
        mContentObserver = new ChangeObserver(null);
        // notifyForDescendants is false, so only changes notified on these exact URIs, not on
        // child URIs, reach the observer.
        getContentResolver().registerContentObserver(PictorialProvider.IMAGE_LIST_URI, false, mContentObserver);
        getContentResolver().registerContentObserver(PictorialProvider.UNLOCK_NOTIFICATION_URI, false, mContentObserver);
        getContentResolver().registerContentObserver(PictorialProvider.POPBACK_ANIMATION_URI, false, mContentObserver);
        getContentResolver().registerContentObserver(PictorialProvider.AUTO_PLAY_URI, false, mContentObserver);
    }

    @Override
    public void onDestroy() {
        if (mContentObserver != null) {
            // Unregistered before super.onDestroy so the resolver no longer holds the observer
            // once the activity is gone.
            getContentResolver().unregisterContentObserver(mContentObserver);
            mContentObserver = null;
        }
        super.onDestroy();
    }

    /**
     * 监听器
     */
    public static class ChangeObserver extends ContentObserver {

        public ChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri) {
            super.onChange(selfChange, uri);
            // Only logs; uri is null-checked because the parameter is nullable.
            Logger.debug(TAG2, "selfChange:" + selfChange + " uri: " + (uri == null ? "" : uri.toString()));
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.launch_home_activity:
                launchEmptyTask(getPackageName() + ".pictorial.action.START_PICTURE_MODE");
                // Finishes this screen 1000 ms later through a task posted to the decor view,
                // which runs on the main thread.
                getWindow().getDecorView().postDelayed(new TaskExecutor.Task() {
                    @Override
                    public void rundo() {
                        TestActivity.this.finish();
                    }
                }, 1000);
                break;
            case R.id.launch_setting_activity:
                SettingsLauncher.openSettings(this, this, false);
                break;
            case R.id.launch_privacy:
                launchIntentAction("android.intent.action.PICTORIAL_PRIVACYSTATEMENT");
                break;
            case R.id.launch_userageement:
                launchIntentAction("android.intent.action.PICTORIAL_USERAGREEMENT");
                break;
            case R.id.pull_imgs:
                pullImgs();
                break;
            case R.id.close_hk_switch:
                // Turns the pictorial preference off, after which getClickText returns an empty
                // string for every row pullImgs reads.
                Prefs.setPictorialEnabled(getApplicationContext(), false);
                break;
            case R.id.print_data:
                runEmptyTask();
                break;
            default:
                // Only the seven ids registered in onCreate are handled; any other view given this
                // listener ends in this exception.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    public final void launchEmptyTask(String action) {
        new Thread(new TaskExecutor.Task() {
            @Override
            public void rundo() {
            }
        }).start();
    }

    public final void runEmptyTask() {
        new Thread(new TaskExecutor.Task() {
            @Override
            public void rundo() {
            }
        }).start();
    }

    /**
     * Starts the activity for the action from a worker thread; setPackage limits resolution to
     * this app, and SINGLE_TOP reuses an instance already on top instead of stacking a copy.
     */
    public final void launchIntentAction(String action) {
        new Thread(new TaskExecutor.Task() {
            @Override
            public void rundo() {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setAction(action);
                intent.setPackage(TestActivity.this.getPackageName());
                TestActivity.this.startActivity(intent);
            }
        }).start();
    }

    /**
     * Queries the whole image list off the main thread and maps each row's columns onto an
     * ImageItem; try-with-resources closes the cursor on every path.
     */
    public final void pullImgs() {
        new Thread(new Runnable() {
            // Range is suppressed for getColumnIndex, which returns -1 when a column is absent.
            @SuppressLint("Range")
            @Override
            public void run() {
                try (Cursor cursor = TestActivity.this.getContentResolver().query(PictorialProvider.IMAGE_LIST_URI, null, null, null, null)) {
                    // query returns null when no provider answers or the provider returns no
                    // cursor; that case is logged and the thread ends.
                    if (cursor == null) {
                        Logger.warn(TAG2, "pullImgs cursor is null,no data");
                        return;
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            ImageItem imageItem = new ImageItem();
                            imageItem.setImageId(cursor.getString(cursor.getColumnIndex("imageId")));
                            imageItem.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
                            imageItem.setGroupType(cursor.getInt(cursor.getColumnIndex("groupType")));
                            imageItem.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                            imageItem.setFileUri(Uri.parse(cursor.getString(cursor.getColumnIndex("fileUri"))));
                            // clickText is resolved with the application context, so empty text
                            // becomes more and any text becomes an empty string while the feature
                            // is off.
                            imageItem.setClickText(resolveClickText(TestActivity.this,
                                    TestActivity.this.getApplicationContext(),
                                    cursor.getString(cursor.getColumnIndex("clickText"))));
                            imageItem.setCopyrightDesc(cursor.getString(cursor.getColumnIndex("copyrightDesc")));
                            imageItem.setWebUrl(cursor.getString(cursor.getColumnIndex("webUrl")));
                            // extra is not read from a column; it is always set to an empty
                            // string.
                            imageItem.setExtra("");
                            imageItem.setDeepLink(cursor.getString(cursor.getColumnIndex("deepLink")));
                            imageItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                            imageItem.setContent(cursor.getString(cursor.getColumnIndex("content")));
                            imageItem.setTitleColor(cursor.getString(cursor.getColumnIndex("titleColor")));
                            imageItem.setTitleSize(cursor.getInt(cursor.getColumnIndex("titleSize")));
                            imageItem.setContentSize(cursor.getInt(cursor.getColumnIndex("contentSize")));
                            imageItem.setContentColor(cursor.getString(cursor.getColumnIndex("contentColor")));
                            imageItem.setViewButtonBackground(cursor.getInt(cursor.getColumnIndex("viewButtonBackground")));
                            imageItem.setViewButtonPressedId(cursor.getInt(cursor.getColumnIndex("viewButtonPressedId")));
                            imageItem.setViewButtonSize(cursor.getInt(cursor.getColumnIndex("viewButtonSize")));
                            imageItem.setViewButtonColor(cursor.getString(cursor.getColumnIndex("viewButtonColor")));
                            imageItem.setViewButtonMarginLeft(cursor.getInt(cursor.getColumnIndex("viewButtonMarginLeft")));
                            imageItem.setRecommendDesc(cursor.getString(cursor.getColumnIndex("recommendDesc")));
                        } while (cursor.moveToNext());
                    } else {
                        Logger.warn(TAG2, "pullImgs moveToFirst return false");
                    }
                } catch (Exception e) {
                    // Any error, including one from a single row, is logged and ends the loop, so
                    // the rows after it are not read.
                    Logger.error(TAG2, "query exception", e);
                }
            }
        }).start();
    }

    /**
     * @param context
     * @param finalClickText
     * @return 点击文案；开关关闭时返回空字符
     */
    public final String getClickText(Context context, String finalClickText) {
        // While enabled, empty text becomes the default more, e.g. an empty string gives more and
        // Shop stays Shop; while disabled, an empty string is returned whatever the input.
        if (Prefs.isPictorialEnabled(context, true)) {
            return  StringUtil.isEmpty(finalClickText) ? "more" : finalClickText;
        }
        Logger.debug(TAG2, "getClickText false");
        return "";
    }

    public static String resolveClickText(TestActivity testActivity, Context applicationContext, String string) {
        // Static bridge that calls getClickText on the given activity with applicationContext.
        return testActivity.getClickText(applicationContext, string);
    }

    /**
     * Picks a random image ID from the list, or returns 0 for a null or empty list.
     */
    public final String pickRandomImageId(List<Img> imgs) {
        if (imgs != null && imgs.size() > 0) {
            int pos = 0;
            // A single element skips Random and uses index 0; for n elements nextInt(n) gives 0 to
            // n-1, e.g. 3 images give index 0, 1 or 2.
            if (imgs.size() - 1 > 0) {
                pos = new Random().nextInt(imgs.size());
            }
            if (imgs.size() > pos) {
                return imgs.get(pos).imageId;
            }
        }
        return "0";
    }
}
