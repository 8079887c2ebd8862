package com.cyberia.gartelin.haokanugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import unnamed.AppStatusManager;
import unnamed.UserManager;

/** Shared steps of the Java screens' tests: signing in through the app's own call, waiting, tapping, following the screens. */
public final class JavaScreensSupport {
    /** A creator of the example data (Lin Studio). */
    public static final int CREATOR_ID = 501;

    private JavaScreensSupport() {
    }

    /** Runs the main looper until done holds or 10 s have passed (network calls run in real time). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Like waitUntil, for up to ms, but moves the main thread's clock on as well (for flows that
     * wait on a delayed step).
     */
    public static void runUntil(long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps v as a person would: not within the app's fast-click window of the last tap. */
    public static void tap(View v) throws InterruptedException {
        Thread.sleep(600);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts (created, started, resumed) the screen that from started last, which must be a T. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app run for ms of real time (background calls finish, the main looper runs). */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh process that was started through its splash (which marks it as started normally). */
    public static void freshProcessStartedThroughSplash() throws Exception {
        JavaTestSupport.freshProcess();
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
    }

    /** Signs in by phone and code as the code screen does; the account counts as verified. */
    public static void signIn(Context context, String phone) throws InterruptedException {
        new LoginModel(context).loginByPhoneVerifyCode("+86", phone, "1234", new onDataResponseListenerAdapter<ResponseBody_Login>(), false);
        waitUntil(() -> !TextUtils.isEmpty(UserManager.getInstance().token));
        assertFalse("signed in", TextUtils.isEmpty(UserManager.getInstance().token));
        UserManager.getInstance().saveAuthenState(context, "1");
        GarteLinApplication.privacyAgreed = true;
    }

    /**
     * The device's media store for a test: the "media" provider as the app queries it (one table of
     * files; images and videos by their collection's uri), over files on the emulated storage.
     */
    public static final class MediaStoreStandIn extends ContentProvider {
        private SQLiteDatabase db;

        /** Installs the media store (empty) for this test. */
        public static MediaStoreStandIn install() {
            return Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        }

        /** Puts a w x h picture of one colour into folder of the device's pictures, as the camera would. */
        public static Uri addPicture(Context context, String folder, int w, int h, int color) throws IOException {
            File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + folder);
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return add(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/jpeg", w, h, 0);
        }

        /** Puts a w x h video of durationMs into folder of the device's movies (its bytes are no real video). */
        public static Uri addVideo(Context context, String folder, int w, int h, int durationMs) throws IOException {
            File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES + "/" + folder);
            dir.mkdirs();
            File file = new File(dir, "VID_" + System.nanoTime() + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[4096]);
            }
            return add(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4", w, h, durationMs);
        }

        private static Uri add(Context context, Uri collection, File file, String mime, int w, int h, int durationMs) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            values.put(MediaStore.MediaColumns.WIDTH, w);
            values.put(MediaStore.MediaColumns.HEIGHT, h);
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.MediaColumns.DURATION, durationMs);
            return context.getContentResolver().insert(collection, values);
        }

        /** The file behind a media store uri (what the MediaStore's _data column holds). */
        public static File fileOf(Context context, Uri uri) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                return c != null && c.moveToFirst() ? new File(c.getString(0)) : null;
            }
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
                    + " media_type INTEGER, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0,"
                    + " duration INTEGER DEFAULT 0, _size INTEGER DEFAULT 0, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, _display_name TEXT, title TEXT, relative_path TEXT,"
                    + " datetaken INTEGER, date_added INTEGER, date_modified INTEGER)");
            return true;
        }

        private static String byId(Uri uri, String selection) {
            String last = uri.getLastPathSegment();
            if (last == null || !last.matches("[0-9]+")) return selection;
            return "_id=" + last + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query("files", projection, byId(uri, selection), selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            String path = uri.getPath();
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, path.contains("/video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    : path.contains("/images/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE : MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
            if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
                // a new entry (RELATIVE_PATH + DISPLAY_NAME): its file, empty until written
                File file = new File(new File(Environment.getExternalStorageDirectory(), String.valueOf(row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))),
                        row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            }
            File parent = new File(row.getAsString(MediaStore.MediaColumns.DATA)).getParentFile();
            row.put(MediaStore.MediaColumns.BUCKET_ID, parent.getAbsolutePath().toLowerCase().hashCode());
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
            long now = System.currentTimeMillis();
            row.put(MediaStore.MediaColumns.DATE_TAKEN, now);
            row.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
            long id = db.insert("files", null, row);
            // its streams, under its collection's uri and the files uri (Robolectric's file
            // descriptors cannot be closed on this JVM, so the streams are handed out directly)
            File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
            for (Uri item : new Uri[]{ContentUris.withAppendedId(uri, id), ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id)}) {
                shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(item, () -> {
                    try {
                        return new FileInputStream(file);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                });
                shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                    try {
                        return new FileOutputStream(file);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update("files", values, byId(uri, selection), selectionArgs);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete("files", byId(uri, selection), selectionArgs);
        }

        @Override
        public String getType(Uri uri) {
            try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Robolectric's file descriptors cannot be closed on this JVM: entries are served as
            // streams only (see insert); a caller that asks for a descriptor gets none
            throw new FileNotFoundException("streams only: " + uri);
        }
    }
}
