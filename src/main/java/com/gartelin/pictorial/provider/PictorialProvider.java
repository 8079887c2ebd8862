/*
 * Serves a content provider whose URIs a static UriMatcher turns into separate behaviours. These
 * are plain SQLite access to the detail-page table, one-row MatrixCursors built on the fly for UI
 * flags, delegated list queries, and insert-only commands that report events or open a link. A
 * buried-point insert looks up the stored detail-page record for an image id and sends the event
 * to several trackers and reporters. A deeplink insert looks up the same record and passes its
 * link fields to startDeeplink. The database handle is set in onCreate and shared by delete,
 * insert, query and update, while counters, the current image id and the lock-screen activity live
 * in static AppFlags fields.
 */
package com.gartelin.pictorial.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ui.MagazineWebviewActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppContext;
import unnamed.AppFlags;
import unnamed.DatabaseProvider;
import unnamed.DetailPageBeanStore;
import unnamed.EventTracker;
import unnamed.ExposureReport;
import unnamed.ImageStrategy;
import unnamed.ImageStrategyProvider;
import unnamed.KeyguardDismissHelper;
import unnamed.LinkLauncher;
import unnamed.LogUtil;
import unnamed.ObjectUtil;
import unnamed.Prefs;
import unnamed.ReportItem;
import unnamed.ReportManager;
import unnamed.StringUtil;
import unnamed.VideoListProvider;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PictorialProvider extends ContentProvider {
    public static final String TAG = "PictorialProvider";
    public static final String KEY_AUTO_PLAY = "oplus_customize_pictorial_auto_play"; // 动态壁纸开关
    public static final String KEY_VERSION_CODE = "oplus_customize_pictorial_version_code";// 壁纸版本号
    public static final String KEY_SWIPE_LEFT_DISPLAY = "swipe_left_display_content";
    public static final String KEY_UPDATE_SOURCE = "pictorial_update_source";
    public static final String AUTHORITY = "com.cyberia.gartelin.data.provider";
    public static final String AUTHORITY_URI = "content://" + AUTHORITY;

    /**
     * Codes returned by URI_MATCHER.match and switched on in insert and query; codes 2 and 3 are
     * registered but have no case in either switch.
     */
    public static final int MATCH_DETAIL_PAGE = 0;
    public static final int MATCH_IMAGE_LIST = 1;
    public static final int MATCH_UNLOCK_NOTIFICATION = 2;// 解锁通知开关
    public static final int MATCH_POPBACK_ANIMATION = 3;// 解锁动画开关
    public static final int MATCH_BURIED_POINT = 4;
    public static final int MATCH_DEEPLINK_CLICK = 5;
    public static final int MATCH_MESSAGE_VIEW = 6;
    public static final int MATCH_HOLIDAY_SWITCH = 7;
    public static final int MATCH_VIDEO_LIST = 8;

    /**
     * IMAGE_LIST_URI, BURIED_POINT_URI, DEEPLINK_CLICK_URI, MESSAGE_VIEW_SHOW_URI and
     * VIDEO_LIST_URI use registered paths. USE_PICTORIAL_URI is not registered and is recognised
     * only by direct equality in query.
     */
    public static final Uri IMAGE_LIST_URI = Uri.parse(AUTHORITY_URI + "/keyguard_image_list");
    public static final Uri USE_PICTORIAL_URI = Uri.parse(AUTHORITY_URI + "/keyguard_use_pictorial");
    public static final Uri UNLOCK_NOTIFICATION_URI = Uri.parse(AUTHORITY_URI + "/keyguard_unlock_notification");
    public static final Uri POPBACK_ANIMATION_URI = Uri.parse(AUTHORITY_URI + "/keyguard_popback_animation_show");
    public static final Uri BURIED_POINT_URI = Uri.parse(AUTHORITY_URI + "/keyguard_buried_point");
    public static final Uri MAIN_SWITCH_URI = Uri.parse(AUTHORITY_URI + "/keyguard_pictorial_main_switch_uri");
    public static final Uri MOBILE_DATA_SWITCH_URI = Uri.parse(AUTHORITY_URI + "/keyguard_pictorial_mobile_data_switch_uri");
    public static final Uri DEEPLINK_CLICK_URI = Uri.parse(AUTHORITY_URI + "/keyguard_pictorial_deeplink_click");
    public static final Uri AUTO_PLAY_URI = Uri.parse(AUTHORITY_URI + "/keyguard_oplus_pictorial_auto_play_uri");// 动态壁纸开关
    public static final Uri LEFT_SWIPE_SWITCH_URI = Uri.parse(AUTHORITY_URI + "/keyguard_pictorial_left_swipe_switch_uri");// 是否需要左划引导
    public static final Uri MESSAGE_VIEW_SHOW_URI = Uri.parse(AUTHORITY_URI + "/keyguard_message_view_show");
    public static final Uri BANNER_SWITCH_URI = Uri.parse(AUTHORITY_URI + "/keyguard_pictorial_banner_switch_uri");
    /**
     * Uses a different authority from AUTHORITY, so this provider's matcher never resolves it.
     */
    public static final Uri USER_INFO_URI = Uri.parse("content://com.gartelin.hkprovider/user_info");
    public static final Uri VIDEO_LIST_URI = Uri.parse(AUTHORITY_URI + "/keyguard_video_list");// 视频列表

    public SQLiteDatabase database;
    /**
     * Built with code -1, so a URI matching none of the paths in the static block returns -1 and
     * falls through every switch below.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(-1);

    /**
     * Reference point for the one-second window in isClickAllowed, compared against
     * System.currentTimeMillis.
     */
    public long lastClickTime = 0;
    // Keeps the keyguard dismiss callback reachable; the scene gate only holds it weakly.
    private KeyguardDismissHelper.DismissCallback dismissCallback;

    static {
        // Only these paths resolve; unlock-notification and popback-animation queries therefore
        // give a null cursor, and their inserts return an id of 0.
        URI_MATCHER.addURI(AUTHORITY, "table_detailpagebean2", MATCH_DETAIL_PAGE);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_image_list", MATCH_IMAGE_LIST);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_unlock_notification", MATCH_UNLOCK_NOTIFICATION);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_popback_animation_show", MATCH_POPBACK_ANIMATION);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_buried_point", MATCH_BURIED_POINT);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_pictorial_deeplink_click", MATCH_DEEPLINK_CLICK);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_message_view_show", MATCH_MESSAGE_VIEW);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_holiday_wallpaper_switch", MATCH_HOLIDAY_SWITCH);
        URI_MATCHER.addURI(AUTHORITY, "keyguard_video_list", MATCH_VIDEO_LIST);
    }

    @Override
    public boolean onCreate() {
        // All four data methods use this shared handle; the framework runs onCreate before routing
        // any of them to the provider.
        database = DatabaseProvider.getDatabase(getContext());
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        LogUtil.debug(TAG, "delete uri:" + uri + " selection: " + selection + " selectionArgs:" + joinSelectionArgs(selectionArgs));
        // The URI is not matched, so every delete hits the detail-page table with the caller's
        // selection; SQLiteDatabase deletes all rows when selection is null.
        return database.delete("table_detailpagebean2", selection, selectionArgs);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        LogUtil.debug(TAG, "imageStratergy insert " + " uri:" + uri + " values:" + (values != null ? values.toString() : ""));
        // Stays 0 for command-style inserts, so the returned URI is the input URI with /0
        // appended. For the table case it is the new row id, or -1 when SQLiteDatabase.insert
        // fails, giving for example .../table_detailpagebean2/-1.
        long result = 0;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_DETAIL_PAGE:
                result = database.insert("table_detailpagebean2", null, values);
                break;
            case MATCH_BURIED_POINT:
                // Reports only; nothing is written to the database for this URI.
                handleBuriedPoint(values);
                break;
            case MATCH_DEEPLINK_CLICK:
                handleDeeplink(getContext(), values);
                break;
            // These paths match, but an insert on them does nothing beyond returning the /0 URI.
            case MATCH_IMAGE_LIST:
            case MATCH_MESSAGE_VIEW:
            case MATCH_HOLIDAY_SWITCH:
            default:
                break;
        }
        return ContentUris.withAppendedId(uri, result);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable
            String[] selectionArgs, @Nullable String sortOrder) {
        LogUtil.debug(TAG, "[imageStratergy]query uri:" + uri + " selection: " + selection + " selectionArgs:"
                + joinSelectionArgs(selectionArgs) + " sortOrder:" + sortOrder);
        // Left null for unmatched URIs and for registered codes with no case here.
        Cursor cursor = null;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_DETAIL_PAGE:
                cursor = database.query("table_detailpagebean2", projection, selection, selectionArgs,
                        null, null, sortOrder, null);
                break;
            case MATCH_IMAGE_LIST:
                // Only the first selection arg decides, compared case-insensitively. Null or empty
                // args default to "1", so such a query also finishes the lock-screen activity,
                // while "0" leaves it running.
                if ("1".equalsIgnoreCase(selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : "1")) {
                    //当前是主标页锁屏，强制关闭锁屏
                    Activity activity = AppFlags.lockScreenActivity;
                    if (activity != null) {
                        activity.finish();
                    }
                }
                // The full selectionArgs array, including the flag read above, is passed on to the
                // image-list query.
                cursor = ImageStrategyProvider.get().queryImageList(getContext(), selectionArgs);
                break;
            case MATCH_MESSAGE_VIEW:
                cursor = createEntryIconCursor();
                break;
            case MATCH_HOLIDAY_SWITCH:
                cursor = createHolidaySwitchCursor();
                break;
            case MATCH_VIDEO_LIST:
                cursor = VideoListProvider.getInstance().queryVideoList(getContext());
                break;
        }
        // Checked after the switch by exact URI equality, so the guide cursor replaces the
        // switch's result, which is null for this unregistered path anyway. Each such query raises
        // the stored guide count by one, e.g. 4 becomes 5, starting from 0 when unset.
        if (ObjectUtil.equal(uri, USE_PICTORIAL_URI)) {
            Cursor guideCursor = createGuideCursor();
            Prefs.setGuideQueryCount(getContext(), Prefs.getGuideQueryCount(getContext(),0) + 1);
            return guideCursor;
        }
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable
            String[] selectionArgs) {
        int result = 0;
        try {
            // Like delete, the URI is ignored; any SQLite exception is caught and the call reports
            // 0 rows updated.
            result = database.update("table_detailpagebean2", values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug(TAG, "update uri:" + uri + " selection: " + selection + " selectionArgs:" + joinSelectionArgs(selectionArgs) + " values:" + (values != null ? values.toString() : "") + " result:" + result);
        return result;
    }

    /**
     * Builds a string for log lines only; {"a", null} becomes "[a][null]" and a null array becomes
     * an empty string.
     */
    public final String joinSelectionArgs(String[] selectionArgs) {
        StringBuilder builder = new StringBuilder();
        if (selectionArgs == null) {
            return builder.toString();
        }
        for (String arg : selectionArgs) {
            builder.append("[").append(arg).append("]");
        }
        return builder.toString();
    }

    @SuppressLint("Range")
    public final DetailPageBean getDetailPageBean(Context context, String imgId) {
        // Returns null when no stored record has this image id, which every caller below checks.
        return DetailPageBeanStore.findByImageId(context, imgId);
    }

    public final void handleBuriedPoint(ContentValues values) {
        LogUtil.debug(TAG, "buriedShow...");
        if (values == null) {
            LogUtil.error(TAG, "buriedShow values is empty");
            return;
        }
        // Expects the keys "category", "imageId" and "eventname", all as strings.
        String category = values.getAsString("category");
        String imageId = values.getAsString("imageId");
        // Set before validation, so an event rejected for a missing category or event name still
        // updates the current image id.
        AppFlags.currentImageId = imageId;
        String eventName = values.getAsString("eventname");
        if (StringUtil.isEmpty(category) || StringUtil.isEmpty(imageId)
                || StringUtil.isEmpty(eventName)) {
            LogUtil.error(TAG, "buriedShow params error,category:" + category + " imageId:" + imageId + " eventName:" + eventName);
            return;
        }
        // Category "10000" handles only "show" and "10001" only "click"; every other combination
        // is logged and dropped.
        if ("10000".equals(category)) {// 普通
            if ("show".equals(eventName)) {
                // A missing record is tolerated: the show is still reported with image type "1"
                // and no link details.
                DetailPageBean pageBean = getDetailPageBean(getContext(), imageId);

                Map<String, Object> map = new HashMap<>();
                if (pageBean != null) {
                    map.put("image_type", pageBean.imageType);
                }
                map.put("normal", imageId);
                EventTracker.getInstance().trackShow(map);
                // Image type falls back to "1" when the record is missing or its type is empty.
                EventTracker.getInstance().trackImageShow(imageId, pageBean != null && !StringUtil.isEmpty(pageBean.imageType) ? pageBean.imageType : "1");

                ImageStrategy hkPassiveStatus = ImageStrategyProvider.get();
                // The show is recorded with a fixed passive lock-screen source and then committed
                // right away.
                hkPassiveStatus.recordShow(AppContext.get(), imageId, "source_from_passive_lock_screen");
                hkPassiveStatus.commitShow();

                ReportItem itemBuilder = new ReportItem();
                if (pageBean != null) {
                    // clickType 0 reports the deeplink and any other value the click URL;
                    // clickable is "1" whenever the record has non-empty content.
                    String urlOrDeepLink = pageBean.clickType == 0 ? pageBean.deepLink : pageBean.clickurl;
                    boolean isNeedClick = !StringUtil.isEmpty(pageBean.content);
                    itemBuilder.setLink(urlOrDeepLink)
                            .setClickable(isNeedClick ? "1" : "0")
                            .setImageType(StringUtil.isEmpty(pageBean.imageType) ? "1" : pageBean.imageType)
                            .setImageId(imageId)
                            .setAuthorId(pageBean.authorId)
                            .setAlbumId(String.valueOf(pageBean.getAlbumId()))
                            .setRecExt(pageBean.getRecExt());
                } else {
                    itemBuilder.setImageType("1").setImageId(imageId);
                }
                // Counted before the report is sent, whether or not a record was found.
                AppFlags.passiveShowCount++;
                ReportManager.getInstance().reportShow("normal", itemBuilder.build());

                // Uses the record's imageType as stored, even if empty, and falls back to "1" and
                // album 0 only when there is no record; the source is fixed to "100".
                new ExposureReport().setImageId(imageId).setImageType(pageBean != null ? pageBean.imageType : "1").setAlbumId(pageBean != null ? pageBean.getAlbumId() : 0).setSource("100").send();

            } else {
                LogUtil.warn(TAG, "not support eventName,category:" + category + " imageId:" + imageId + " eventName:" + eventName);
            }
        } else if ("10001".equals(category)) {// 广告
            if ("click".equals(eventName)) {//点击
                // Unlike the show path, a missing record stops the click report entirely.
                DetailPageBean dbb = getDetailPageBean(getContext(), imageId);
                if (dbb == null) {
                    LogUtil.warn(TAG, "not support ImageResource imageId:" + imageId + " eventName:" + eventName);
                } else {
                    // Types 1, 2 and 0 map to url, webview and deeplink tracking. Any other value
                    // tracks nothing here but still produces the click report below.
                    switch (dbb.clickType) {
                        case 1://url
                            EventTracker.getInstance().trackClick("normal", "click_url", imageId, dbb.imageType);
                            break;
                        case 2://网页
                            EventTracker.getInstance().trackClick("normal", "click_webview", imageId, dbb.imageType);
                            break;
                        case 0://deeplink
                            EventTracker.getInstance().trackClick("normal", "click_deeplink", imageId, dbb.imageType);
                            break;
                    }
                    String urlOrDeepLink = dbb.clickType == 0 ? dbb.deepLink : dbb.clickurl;
                    // Clickable needs a non-zero moreType, a subtitle and at least one of the two
                    // links. For example, moreType 1 with a subtitle and only clickurl set gives
                    // "1", while moreType 0 always gives "0".
                    boolean isValid = (dbb.moreType != 0 && !StringUtil.isEmpty(dbb.subTitle) && (!StringUtil.isEmpty(dbb.deepLink) || !StringUtil.isEmpty(dbb.clickurl)));
                    ReportManager.getInstance().reportClick("normal", new ReportItem()
                        .setType("Advertisement")
                        .setLink(urlOrDeepLink)
                        .setClickable(isValid ? "1" : "0")
                        .setImageType(!StringUtil.isEmpty(dbb.imageType) ? dbb.imageType : "1")
                        .setImageId(imageId)
                        .setAuthorId(dbb.authorId)
                        .setAlbumId(String.valueOf(dbb.getAlbumId()))
                        .setRecExt(dbb.getRecExt())
                        .build());
                }
            } else {
                LogUtil.warn(TAG, "not support eventName,category:" + category + " imageId:" + imageId + " eventName:" + eventName);
            }
        } else {
            LogUtil.warn(TAG, "not support category:" + category + " imageId:" + imageId + " eventName:" + eventName);
        }
    }

    public final void handleDeeplink(final Context context, ContentValues values) {
        LogUtil.debug(TAG, "dplink");
        // Both a null context and null values end the call silently apart from a log line.
        if (values == null || context == null) {
            LogUtil.error(TAG, "ContentValues is empty or context is empty");
            return;
        }
        final String imgId = values.getAsString("imageId");
        if(StringUtil.isEmpty(imgId)){
            LogUtil.error(TAG, "imageId is empty !");
            return;
        }
        final DetailPageBean detailPageBean = getDetailPageBean(context,
                imgId);
        // A missing record is only logged; no activity or link is opened.
        if (detailPageBean == null) {
            LogUtil.error(TAG, " imgId error,can not find in db! imgId:" + imgId);
        } else {
            startDeeplink(context, detailPageBean.deepLink, detailPageBean.clickurl, imgId, detailPageBean.clickType, detailPageBean.imageType);
        }

    }

    /**
     * True when at least 1000 ms separate now from lastClickTime, in either direction because of
     * abs. For example, last 5000 and now 5600 give 600 and false, while now 6000 gives true.
     */
    public final boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        return Math.abs(now - lastClickTime) >= 1000;
    }

    public final void startDeeplink(final Context context, final String dplink, final String url,
                               final String imgId, final int clickType,final String itemType) {
        if (context == null) {
            LogUtil.debug(TAG, "context is empty");
            return;
        }
        try {
            if (clickType == 2) { // 是否是网页
                // FLAG_ACTIVITY_NEW_TASK is needed because a provider's context is not an
                // Activity; the url extra is passed even when null.
                Intent intent = new Intent(context, MagazineWebviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_url", url);
                context.startActivity(intent);
                EventTracker.getInstance().trackClick("normal", "click_webview", imgId, itemType);
            } else {
                // These deeplinks open without dismissing the keyguard; the result of openDeeplink
                // is not checked, and the click is tracked either way.
                if (!StringUtil.isEmpty(dplink) && clickType == 0 && dplink.contains("hkmagazine://")) {
                    LinkLauncher.openDeeplink(context, dplink);
                    EventTracker.getInstance().trackClick("normal", "click_deeplink", imgId, itemType);
                } else {
                    // The callback is stored in the field before being wrapped, so the weak
                    // reference stays resolvable until a later call replaces the field.
                    PictorialApp.getSharedHelper().dismissKeyguard(context, KeyguardDismissHelper.DismissReason.SYSTEMUI_START_THIRD_OR_BROWSER, new WeakReference<>(dismissCallback = new KeyguardDismissHelper.DismissCallback() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onDismissed() {
                            // Tries the deeplink only for clickType 0 with a non-empty link, then
                            // falls back to the URL if it is absent or fails. Type 1 therefore
                            // always goes straight to the URL and is tracked as a URL click.
                            boolean result = false;
                            if (!StringUtil.isEmpty(dplink) && clickType == 0) {
                                result = LinkLauncher.openDeeplink(context, dplink);
                            }
                            if (result) {
                                EventTracker.getInstance().trackClick("normal", "click_deeplink", imgId, itemType);
                            } else {
                                result = LinkLauncher.openUrl(context, url);// 再次打开
                                EventTracker.getInstance().trackClick("normal", "click_url", imgId, itemType);
                            }
                            // Reached only when both the deeplink attempt, if any, and the URL
                            // attempt returned false.
                            if (!result) {
                                LogUtil.error(TAG, "startDeeplink failed, url:" + url + " dplink: " + dplink);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }));
                }
            }
        } catch (Throwable e) {
            // Any error from building or starting the intent, or from the dismiss request, is
            // logged and swallowed, so the insert still returns normally.
            LogUtil.exception(TAG, "startDeeplink Throwable", e);
        }
    }

    /**
     * One row holds the left-swipe guide text and a size of 16. Any failure, such as a missing
     * context or resource, returns null instead of throwing to the caller.
     */
    public final Cursor createGuideCursor() {
        try {
            String[] cs = new String[]{"guide_content", "guide_size"};
            MatrixCursor matrixCursor = new MatrixCursor(cs);
            matrixCursor.addRow(new Object[]{getContext().getResources().getString(R.string.swipeLeftMore),
                    16});// 左划引导文案
            return matrixCursor;
        } catch (Throwable throwable) {
            return null;
        }
    }

    public final Cursor createEntryIconCursor(){
        try {
            // Both columns carry the same drawable resource id as an integer; the capacity of 2 is
            // only an initial size, and one row is added.
            String cs[]  = new String[]{"entryImageId", "entryImageIdBottom"};
            MatrixCursor matrixCursor = new MatrixCursor(cs, 2);
            matrixCursor.addRow(new Object[]{R.drawable.kgd_pictorial_affordance_icon,
                    R.drawable.kgd_pictorial_affordance_icon});
            return matrixCursor;
        } catch (Throwable throwable) {
            return null;
        }
    }
    public final Cursor createHolidaySwitchCursor() {
        try {
            // Defaults to on when the preference is unset and is exposed as 1 or 0 in a
            // single-column, single-row cursor.
            boolean useHoliday = Prefs.isHolidaySwitchOn(getContext(),true);
            String columnNames [] = {"gartelin_holiday_switch_value"};
            MatrixCursor matrixCursor = new MatrixCursor(columnNames, 1);
            matrixCursor.addRow(new Object[]{useHoliday ? 1 : 0});
            return matrixCursor;
        } catch (Throwable throwable) {
            return null;
        }
    }
}
