/*
 * Writes a bitmap to a JPEG in the app's external cache with a watermark, adds it to the system
 * gallery, and reports the outcome to a listener. saveFile drives the path: createWaterMarkPicture
 * copies the bitmap and draws the '@' user name (shortened by handleText) and an icon near the
 * lower-right corner, then scanFile publishes the file. initUserName must be called before
 * saveFile for the name to appear; otherwise only the icon is drawn. Results reach the listener
 * through downloadSuccess or downloadFailed, both posted to App.sMainHanlder.
 */
package com.cyberia.gartelin.wallpaper.wallpaperdownload;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.HkShareUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.UUID;

public class DownloadSaveImgUtils {
    public static DownloadSaveImgUtils instance;
    public wallpaperDownloadListener downloadListener;
    public long sysTime;
    public String mSaveMessage = "Failure";
    public final String TAG = "PictureActivity";
    public Activity mContext;
    public int mI;
    /**
     * Name drawn after '@' in the watermark; when null or empty no text is drawn, only the icon.
     */
    public String mUserName;
    public String mFileUrl;
    public boolean mIsDownLoading;
    public Bitmap mBitmap;
    public NumberFormat mFormat;
    /**
     * Posting means the listener runs on App.sMainHanlder's thread, not the caller's; the listener
     * is read when the Runnable runs, so a null listener then drops the result.
     */
    private void downloadSuccess() {
        App.sMainHanlder.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.onDownloadSuccess();

                }
            }
        });

    }

    private void downloadFailed() {
        App.sMainHanlder.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed();
                }
            }
        });
    }

    public void setWallpaperDownloadListener(wallpaperDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public interface wallpaperDownloadListener {
        void onDownloadSuccess();

        void onDownloadFailed();

        void onDownloading();
    }

    /**
     * Only the Activity from the first call is stored; later arguments are ignored, so that first
     * Activity supplies resources, cache paths and the gallery insert for every later save.
     */
    public static DownloadSaveImgUtils getInstance(Activity context) {
        if (instance == null) {
            synchronized (DownloadSaveImgUtils.class) {
                if (instance == null) {
                    instance = new DownloadSaveImgUtils(context);
                }
            }
        }

        return instance;
    }

    public DownloadSaveImgUtils(Activity context) {
        mContext = context;
    }

    public void saveFile(Bitmap bitmap) {
        // A null bitmap returns without any listener callback.
        if (bitmap == null) {
            return;
        }
        LogHelper.d("mainwallpaper", "saveFile");

        try {
            File path = new File(mContext.getExternalCacheDir(), "downloadImage");
            // If the folder can't be made, opening the stream throws FileNotFoundException, which
            // the catch below reports as a failure.
            if (!path.exists()) {
                path.mkdir();
            }
            String filename = UUID.randomUUID().toString() + ".jpg";
            File filepicture = new File(path, filename);

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filepicture));
            Bitmap sign = createWaterMarkPicture(bitmap);
            if (sign == null) {
                sign = bitmap;
            }
            // Quality 100 is the highest JPEG setting; the finally closes the stream even when
            // compress or flush throws.
            try {
                sign.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }

            LogHelper.d("mainwallpaper", "scanFile 调用");
            // scanFile sends the success or failure callback itself, so saveFile reports only
            // failures from writing the cache file.
            scanFile(mContext, filepicture.getAbsolutePath()); // 扫描
        } catch (IOException e) {
            e.printStackTrace();
            downloadFailed();
            LogHelper.d("mainwallpaper", "saveFile failed:" + e.toString());
        }
    }


    /**
     * Returns a new ARGB_8888 copy with the watermark drawn on it, leaving the input bitmap
     * untouched; null only for a null input.
     */
    private Bitmap createWaterMarkPicture(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int offsetY = 0;
        int bitmapWith = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        LogHelper.d("test", "bitmap:" + bitmap.getWidth());
        LogHelper.d("test", "bitmap:" + bitmapHeight);

        StringBuilder sb = new StringBuilder();
        sb.append("@" + mUserName);
        String text = sb.toString();


        Paint paint = new Paint();
        Rect bounds = new Rect();
        paint.setAntiAlias(true);


        int textSize = DisplayUtil.sp2px(mContext, 10);
        int margin = DisplayUtil.dip2px(mContext, 10);
        int marginIcon = DisplayUtil.dip2px(mContext, 2);
        // Keeps the watermark's on-screen size: a 2160x3840 image on a 1080x1920 screen gives
        // scale 2, doubling text size, margins and icon. Scale at or below 1 leaves them
        // unchanged, so small images are not shrunk; the int *= float steps truncate.
        float scale = Math.max((float) bitmap.getWidth() / App.sScreenW, (float) bitmap.getHeight() / App.sScreenH);
        if (scale > 1) {
            textSize *= scale;
            margin *= scale;
            marginIcon *= scale;
        }
        LogHelper.d("mainwallpaper", "scale;" + scale);
        Bitmap bitmapRes = Bitmap.createBitmap(bitmapWith, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapRes);
        canvas.drawBitmap(bitmap, 0, 0, null);

        int py = bitmapHeight;
        // Limits the label to 18 width units, '@' included.
        text = handleText(text, 18);
        int px = bitmapWith;
        int imgHeight = 0;
        // The text's baseline sits margin pixels above the bottom and its end near margin pixels
        // from the right; px and py then mark the text start and baseline for the icon.
        if (!TextUtils.isEmpty(mUserName)) {
            canvas.save();
            paint.setTextSize(textSize);

            paint.setColor(mContext.getResources().getColor(R.color.bai_50));

            //先画内容 ，再画icon 因为icon 可能会突破固定的高高
            paint.getTextBounds(text, 0, text.length(), bounds);
            int textWidth = bounds.width();
            imgHeight = bounds.height();
            // bounds.top is negative: the distance from baseline up to the top of the glyphs.
            offsetY = bounds.top;

            px = bitmapWith - textWidth - margin;
            py = bitmapHeight - margin;
            canvas.drawText(text, px, py, paint);
        }

        canvas.save();
        Bitmap bitmapIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wallpaper_water_mark_pic);
        int iconWidth = bitmapIcon.getWidth();
        int iconHeight = bitmapIcon.getHeight();
        if (scale > 1) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);//长和宽放大缩小的比例
            bitmapIcon = Bitmap.createBitmap(bitmapIcon, 0, 0, iconWidth, iconHeight, matrix, true);
        }

        int bitmapIconWidth = bitmapIcon.getWidth();
        int bitmapIconHeight = bitmapIcon.getHeight();
        // Lifts py from the baseline to the text top, then by half the icon's extra height,
        // centring icon on text: baseline 990, top -18, text height 20, icon height 40 gives 990 -
        // 18 - 10 = 962.
        py = py - Math.abs(offsetY) - (bitmapIconHeight - imgHeight) / 2;

        if (bitmapIcon != null) {
            //如果没写名字，那么icon显示在右下角
            if (px == bitmapWith || py == bitmapHeight) {
                LogHelper.d("mainwallpaper", "px == bitmapWidth px;" + px + "py:" + py);
                px = bitmapWith - bitmapIconWidth - margin;
                py = bitmapHeight - bitmapIconHeight - margin;

            } else {
                LogHelper.d("mainwallpaper", "px != bitmapWidth px;" + px + "py:" + py);
                px = px - bitmapIconWidth - marginIcon;

                //如果写了名字，那么icon显示在名字前面
            }

            canvas.drawBitmap(bitmapIcon, px, py, null);


        }

        canvas.save();
        canvas.restore();
        return bitmapRes;

    }


    /**
     * 一个汉子的字符宽度为两个英文的宽度
     * 英文和标点视为 1 个，中文及全角标点视为 2 个宽度
     *
     * @param text 原始文本
     * @param num  最大截取数量
     * @return 截取后的结果
     */
    public String handleText(String text, int num) {

        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // result counts width units so far; indexTo is the exclusive end of the kept part.
        int result = 0;
        int indexTo = 0;
        for (int i = 0; i < text.length(); i++) {
            char s = text.charAt(i);

            if (s < 0x80) {
                result++;
            } else {
                result += 2;
            }

            // Cutting at i drops the character that reached num, so the kept part is at most num -
            // 1 units before '...' is added.
            if (num == result) {
                indexTo = i;
                continue;
            }

            // A two-unit character jumping from num - 1 to num + 1 skips num, so the cut is marked
            // here; since result only rises, later characters match neither test.
            if (s >= 0x80 && (num + 1) == result) {
                indexTo = i;
            }
        }

        if (result <= num) {
            return text;
        }


        // With num 18: '@' plus 20 letters totals 21 units, hits 18 at index 17, and keeps the
        // first 17 characters; '@' plus 10 CJK characters reaches 19 at index 9 and keeps '@' and
        // 8 of them.
        return text.substring(0, indexTo) + "...";
    }

    public void initUserName(String userName) {
        mUserName = userName;
    }


    // 把文件插入到系统图库
    public void scanFile(Activity activity, String filePath) {
        File file = new File(filePath);
        String mimeType = HkShareUtil.getMimeType(file);
        // API 29 and up creates a MediaStore entry under DCIM and copies the cached JPEG's bytes
        // into it; older versions call insertImage and then broadcast a media scan of the cache
        // file.
        if (Build.VERSION.SDK_INT >= 29) {
            /*
             * 保存图片到MediaStore来让图片立即生效
             * */
            ContentValues values = new ContentValues();
            String filename = file.getName();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);


            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

            // 保存图片
            ContentResolver contentResolver = activity.getContentResolver();
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // A null Uri means the entry was not created, which is reported as a failure.
            if (uri == null) {
                downloadFailed();
                return;
            }


            try (OutputStream out = contentResolver.openOutputStream(uri);
                 FileInputStream fis = new FileInputStream(file)) {
                FileUtils.copy(fis, out);
                LogHelper.d("mainwallpaper", "downloadSuccess 调用");
                downloadSuccess();
            } catch (IOException e) {
                e.printStackTrace();
                downloadFailed();
                LogHelper.d("mainwallpaper", "saveFile failed:" + e.toString());
            }
        } else {
            LogHelper.d("mainwallpaper", "insertImage 调用");
            try {
                // Only a FileNotFoundException here becomes a failure callback; otherwise success
                // follows the broadcast.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                        filePath, file.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                downloadFailed();
                return;
            }
            // 最后通知图库有更新
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            downloadSuccess();
        }

    }
}
