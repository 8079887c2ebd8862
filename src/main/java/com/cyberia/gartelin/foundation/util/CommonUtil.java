package com.cyberia.gartelin.foundation.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.cyberia.gartelin.BuildConfig;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import unnamed.PreferenceUtils;

/**
 * Helpers the Java screens share: click throttling, device and channel ids, media store uris and
 * input checks.
 */
public class CommonUtil {

    /** Taps on the same view closer than this are dropped. */
    public static final long QUICK_CLICK_INTERVAL = 500;
    private static long sLastClickTime;
    private static int sLastClickViewId = View.NO_ID;

    private static final String KEY_DID = "common_device_id";

    /**
     * True when this tap follows the previous one on the same view within QUICK_CLICK_INTERVAL;
     * the caller then ignores it.
     */
    public static boolean isQuickClick(View v) {
        long now = System.currentTimeMillis();
        int id = v == null ? View.NO_ID : v.getId();
        boolean quick = id == sLastClickViewId && now - sLastClickTime < QUICK_CLICK_INTERVAL;
        sLastClickTime = now;
        sLastClickViewId = id;
        return quick;
    }

    /**
     * The device id: ANDROID_ID when the system gives one, else a random id kept in preferences.
     */
    @SuppressLint("HardwareIds")
    public static String getDid(Context context) {
        if (context == null) {
            return "";
        }
        String did = PreferenceUtils.getPreferences(context).getString(KEY_DID, "");
        if (!TextUtils.isEmpty(did)) {
            return did;
        }
        did = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(did)) {
            did = UUID.randomUUID().toString().replace("-", "");
        }
        PreferenceUtils.getPreferences(context).edit().putString(KEY_DID, did).apply();
        return did;
    }

    /** The build's channel id. */
    public static String getCid(Context context) {
        return String.valueOf(BuildConfig.cid);
    }

    /** The build's product id: the number in the flavour name ("pid202" gives "202"). */
    public static String getPid(Context context) {
        String flavor = BuildConfig.FLAVOR;
        return flavor.startsWith("pid") ? flavor.substring(3) : flavor;
    }

    /** A content uri of the media store for the image file, inserting it when it is not there. */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
        }
        if (!imageFile.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The file path a media store uri stands for, or null. */
    public static String getFilePathFromContentUri(Uri uri, ContentResolver resolver) {
        String[] column = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = resolver.query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
            }
        }
        return null;
    }

    /** Keeps the screen on while a video plays (true) or lets it sleep again (false). */
    public static void keepScreenLongLight(Activity activity, boolean keep) {
        if (activity == null) {
            return;
        }
        if (keep) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static boolean isPkgInstalled(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean checkPhoneNum(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /** A mainland id card number: 15 digits, or 17 digits and a digit or X. */
    public static boolean isIDNumber(String id) {
        return id != null && Pattern.matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)", id);
    }

    /** "yyyy-MM-dd HH:mm:ss" (or a millisecond time) shown as "yyyy.MM.dd". */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat out = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        try {
            if (TextUtils.isDigitsOnly(time)) {
                return out.format(new Date(Long.parseLong(time)));
            }
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            return date == null ? time : out.format(date);
        } catch (ParseException | NumberFormatException e) {
            return time;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMAC(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
