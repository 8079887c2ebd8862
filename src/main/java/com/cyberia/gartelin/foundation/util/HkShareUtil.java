/*
 * Shares content through the Umeng social SDK and builds share poster images. The share methods
 * wrap a link, a mini program card, one decoded local image or a set of local files into SDK media
 * objects and start a ShareAction with the caller's UMShareListener. getDefaultShareListener
 * supplies such a listener: it shows toasts and calls App.sApp.finshUmengShareWbActivity 500 ms
 * after each outcome. The poster methods load images with Glide and either draw them onto a Canvas
 * or snapshot an inflated layout through createShareBitmap. They save the result as a JPEG through
 * saveBitmapToLocal and report it through onShareFileListener. clipSquareBitmapToSquare and
 * clipSquareBitmapToCircle crop QR codes and avatars for the posters, and scanFile and
 * updateToMedia copy a saved file into the device gallery.
 */
package com.cyberia.gartelin.foundation.util;

import unnamed.LanguageUtil;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.GlideCircleWithBorderTransform;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagInfo;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;

import unnamed.Task;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.TaskManager;
import com.bumptech.glide.Glide;

public class HkShareUtil {
    /**
     * Holds the object made by getInstance and stays null until its first call.
     */
    public static HkShareUtil instance;

    /**
     * Creates the shared instance on first call under a class lock; the second null check stops
     * two threads that both saw null from each creating one. Only scanFile and updateToMedia are
     * instance methods, so only they need this.
     */
    public static HkShareUtil getInstance() {
        if (instance == null) {
            synchronized (HkShareUtil.class) {
                if (instance == null) {
                    instance = new HkShareUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 默认的友盟分享回调
     */
    public static UMShareListener getDefaultShareListener(BaseActivity mActivity, View.OnClickListener successListener) {
        // Every outcome except onStart posts App.sApp.finshUmengShareWbActivity to the main
        // handler with a 500 ms delay, so it runs after the SDK has finished delivering the
        // callback. mActivity is used only for the error and cancel toasts.
        return new UMShareListener() {
            //分享开始的回调
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogHelper.d("zhangsan", "mUMShareListener  onStart");
            }

            //分享成功的回调
            @Override
            public void onResult(SHARE_MEDIA platform) {
                LogHelper.d("zhangsan", "mUMShareListener  onResult platform = " + platform);
                {
                    // successListener is optional and, being a click listener, is called with a
                    // null View, so it must not read its view argument.
                    if (successListener != null)
                        successListener.onClick(null);
                }
                App.sMainHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        App.sApp.finshUmengShareWbActivity();
                    }
                }, 500);
            }

            //分享失败的回调
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                LogHelper.d("zhangsan", "mUMShareListener  onError platform = " + platform);
                ToastManager.showShort(mActivity, LanguageUtil.getString("shareImgFail", R.string.shareImgFail));
                t.printStackTrace();
                App.sMainHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        App.sApp.finshUmengShareWbActivity();
                    }
                }, 500);
            }

            //分享取消的回调
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                LogHelper.d("zhangsan", "mUMShareListener  onCancel platform = " + platform);
                App.sMainHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        App.sApp.finshUmengShareWbActivity();
                    }
                }, 500);
                // The cancel toast appears at once, while the finish call posted above still waits
                // out its 500 ms.
                ToastManager.showShort(mActivity, LanguageUtil.getString("tpShareCancel", R.string.tpShareCancel));
            }
        };

    }

    /**
     * 以微信小程序的形式分享，smallUrl 为缩略图地址
     */
    public static void shareMiniApp(BaseActivity context, SHARE_MEDIA platform, final String shareUrl, final String title,
                                    final String authorName,
                                    final String smallUrl, final String miniAppPath, final UMShareListener umShareListener) {
        // The share starts only once Glide has delivered the thumbnail. SimpleTarget's default
        // failure handling does nothing, so a thumbnail that fails to load means no share and no
        // call to umShareListener. Glide.with(context) ties the request to the activity's
        // lifecycle.
        Glide.with(context).asBitmap().load(smallUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                LogHelper.d("lisi", "title = " + title + " smallUrl = " + smallUrl + " miniAppPath = " + miniAppPath + " shareUrl = " + shareUrl +
                        " bitmapCount = " + (resource.getByteCount() / 1024));
                UMMin umMin = new UMMin(shareUrl);
                umMin.setThumb(new UMImage(context, resource));
                // An empty title falls back to authorName for both title and description; e.g.
                // title "" and authorName "abc" give a card titled and described "abc".
                if (TextUtils.isEmpty(title)) {
                    umMin.setTitle(authorName);
                    umMin.setDescription(authorName);
                } else {
                    umMin.setTitle(title);
                    umMin.setDescription(title);
                }
                umMin.setPath(miniAppPath);
                //小程序原始id
                umMin.setUserName("YOUR_MINIAPP_USERNAME");

                new ShareAction(context).withMedia(umMin).setPlatform(platform).setCallback(umShareListener).share();
            }
        });
    }

    /**
     * 在后台解码本地图片后分享
     */
    public static void sharePersonalImage(BaseActivity context, SHARE_MEDIA platform, final String path,
                                          final UMShareListener umShareListener) {
        // The loading layout is dismissed in a posted runnable. An empty path posts only the
        // dismiss, so no share is started.
        context.showLoadingLayout();
        // Decoding runs on the TaskManager executor so the main thread is not blocked. The
        // ShareAction and dismissAllPromptLayout are posted back to App.sMainHanlder because both
        // touch the UI.
        TaskManager.getInstance().getExecutor().execute(new Task() {
            @Override
            public void call() {
                if (TextUtils.isEmpty(path)) {
                    App.sMainHanlder.post(() -> context.dismissAllPromptLayout());
                    return;
                }
                // BitmapFactory decodes the whole file at full size, which is why this step runs
                // off the main thread.
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        UMImage image = new UMImage(context, bitmap);
                        // The image serves as its own thumbnail.
                        image.setThumb(image);

                        new ShareAction(context).setPlatform(platform).withText(" ").withMedia(image).setCallback(umShareListener).share();
                        // The loading layout is dismissed as soon as share() returns, not when the
                        // listener reports an outcome.
                        context.dismissAllPromptLayout();
                    }
                });
            }
        });
    }

    public static void shareHkImage(BaseActivity context, SHARE_MEDIA platform, String shareUrl,
                                    String title, String summary, String imgUrl, UMShareListener umShareListener
    ) {
    }

    /**
     * 分享一组本地图片（urls 为本地图片绝对路径）。
     * QZONE/SINA：通过友盟分享；
     * WEIXIN_CIRCLE：把文案复制到剪贴板，并直接调起微信朋友圈分享多图。
     */
    public static void shareImgsByUmeng(Activity context, SHARE_MEDIA platform, String title, String[] urls, String[] urlThumbs,
                                        UMShareListener umShareListener) {
        // Both checks log and return without calling umShareListener, so rejected input produces
        // no callback.
        if (context == null) {
            LogHelper.e("zhangsan", "shareTo activity = null");
            return;
        }
        // urls and urlThumbs must both be non-null and equal in length; e.g. three urls with two
        // thumbs is rejected. Past this check only urls feeds the share.
        if (urls == null || urlThumbs == null || urls.length != urlThumbs.length) {
            LogHelper.e("zhangsan", "shareTo urls == null || urlThumbs == null || urls.length != urlThumbs.length");
            return;
        }

        // SINA and QZONE go through the SDK, and WEIXIN_CIRCLE starts a system intent directly.
        // Any other platform falls through both branches, so nothing is shared and no callback
        // runs.
        if (platform == SHARE_MEDIA.SINA || platform == SHARE_MEDIA.QZONE
        ) {
            UMImage[] images = new UMImage[urls.length];
            for (int i = 0; i < urls.length; i++) {
                // Each entry of urls is a local file path wrapped as a File, and each image is its
                // own thumbnail.
                UMImage umImage = new UMImage(context, new File(urls[i]));
                umImage.setThumb(umImage);
                images[i] = umImage;
            }
            new ShareAction(context).setPlatform(platform)
                    .withText(title)//分享内容
                    .withMedias(images)
                    .setCallback(umShareListener)//回调监听器
                    .share();
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {//分享到微信朋友圈 支持多图的方式分享,
            // The caption goes both to the clipboard, with a toast saying it was copied, and to
            // the intent extra below. An empty title skips the clipboard and the toast, but the
            // extra is still set.
            if (!TextUtils.isEmpty(title)) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", title);
                cm.setPrimaryClip(clipData);

                ToastManager.showShort(context, LanguageUtil.getString("alreadyCopied", R.string.alreadyCopied));
            }

            ArrayList<Uri> imageList = new ArrayList<Uri>();
            for (int i = 0; i < urls.length; i++) {
                // CommonUtil.getImageContentUri turns each path into a content Uri, because
                // EXTRA_STREAM hands the images to another app as Uris. They keep the order of
                // urls.
                imageList.add(CommonUtil.getImageContentUri(context, new File(urls[i])));
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            // The intent names an explicit package and activity, so no chooser is shown and the
            // send goes straight to that screen.
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.putExtra("kdescription", title);//分享的文案
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);
            context.startActivity(intent);
        }
    }

    /**
     * 分享网页链接，iconUrl 为缩略图地址
     */
    public static void shareUrlByUmeng(Activity context, SHARE_MEDIA platform, String url, final String iconUrl, String title, String description, UMShareListener umShareListener) {
        // A null activity returns quietly. An empty url shows the shareLinkNull toast and starts
        // nothing. Neither case calls umShareListener.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastManager.showShort(context, LanguageUtil.getString("shareLinkNull", R.string.shareLinkNull));
        } else {
            // A null title is replaced by "" before UMWeb gets it, while description is passed
            // through unchanged, null included.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }

            {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setDescription(description);
                //缩略图
                if (!TextUtils.isEmpty(iconUrl)) {
                    // iconUrl is handed to UMImage as a String address; when it is empty the link
                    // is shared without a thumbnail.
                    web.setThumb(new UMImage(context, iconUrl));
                }

                new ShareAction(context).setPlatform(platform)
                        .withMedia(web)//分享内容
                        .setCallback(umShareListener)//回调监听器
                        .share();
            }
        }
    }

    /**
     * Draws a 1080 px wide poster by hand: the main image scaled to full width, an avatar
     * straddling its bottom edge, the name, up to three description lines, and a QR code with two
     * slogan lines. It then saves the poster as a JPEG and reports it to fileListener.
     */
    public static void getSharedBitmapOnCanvas(final BaseActivity context, final String imageUrl, final boolean isVideo, final String headerUrl, final String descString
            , final String name, final String qrCodeUrl, final onShareFileListener fileListener) {

        // Layout constants in dp or sp: 16 dp side margins, 14 sp description text, a 32 dp gap
        // above the description, a 34 dp QR code set 96 dp from the right edge, and 80 dp reserved
        // under the description. The avatar is 40 dp with a 2 dp ring and overlaps the image by 15
        // dp.
        final int widthSize = 16;
        final int nameSize = 14;
        final int nameMarginTop = 32;
        final int nameColorRid = R.color.bai;
        final int QrCodeSize = 34;
        final int QrCodeMarginRight = 96;
        final int QrCodeMarginBottom = 80;
        final int headerSizeDp = 40;
        final int headerStrokeWidthDp = 2;
        final int headerMarginNameDpwidthExceptImg = 15;

        // Each constant is converted to pixels once here. The canvas width stays a fixed 1080 px
        // whatever the density, so on a denser screen the same dp values take a larger share of
        // the poster.
        final int widthSizeDp = DisplayUtil.dip2px(context, widthSize);
        final int nameMarginTopDp = DisplayUtil.dip2px(context, nameMarginTop);
        final int nameSizeDp = DisplayUtil.sp2px(context, nameSize);
        final int colorname = context.getResources().getColor(nameColorRid);
        final int QrCodeSizeDp = DisplayUtil.dip2px(context, QrCodeSize);
        final int QrCodeMarginRightDp = DisplayUtil.dip2px(context, QrCodeMarginRight);
        final int QrCodeMarginBottomDp = DisplayUtil.dip2px(context, QrCodeMarginBottom);
        final int headerSizeDpPx = DisplayUtil.dip2px(context, headerSizeDp);
        final int headerStrokeWidthDpPx = DisplayUtil.dip2px(context, headerStrokeWidthDp);
        final int headerMarginNameDpwidthExceptImgPx = DisplayUtil.dip2px(context, headerMarginNameDpwidthExceptImg);
        // A one-element array lets the anonymous avatar target below store its result; the
        // main-image callback reads it later.
        final Bitmap[] headerBitmap = {null};

        // The avatar load runs alongside the main image load. Whatever headerBitmap[0] holds when
        // the main image arrives is what gets drawn. A slot that is still null, for example
        // because headerUrl was null or failed to load, is replaced by the ic_defaultportrait
        // resource.
        Glide.with(context).asBitmap().load(headerUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                headerBitmap[0] = resource;
            }
        });
        // The try covers only what the into calls throw while the requests are set up; the drawing
        // runs later, inside onResourceReady.
        try {
            Glide.with(context).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitamapHeight = bitmap.getHeight();

                    // The image is scaled to the fixed 1080 px width, keeping its aspect ratio;
                    // e.g. an 800 x 600 image gives 1080 * 600 / 800 = 810 px.
                    int scallerHeight = (int) (1080 * (float) bitamapHeight / (float) bitmapWidth);

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);


                    // tvDescHeight predicts how many description lines (one, two or three) the
                    // drawing code below will produce, at nameSizeDp * 1.35 px each, so the canvas
                    // can be sized before anything is drawn.
                    int tvDescHeight = 0;
                    if (TextUtils.isEmpty(descString)) {
                        tvDescHeight = 0;
                    } else {
                        paint.setTextSize(nameSizeDp);
                        Paint.FontMetrics fm = paint.getFontMetrics();
                        int widthName = 1080 - widthSizeDp * 2;
                        // breakText returns how many characters fit on one line of widthName px,
                        // which is 1080 minus the 16 dp margin on each side.
                        int i = paint.breakText(descString, true, widthName, null);
                        int index = descString.indexOf("\n");
                        LogHelper.d("codeSize", "indexOfzhao:" + index);
                        // The text counts as one line only when all of it fits and no newline
                        // falls inside the fitted part. E.g. "ab\ncd" fits but has its newline at
                        // index 2 < i, so it goes on to the two-line check with des = "cd".
                        if (descString.length() <= i && (index < 0 || index >= i)) {
                            // With nameSizeDp at 42 px this gives (int) (42 * 1.35f) = 56 px. Two
                            // lines give 113 px and three give 170 px.
                            tvDescHeight = (int) (1 * nameSizeDp * 1.35f);
                        } else {
                            String des = null;
                            // The second line starts after the first newline if that newline lies
                            // within the fitted characters; otherwise it starts right after the
                            // characters that fit.
                            if (index >= 0 && index < i) {
                                des = descString.substring(index + 1);
                            } else {
                                des = descString.substring(i);
                            }
                            int i2 = paint.breakText(des, true, widthName, null);
                            int index2 = des.indexOf("\n");

                            // Any text that does not end on the second line is counted as three
                            // lines, matching the drawing code, which stops after the third line
                            // and ends it with "...".
                            if (des.length() <= i2 && (index2 < 0 || index2 >= i2)) {
                                tvDescHeight = (int) (2 * nameSizeDp * 1.35f);
                            } else {
                                tvDescHeight = (int) (3 * nameSizeDp * 1.35f);
                            }
                        }


                    }
                    // QrCodeMarginBottomDp reserves room for the avatar, name and QR block. E.g.
                    // 810 + 113 + 240 = 1163 px when 80 dp is 240 px.
                    int finaHight = scallerHeight + tvDescHeight + QrCodeMarginBottomDp;

                    // A 1080 x 1163 ARGB_8888 bitmap takes 1080 * 1163 * 4 bytes, about 5 MB.
                    Bitmap tmpBitmap = Bitmap.createBitmap(1080, finaHight, Bitmap.Config.ARGB_8888);
                    Canvas mCanvas = new Canvas(tmpBitmap);
                    // The bai colour fills the whole poster first, so the text and the QR block
                    // sit on that background.
                    mCanvas.drawColor(context.getResources().getColor(R.color.bai));
                    // An offscreen layer holds a mask from drawRoundRect and the image drawn over
                    // it with SRC_IN, so image pixels survive only inside the mask. With both
                    // corner radii 0, the mask is the plain band 1080 x scallerHeight.
                    // restoreToCount then composites the layer onto the poster.
                    int layerId = mCanvas.saveLayer(0, 0, mCanvas.getWidth(), mCanvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                    // src covers the whole bitmap and dst the scaled band, so drawBitmap does the
                    // scaling from bitmapWidth x bitamapHeight to 1080 x scallerHeight.
                    Rect src = new Rect(0, 0, bitmapWidth, bitamapHeight);
                    RectF dst = new RectF(0, 0, 1080, scallerHeight);
                    mCanvas.translate(0, 0);
                    mCanvas.drawRoundRect(dst, 0, 0, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    mCanvas.drawBitmap(bitmap, src, dst, paint);
                    // The xfermode is cleared before the same paint draws anything else; otherwise
                    // every later draw would also be masked.
                    paint.setXfermode(null);
                    mCanvas.restoreToCount(layerId);
                    if (isVideo) {
                        // The video badge goes in the top-right corner: x is 1080 minus the
                        // badge's own width, y is 0.
                        Bitmap videoLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.iv_share_video_logo);
                        mCanvas.drawBitmap(videoLogo, 1080 - videoLogo.getWidth(), 0, paint);
                    }

                    //head
                    {
                        // save and restore bracket the clipPath below, so the circular clip
                        // applies only to the avatar.
                        mCanvas.save();
                        //要绘制的图片资源
                        if (headerBitmap[0] == null) {
                            headerBitmap[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_defaultportrait);
                        } else {
                            // The Glide bitmap is copied first because clipSquareBitmapToCircle
                            // may recycle the bitmap it works on, and the original stays with
                            // Glide. With roundPX at half the width, the rounded square becomes a
                            // full circle of headerSizeDpPx.
                            headerBitmap[0] = clipSquareBitmapToCircle(headerBitmap[0].copy(Bitmap.Config.ARGB_8888, false), headerSizeDpPx, headerSizeDpPx / 2);
                        }

                        int left = widthSizeDp;
                        int radius = DisplayUtil.dip2px(context, 20);
                        // top is the circle's centre y: radius 20 dp minus the 15 dp margin puts
                        // the centre 5 dp below the image's bottom edge, so the avatar straddles
                        // it. The bitmap is drawn from scallerHeight - 15 dp, which is centre -
                        // radius, so a 40 dp avatar fills the clip circle exactly.
                        int top = radius - headerMarginNameDpwidthExceptImgPx + scallerHeight;

                        //先画白色描边圆，再按圆形路径裁剪头像
                        paint.setColor(context.getResources().getColor(R.color.bai));
                        // A filled white circle headerStrokeWidthDpPx larger in radius is drawn
                        // before clipping. The avatar drawn inside the clip then leaves a 2 dp
                        // white ring around itself.
                        mCanvas.drawCircle(left + radius, top, radius + headerStrokeWidthDpPx, paint);

                        Path path = new Path();
                        //参数说明：圆心坐标xy，半径r，CW表示将该圆添加（clockwise）为顺时针添加
                        path.addCircle(left + radius, top, radius, Path.Direction.CW);
                        mCanvas.clipPath(path);

                        //headerBitmap 位于canvas的left，top位置，实际显示的内容是path圆内的内容
                        mCanvas.drawBitmap(headerBitmap[0], left, scallerHeight - headerMarginNameDpwidthExceptImgPx, paint);
                        mCanvas.restore();
                    }
                    // The name sits 8 dp right of the avatar. Its width is what is left after both
                    // 16 dp margins, the avatar and that gap.
                    if (!TextUtils.isEmpty(name)) {
                        mCanvas.save();
                        int textDrawStartY = 0;
                        int leftWidth = 1080 - widthSizeDp * 2 - headerSizeDpPx - DisplayUtil.dip2px(context, 8);
                        paint.setTextSize(DisplayUtil.sp2px(context, 15));
                        paint.setTypeface(Typeface.DEFAULT_BOLD);
                        paint.setColor(context.getResources().getColor(R.color.color6666));
                        int widthStart = widthSizeDp + textDrawStartY + headerSizeDpPx + DisplayUtil.dip2px(context, 8);
                        Paint.FontMetrics fm = paint.getFontMetrics();// 获取画笔的属性，其中包括字体大小的信息
                        //基线的高度
                        int yStart = (int) (scallerHeight + fm.bottom - fm.top);

                        int i = paint.breakText(name, true, leftWidth, null);
                        if (name.length() <= i) {
                            mCanvas.drawText(name, widthStart, yStart, paint);
                        } else {
                            // A name that does not fit keeps one fewer character than breakText
                            // allows and gains "..."; e.g. with 10 fitting characters, the first 9
                            // are drawn plus "...".
                            mCanvas.drawText(name.substring(0, i - 1) + "...", widthStart, yStart, paint);
                        }
                        mCanvas.restore();
                    }

                    //描述，最多三行
                    int descBottom;
                    if (!TextUtils.isEmpty(descString)) {
                        mCanvas.save();
                        paint.setTextSize(nameSizeDp);
                        paint.setTypeface(Typeface.DEFAULT);
                        paint.setColor(context.getResources().getColor(R.color.black_333333));
                        int widthStart = widthSizeDp;
                        Paint.FontMetrics fm = paint.getFontMetrics();// 获取画笔的属性，其中包括字体大小的信息
                        // The first baseline lies 32 dp below the image plus the ascent and
                        // leading magnitudes, so the first line's glyph tops start near that 32 dp
                        // mark. Each later line steps down by nameSizeDp * 1.35.
                        int yStart = (int) (scallerHeight + nameMarginTopDp + Math.abs(fm.ascent) + Math.abs(fm.leading));
                        int widthName = 1080 - widthSizeDp * 2;
                        //第一行的字符数
                        int i = paint.breakText(descString, true, widthName, null);
                        LogHelper.d("zhangsan", "shareImage i = " + i);
                        LogHelper.d("zhangsan", "shareImage desc.length() = " + descString.length());
                        String lineText = null;
                        String restText = null;

                        // A line ends at the first newline if it falls inside the fitted
                        // characters, and otherwise after the fitted characters. The newline
                        // itself is skipped by starting the rest at index + 1. restText stays null
                        // once the text is used up.
                        int index = descString.indexOf("\n");
                        LogHelper.d("codeSize", "indexNofFirst:" + index);
                        // When the whole text fits but holds a newline inside it, only the part
                        // before the newline is drawn and the rest carries on; otherwise the whole
                        // text is drawn and nothing carries on.
                        if (descString.length() <= i) {
                            if (index >= 0 && index < i) {
                                lineText = descString.substring(0, index);
                                mCanvas.drawText(lineText, widthStart, yStart, paint);
                                restText = descString.substring(index + 1);
                            } else {
                                mCanvas.drawText(descString, widthStart, yStart, paint);
                            }
                        } else {
                            if (index >= 0 && index < i) {
                                lineText = descString.substring(0, index);
                                mCanvas.drawText(lineText, widthStart, yStart, paint);
                                restText = descString.substring(index + 1);
                            } else {
                                lineText = descString.substring(0, i);
                                mCanvas.drawText(lineText, widthStart, yStart, paint);
                                restText = descString.substring(i);
                            }
                        }

                        if (restText != null) {
                            // The second line applies the same rule to restText, with j as its
                            // fitted count.
                            int j = paint.breakText(restText, true, widthName, null);//第二行的字符数
                            index = restText.indexOf("\n");
                            LogHelper.d("codeSize", "indexNofSecond:" + index);
                            if (restText.length() <= j) {
                                if (index >= 0 && index < j) {
                                    lineText = restText.substring(0, index);
                                    yStart = yStart + (int) (nameSizeDp * 1.35f);
                                    mCanvas.drawText(lineText, widthStart, yStart, paint);
                                    restText = restText.substring(index + 1);
                                } else {
                                    yStart = yStart + (int) (nameSizeDp * 1.35f);
                                    mCanvas.drawText(restText, widthStart, yStart, paint);
                                    restText = null;
                                }
                            } else {
                                if (index >= 0 && index < j) {
                                    lineText = restText.substring(0, index);
                                    yStart = yStart + (int) (nameSizeDp * 1.35f);
                                    mCanvas.drawText(lineText, widthStart, yStart, paint);
                                    restText = restText.substring(index + 1);
                                } else {
                                    lineText = restText.substring(0, j);
                                    yStart = yStart + (int) (nameSizeDp * 1.35f);
                                    mCanvas.drawText(lineText, widthStart, yStart, paint);
                                    restText = restText.substring(j);
                                }
                            }
                            // The third line is the last one drawn; any text left after it is
                            // dropped.
                            if (restText != null) {
                                int k = paint.breakText(restText, true, widthName, null);//第三行的字符数
                                index = restText.indexOf("\n");
                                LogHelper.d("codeSize", "indexNofThird:" + index);

                                if (restText.length() <= k) {
                                    if (index >= 0 && index < k) {
                                        // A newline at index 0 would give an empty line, so "..."
                                        // is drawn instead to show that more text follows.
                                        lineText = index == 0 ? "..." : restText.substring(0, index);
                                        yStart = yStart + (int) (nameSizeDp * 1.35f);
                                        mCanvas.drawText(lineText, widthStart, yStart, paint);
                                        restText = restText.substring(index + 1);
                                    } else {
                                        yStart = yStart + (int) (nameSizeDp * 1.35f);
                                        mCanvas.drawText(restText, widthStart, yStart, paint);
                                        restText = null;
                                    }
                                } else {//第3行 只有1，2行完整显示,第3行截取一部分 显示...
                                    if (index >= 0 && index < k) {
                                        lineText = index == 0 ? "..." : restText.substring(0, index);
                                    } else {
                                        // Text that overflows the third line keeps one fewer
                                        // character than fits and ends with "..."; e.g. k = 20
                                        // draws 19 characters plus "...".
                                        lineText = restText.substring(0, k - 1) + "...";
                                    }
                                    yStart = yStart + (int) (nameSizeDp * 1.35f);
                                    mCanvas.drawText(lineText, widthStart, yStart, paint);
                                    restText = null;
                                }
                            }
                        }

                        // descBottom is the last drawn baseline, and the QR block is positioned
                        // from it.
                        descBottom = yStart;
                        mCanvas.restore();
                    } else {
                        // Without a description, the QR block is positioned from the avatar's
                        // bottom, which lies 40 dp - 15 dp = 25 dp below the image.
                        descBottom = scallerHeight + (headerSizeDpPx - headerMarginNameDpwidthExceptImgPx);
                    }

                    //底部
                    int qrImageTopStart = 0;
                    {
                        // The QR code starts 10 dp below descBottom.
                        qrImageTopStart = descBottom + DisplayUtil.dip2px(context, 10);
                        mCanvas.save();

                        Bitmap qrLogoBitmap = null;
                        try {
                            // A failed decode is only printed, and qrLogoBitmap then stays null
                            // when passed on.
                            qrLogoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_qrcode_logo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(qrCodeUrl, 240, "UTF-8", "H", 0, 0xff666666, colorname, null, qrLogoBitmap, 0.4f);


                        LogHelper.d("codeSize", "qrCodeBitmap.getWidth:" + qrCodeBitmap.getWidth());
                        // The QR bitmap is scaled and centre-cropped to a 34 dp square.
                        // clipSquareBitmapToSquare recycles the bitmap it draws from, so only
                        // qrBitmap is used after this.
                        Bitmap qrBitmap = clipSquareBitmapToSquare(qrCodeBitmap, DisplayUtil.dip2px(context, QrCodeSize));
                        LogHelper.d("codeSize", "codeSize:" + QrCodeSizeDp);
                        LogHelper.d("codeSize", "34:" + DisplayUtil.dip2px(context, QrCodeSize));
                        LogHelper.d("codeSize", "bitmap1.getWidth:" + qrBitmap.getWidth());
                        // The QR code sits 96 dp in from the right edge, leaving that room for the
                        // two slogan lines, which start 8 dp after it.
                        int left = 1080 - QrCodeSizeDp - QrCodeMarginRightDp;
                        mCanvas.drawBitmap(qrBitmap, left, qrImageTopStart, paint);
                        mCanvas.restore();

                        mCanvas.save();
                        int widthStart = left + QrCodeSizeDp + DisplayUtil.dip2px(context, 8);
                        paint.setTextSize(DisplayUtil.sp2px(context, 14));
                        paint.setTypeface(Typeface.DEFAULT_BOLD);
                        paint.setColor(context.getResources().getColor(R.color.color6666));
                        Paint.FontMetrics fm = paint.getFontMetrics();// 获取画笔的属性，其中包括字体大小的信息//基线的高度
                        int yStart = qrImageTopStart;
                        // The first slogan baseline is one ascent below the QR top, so its glyph
                        // tops line up with the QR code.
                        yStart = (int) (yStart + Math.abs(fm.ascent));
                        mCanvas.drawText(LanguageUtil.getString("qrcodeSlogn", R.string.qrcodeSlogn), widthStart, yStart, paint);

                        String str = LanguageUtil.getString("sologon", R.string.sologon);
                        // The second line's baseline is 8 dp plus the smaller font's ascent below
                        // the first baseline.
                        yStart = yStart + DisplayUtil.dip2px(context, 8);
                        //基线的高度
                        paint.setTextSize(DisplayUtil.sp2px(context, 10));
                        paint.setTypeface(Typeface.DEFAULT);
                        paint.setColor(context.getResources().getColor(R.color.color9999));
                        fm = paint.getFontMetrics();// 获取画笔的属性，其中包括字体大小的信息
                        int yStartTmp = (int) (yStart + Math.abs(fm.ascent));
                        mCanvas.drawText(str, widthStart, yStartTmp, paint);

                        mCanvas.restore();
                    }

                    // The file name is the current time in ms plus ".jpg", so names differ only
                    // between different milliseconds.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    // saveBitmapToLocal returns "" when writing fails, and the listener still gets
                    // the success call with that empty path and the in-memory bitmap.
                    String imageFilePath = saveBitmapToLocal(context, tmpBitmap, fileName);
                    if (fileListener != null)
                        fileListener.getShareFileSuccess(tmpBitmap, imageFilePath, fileName);

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Only a failed main image reports failure; the avatar load never calls the
                    // listener.
                    super.onLoadFailed(errorDrawable);

                    if (fileListener != null)
                        fileListener.getShareFileFailed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            if (fileListener != null)
                fileListener.getShareFileFailed();
        }
    }

    /**
     * Counts bytes in the platform's default charset, not chars; e.g. with UTF-8, "ab" plus one
     * CJK character gives 1 + 1 + 3 = 5. Null or "" gives 0, and if encoding throws the char count
     * is returned.
     */
    public static int getStringActualLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int length = 0;
        try {
            length = str.getBytes(Charset.defaultCharset()).length;
        } catch (Exception e) {
            length = str.length();
        }
        return length;
    }


    /**
     * The share poster of an image (its description, author name and the QR code of qrCodeUrl),
     * built by the poster method below and waited for; null when it fails or takes over 30 s. Runs
     * off the main thread (the poster is drawn there).
     */
    public static Bitmap getSharedBitmap(final Activity context, final String imageUrl, final String descString,
                                         final String name, final String qrCodeUrl) {
        // The result slot and a latch of count 1 bridge the callback to this blocking call; either
        // listener method counts the latch down.
        final Bitmap[] result = {null};
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // Glide requests must start on the main thread, hence the post. Called from the main
        // thread, this method would block that thread in await before the post could run, so it
        // would time out and return null. context must be a BaseActivity at run time, or the cast
        // throws inside the posted runnable.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() ->
                getSharedBitmap((BaseActivity) context, imageUrl, false, null, descString, name, qrCodeUrl,
                        new onShareFileListener() {
                            @Override
                            public void getShareFileSuccess(Bitmap bitmap, String imageFilePath, String fileName) {
                                // Only the bitmap is kept; the saved path and file name are
                                // dropped.
                                result[0] = bitmap;
                                done.countDown();
                            }

                            @Override
                            public void getShareFileFailed() {
                                done.countDown();
                            }
                        }));
        try {
            done.await(30, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers up the stack can still see it; the method
            // then returns whatever result holds, usually null.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    /**
     * Builds a poster like getSharedBitmapOnCanvas's, but by filling the view_share_post_layout
     * views and snapshotting the layout with createShareBitmap once the main image has loaded. A
     * null context or an empty imageUrl fails at once through the listener.
     */
    public static void getSharedBitmap(final BaseActivity context, final String imageUrl, final boolean isVideo, final String headerUrl,
                                       final String descString, final String name, final String qrCodeUrl, final onShareFileListener fileListener) {
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            if (fileListener != null) {
                fileListener.getShareFileFailed();
            }
            return;
        }
        final Bitmap[] bitmaps = {null};
        // The layout is inflated without a parent, so it is never attached to a window, and
        // createShareBitmap measures and lays it out itself.
        final View shareView = LayoutInflater.from(context).inflate(R.layout.view_share_post_layout, null, false);
        final ImageView ivImageSource = shareView.findViewById(R.id.iv_imageSource);
        ImageView ivHeader = shareView.findViewById(R.id.iv_header);
        TextView tvName = shareView.findViewById(R.id.tv_username);
        TextView tvDesc = shareView.findViewById(R.id.tv_desc_share);

        ImageView ivQrCode = shareView.findViewById(R.id.iv_qrcode);
        TextView tvAppname = shareView.findViewById(R.id.tv_app_name);
        TextView tvSlogan = shareView.findViewById(R.id.tv_slogn);

        ImageView ivVideoSign = shareView.findViewById(R.id.iv_videosign);


        // For RTL languages the whole layout is mirrored before the snapshot.
        if (LanguageUtil.isRtl()) {
            shareView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        if (isVideo) {
            ivVideoSign.setVisibility(View.VISIBLE);
        } else {
            ivVideoSign.setVisibility(View.GONE);
        }


        tvName.setText(name);
        // The avatar loads straight into ivHeader with a white-border circle transform. The
        // snapshot is taken when the main image arrives, so it shows whatever ivHeader holds at
        // that moment, placeholder included.
        Glide.with(context).load(headerUrl)
                .error(R.drawable.ic_defaultportrait)
                .placeholder(R.drawable.ic_defaultportrait)
                .transform(new GlideCircleWithBorderTransform(context, 2, context.getResources().getColor(R.color.bai)))
                .into(ivHeader);
        int descHeight = 0;
        if (TextUtils.isEmpty(descString)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);

            tvDesc.setText(descString);
            int sp = 14;
            final int descSp = DisplayUtil.sp2px(context, sp);
            final int widthSize = DisplayUtil.dip2px(context, 16);
            // The TextView's own paint is used so that breakText measures with the font the
            // TextView will draw with; its text size is first set to 14 sp.
            Paint paint = tvDesc.getPaint();
            paint.setTextSize(descSp);
            Paint.FontMetrics fm = paint.getFontMetrics();// 获取画笔的属性，其中包括字体大小的信息
            int widthName = 1080 - widthSize * 2;
            int i = paint.breakText(descString, true, widthName, null);
            int index = descString.indexOf("\n");

            LogHelper.d("codeSize", "indexOfzhao:" + index);

            int line = 0;
            // Same one, two or three line rule as getSharedBitmapOnCanvas. Three lines are assumed once
            // the second line is not the last.
            if (descString.length() <= i && (index < 0 || index >= i)) {
                line = 1;
            } else {
                String des = null;
                if (index >= 0 && index < i) {
                    des = descString.substring(index + 1);
                } else {
                    des = descString.substring(i);
                }
                int i2 = paint.breakText(des, true, widthName, null);
                int index2 = des.indexOf("\n");

                if (des.length() <= i2 && (index2 < 0 || index2 >= i2)) {
                    line = 2;
                } else {
                    line = 3;
                }
            }
            // E.g. with 14 sp at 42 px, two lines reserve (int) (2 * 42 * 1.35f) = 113 px.
            descHeight = (int) (line * descSp * 1.35f);
            LogHelper.d("getSharedBitmap", "tvDescHeight[0] 2222:" + descHeight);

        }

        tvAppname.setText(LanguageUtil.getString("qrcodeSlogn", R.string.qrcodeSlogn));
        tvSlogan.setText(LanguageUtil.getString("sologon", R.string.sologon));

        Bitmap qrLogoBitmap = null;
        try {
            qrLogoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_qrcode_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(qrCodeUrl, 240, "UTF-8", "H", 0, 0xff666666, 0xfff4f4f4, null, qrLogoBitmap, 0.4f);
        LogHelper.d("codeSize", "getSharePersonalBitmap qrCodeBitmap:" + qrCodeBitmap.getWidth());
        // The QR code is scaled and cropped to 34 dp to match the QR view; the source bitmap is
        // recycled inside clipSquareBitmapToSquare.
        Bitmap bitmap = clipSquareBitmapToSquare(qrCodeBitmap, DisplayUtil.dip2px(context, 34));
        ivQrCode.setImageBitmap(bitmap);

        // This is the fixed height of everything below the image except the description: 25 + 6 +
        // 10 + 34 + 10 = 85 dp, where the 34 dp is the QR code.
        final int bottomExceptDescHeight = DisplayUtil.dip2px(context, 25) + DisplayUtil.dip2px(context, 6) + DisplayUtil.dip2px(context, 10) + DisplayUtil.dip2px(context, 34) + DisplayUtil.dip2px(context, 10);
        final int finalDescHeight = descHeight;
        Glide.with(context).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int bitmapWidth = resource.getWidth();
                int bitamapHeight = resource.getHeight();
                // Uses the same full-width scaling as the canvas poster; e.g. a 1000 x 1500 image
                // gives 1080 * 1.5 = 1620 px.
                int croppedImageHeight = (int) (1080 * ((float) bitamapHeight / (float) bitmapWidth));

                // The image view is forced to 1080 x croppedImageHeight, so the exact measure in
                // createShareBitmap gives it that height.
                ViewGroup.LayoutParams layoutParams = ivImageSource.getLayoutParams();
                layoutParams.width = 1080;
                layoutParams.height = croppedImageHeight;
                ivImageSource.setLayoutParams(layoutParams);
                ivImageSource.setImageBitmap(resource);

                // The snapshot height is the sum of the three parts; e.g. 1620 + 113 + 255 = 1988
                // px when 85 dp is 255 px.
                final int finalBitmapHeight = croppedImageHeight + finalDescHeight + bottomExceptDescHeight;

                // The layout is rendered onto white at 1080 px wide. The result is kept in
                // bitmaps[0] and also handed to the listener.
                bitmaps[0] = createShareBitmap(shareView, 1080, finalBitmapHeight);
                String fileName = System.currentTimeMillis() + ".jpg";
                String imageFilePath = saveBitmapToLocal(context, bitmaps[0], fileName);
                if (fileListener != null)
                    fileListener.getShareFileSuccess(bitmaps[0], imageFilePath, fileName);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (fileListener != null) {
                    fileListener.getShareFileFailed();
                }
            }
        });

    }

    /**
     * Makes a 360 x 420 dp profile card from view_share_personal_layout. Labels, name, sign,
     * counts and a QR code of authorinfo.shareUrl are set synchronously. The avatar at authorUrl
     * then supplies both the blurred background and the round header before the snapshot. With no
     * authorUrl, a bundled drawable serves for both, and the listener is called before this method
     * returns.
     */
    public static void getSharePersonalBitmap(final BaseActivity context, final ResponseBody_Authorinfo authorinfo, final onShareFileListener fileListener) {
        if (context == null || authorinfo == null) {
            if (fileListener != null) {
                fileListener.getShareFileFailed();
            }
            return;
        }

        final Bitmap[] bitmap = {null};
        final View shareView = LayoutInflater.from(context).inflate(R.layout.view_share_personal_layout, null, false);
        TextView tvFansHint = shareView.findViewById(R.id.followers);
        tvFansHint.setText(LanguageUtil.getString("myFan", R.string.myFan));
        TextView tvFollowsHint = shareView.findViewById(R.id.following);
        tvFollowsHint.setText(LanguageUtil.getString("attentionPaid", R.string.attentionPaid));
        TextView tvAppHint = shareView.findViewById(R.id.tv_92);
        tvAppHint.setText(LanguageUtil.getString("qrcodeSlogn", R.string.qrcodeSlogn));
        TextView tvLikeHint = shareView.findViewById(R.id.like);
        tvLikeHint.setText(LanguageUtil.getString("likes", R.string.likes));

        final ImageView ivBg = shareView.findViewById(R.id.iv_bg);
        ImageView ivHeader = shareView.findViewById(R.id.iv_header);
        TextView tvName = shareView.findViewById(R.id.tv_name);
        TextView tvDesc = shareView.findViewById(R.id.tv_desc);
        View follow_container = shareView.findViewById(R.id.follow_container);
        TextView tvLikeCount = shareView.findViewById(R.id.tv_likecount);
        TextView tvFollowsCount = shareView.findViewById(R.id.tv_following_count);
        TextView tvFansCount = shareView.findViewById(R.id.tv_followers_count);
        ImageView ivQrCode = shareView.findViewById(R.id.iv_qr_code);
        TextView tvAppname = shareView.findViewById(R.id.sologon);
        tvAppname.setText(LanguageUtil.getString("sologon", R.string.sologon));

        tvName.setText(authorinfo.authorName);
        if (!TextUtils.isEmpty(authorinfo.authorSign)) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(authorinfo.authorSign);
        } else {
            tvDesc.setVisibility(View.GONE);
        }
        // Each count is concatenated with "" so that a String reaches setText; setText with an int
        // would be read as a resource id.
        tvLikeCount.setText("" + authorinfo.likeImgCount);
        tvFansCount.setText("" + authorinfo.fansCount);
        tvFollowsCount.setText("" + authorinfo.followsCount);

        Bitmap qrLogoBitmap = null;
        try {
            qrLogoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_qrcode_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(authorinfo.shareUrl, 240, "UTF-8", "H", 0, 0xff666666, 0xfff4f4f4, null, qrLogoBitmap, 0.4f);
        LogHelper.d("codeSize", "getSharePersonalBitmap qrCodeBitmap:" + qrCodeBitmap.getWidth());
        Bitmap qrBitmap = clipSquareBitmapToSquare(qrCodeBitmap, DisplayUtil.dip2px(context, 34));
        ivQrCode.setImageBitmap(qrBitmap);

        if (!TextUtils.isEmpty(authorinfo.authorUrl)) {
            // Glide delivers the avatar on the main thread, and the views, the snapshot, the file
            // save and the listener call are all handled there.
            Glide.with(context).asBitmap().load(authorinfo.authorUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The blur works on resource before the copy below is clipped.
                    Bitmap blurredBitmap = GpuImageManager.filterBitmapByShareBlur(resource);
                    ivBg.setImageBitmap(blurredBitmap);

                    // A copy goes to clipSquareBitmapToCircle because that helper may recycle its
                    // input, which would otherwise be the bitmap Glide handed over. Both width and
                    // roundPX are 113 dp.
                    Bitmap headerBitmap = clipSquareBitmapToCircle(resource.copy(Bitmap.Config.ARGB_8888, false), DisplayUtil.dip2px(context, 113), DisplayUtil.dip2px(context, 113));
                    ivHeader.setImageBitmap(headerBitmap);

                    // The card has a fixed size of 360 x 420 dp whatever its content; the size is
                    // converted to px so the snapshot follows the screen density.
                    bitmap[0] = createShareBitmap(shareView, DisplayUtil.dip2px(context, 360), DisplayUtil.dip2px(context, 420));
                    String fileName = System.currentTimeMillis() + ".jpg";
                    String imageFilePath = saveBitmapToLocal(context, bitmap[0], fileName);
                    if (fileListener != null)
                        fileListener.getShareFileSuccess(bitmap[0], imageFilePath, fileName);

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);

                    if (fileListener != null) {
                        fileListener.getShareFileFailed();
                    }
                }
            });
        } else {
            // The bundled image is blurred first and only then passed to clipSquareBitmapToCircle,
            // which may recycle it; swapping the two calls would hand a recycled bitmap to the
            // blur.
            Bitmap failedBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.iv_share_logo_failed_bg);
            ivBg.setImageBitmap(GpuImageManager.filterBitmapByShareBlur(failedBgBitmap));
            ivHeader.setImageBitmap(clipSquareBitmapToCircle(failedBgBitmap, DisplayUtil.dip2px(context, 113), DisplayUtil.dip2px(context, 113)));
            bitmap[0] = createShareBitmap(shareView, DisplayUtil.dip2px(context, 360), DisplayUtil.dip2px(context, 420));
            String fileName = System.currentTimeMillis() + ".jpg";
            String imageFilePath = saveBitmapToLocal(context, bitmap[0], fileName);
            if (fileListener != null)
                fileListener.getShareFileSuccess(bitmap[0], imageFilePath, fileName);
        }

    }

    /**
     * Reuses the personal card layout for a tag: the follow counts are hidden, the tag name
     * replaces the author name, and the description shows the image count followed by the gePosts
     * string. The background and header come from tagUrl the same way as in
     * getSharePersonalBitmap.
     */
    public static void getShareTagBitmap(final BaseActivity context, final ResponseBody_TagInfo info, final onShareFileListener fileListener) {
        if (context == null || info == null) {
            if (fileListener != null) {
                fileListener.getShareFileFailed();
            }
            return;
        }

        final Bitmap[] bitmap = {null};
        final View shareView = LayoutInflater.from(context).inflate(R.layout.view_share_personal_layout, null, false);
        TextView tvFansHint = shareView.findViewById(R.id.followers);
        tvFansHint.setText(LanguageUtil.getString("myFan", R.string.myFan));
        TextView tvFollowsHint = shareView.findViewById(R.id.following);
        tvFollowsHint.setText(LanguageUtil.getString("attentionPaid", R.string.attentionPaid));
        TextView tvAppHint = shareView.findViewById(R.id.tv_92);
        tvAppHint.setText(LanguageUtil.getString("qrcodeSlogn", R.string.qrcodeSlogn));
        TextView tvLikeHint = shareView.findViewById(R.id.like);
        tvLikeHint.setText(LanguageUtil.getString("likes", R.string.likes));

        final ImageView ivBg = shareView.findViewById(R.id.iv_bg);
        ImageView ivHeader = shareView.findViewById(R.id.iv_header);
        TextView tvName = shareView.findViewById(R.id.tv_name);
        TextView tvDesc = shareView.findViewById(R.id.tv_desc);
        View follow_container = shareView.findViewById(R.id.follow_container);
        TextView tvLikeCount = shareView.findViewById(R.id.tv_likecount);
        TextView tvFollowsCount = shareView.findViewById(R.id.tv_following_count);
        TextView tvFansCount = shareView.findViewById(R.id.tv_followers_count);
        ImageView ivQrCode = shareView.findViewById(R.id.iv_qr_code);
        follow_container.setVisibility(View.GONE);

        tvName.setText(info.tagName);
        // imgCount is joined to the string with nothing in between; e.g. 12 gives "12" followed
        // immediately by the gePosts text.
        tvDesc.setText(info.imgCount + LanguageUtil.getString("gePosts", R.string.gePosts));

        TextView tvAppname = shareView.findViewById(R.id.sologon);
        tvAppname.setText(LanguageUtil.getString("sologon", R.string.sologon));

        Bitmap qrLogoBitmap = null;
        try {
            qrLogoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_qrcode_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(info.shareUrl, 240, "UTF-8", "H", 0, 0xff666666, 0xfff4f4f4, null, qrLogoBitmap, 0.4f);
        // A null QR bitmap leaves ivQrCode as the layout defines it, and the card is still built.
        if (qrCodeBitmap != null) {
            LogHelper.d("codeSize", "getSharePersonalBitmap qrCodeBitmap:" + qrCodeBitmap.getWidth());
            Bitmap qrBitmap = clipSquareBitmapToSquare(qrCodeBitmap, DisplayUtil.dip2px(context, 34));
            ivQrCode.setImageBitmap(qrBitmap);
        }

        if (!TextUtils.isEmpty(info.tagUrl)) {
            Glide.with(context).asBitmap().load(info.tagUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap blurredBitmap = GpuImageManager.filterBitmapByShareBlur(resource);
                    ivBg.setImageBitmap(blurredBitmap);

                    Bitmap headerBitmap = clipSquareBitmapToCircle(resource.copy(Bitmap.Config.ARGB_8888, false), DisplayUtil.dip2px(context, 113), DisplayUtil.dip2px(context, 113));
                    ivHeader.setImageBitmap(headerBitmap);

                    bitmap[0] = createShareBitmap(shareView, DisplayUtil.dip2px(context, 360), DisplayUtil.dip2px(context, 420));
                    String fileName = System.currentTimeMillis() + ".jpg";
                    String imageFilePath = saveBitmapToLocal(context, bitmap[0], fileName);
                    if (fileListener != null)
                        fileListener.getShareFileSuccess(bitmap[0], imageFilePath, fileName);

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    LogHelper.d("share", "onLoadFailed");

                    if (fileListener != null) {
                        fileListener.getShareFileFailed();
                    }
                }
            });
        } else {
            Bitmap failedBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.iv_share_logo_failed_bg);
            ivBg.setImageBitmap(GpuImageManager.filterBitmapByShareBlur(failedBgBitmap));
            ivHeader.setImageBitmap(clipSquareBitmapToCircle(failedBgBitmap, DisplayUtil.dip2px(context, 113), DisplayUtil.dip2px(context, 113)));
            bitmap[0] = createShareBitmap(shareView, DisplayUtil.dip2px(context, 360), DisplayUtil.dip2px(context, 420));
            String fileName = System.currentTimeMillis() + ".jpg";
            String imageFilePath = saveBitmapToLocal(context, bitmap[0], fileName);
            if (fileListener != null)
                fileListener.getShareFileSuccess(bitmap[0], imageFilePath, fileName);
        }

    }

    /**
     * Copies the image at imagePath into the shared gallery. From Android 10 (Q) on, it inserts a
     * MediaStore row under DCIM and streams the file's bytes into it. Below Q it uses insertImage
     * and then a media-scanner broadcast. Each path ends in a success or failure toast, except an
     * IOException during the copy, which is only printed.
     */
    public void scanFile(BaseActivity context, String imagePath) {
        File file = new File(imagePath);
        // The type is used only in the Q and later branch.
        String type = getMimeType(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String displayName = file.getName();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.Media.MIME_TYPE, type);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

            ContentResolver resolver = context.getContentResolver();
            // insert returns null when the row cannot be created, which leads to the failure
            // toast.
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (insertUri != null) {
                try (OutputStream os = resolver.openOutputStream(insertUri);
                     FileInputStream fis = new FileInputStream(file)) {
                    // android.os.FileUtils.copy exists only from Q, which this branch already
                    // guarantees; try-with-resources closes both streams.
                    FileUtils.copy(fis, os);
                    ToastManager.showShort(context, LanguageUtil.getString("downloadSuccess", R.string.downloadSuccess));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else {
                ToastManager.showShort(context, LanguageUtil.getString("downloadFailed", R.string.downloadFailed));
            }
        } else {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, file.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastManager.showShort(context, LanguageUtil.getString("downloadFailed", R.string.downloadFailed));
                return;
            }
            // 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastManager.showShort(context, LanguageUtil.getString("downloadSuccess", R.string.downloadSuccess));
        }
    }

    /**
     * The type is looked up from the file name's extension alone, without reading the file; e.g.
     * "a.jpg" maps to "image/jpeg", and an unknown extension gives null.
     */
    public static String getMimeType(File file) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(file.getName());
        return type;
    }

    /**
     * Inserts the image into the gallery, then shows the success toast, or a failure toast when
     * the file was not found.
     */
    public  void updateToMedia(BaseActivity context, final String imageFilePath, String displayName) {
        // 插入图库并通知图库更新
        try {
            // The returned Uri string is not kept; only FileNotFoundException counts as failure
            // here.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFilePath, displayName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastManager.showShort(context, LanguageUtil.getString("downloadFailed", R.string.downloadFailed));
            return;
        }
        // The broadcast also asks the media scanner to index the original file path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFilePath))));

        ToastManager.showShort(context, LanguageUtil.getString("downloadSuccess", R.string.downloadSuccess));
    }

    /**
     * Writes bitmap as a JPEG at quality 100 into the directory from UploadImgFileUtil.getClipDir
     * and returns the absolute path, or "" when opening or writing fails. FileOutputStream
     * truncates an existing file of the same name.
     */
    public static String saveBitmapToLocal(BaseActivity context, final Bitmap bitmap, String fileName) {
        final String sdCardDir = UploadImgFileUtil.getClipDir(App.sApp).getAbsolutePath();
        File file = new File(sdCardDir, fileName);
        String imagePath = "";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The path is set only after close succeeds, so a failed flush or close still yields
            // "".
            imagePath = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imagePath;
    }

    /**
     * 将Bitmap缩放后居中裁切成正方形Bitmap
     */
    public static Bitmap clipSquareBitmapToSquare(Bitmap bitmap, int width) {
        // Scales the bitmap so its shorter side equals width, then crops the centred width x width
        // square. A bitmap not larger than width on both sides is not scaled; the square shrinks
        // to its shorter side instead, so the output can be smaller than width. A null bitmap or a
        // non-positive width returns null.
        if (bitmap == null || width <= 0) {
            return null;
        }

        int targetWidth = 0;
        int targetHeight = 0;
        // E.g. 300 x 200 with width 100: the shorter side becomes 100 and the longer (int) (100 *
        // 1.5) = 150, giving 150 x 100.
        if (bitmap.getWidth() > width && bitmap.getHeight() > width) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                targetHeight = width;
                targetWidth = (int) (width * ((float) bitmap.getWidth() / (float) bitmap.getHeight()));
            } else {
                targetWidth = width;
                targetHeight = (int) (width * ((float) bitmap.getHeight() / (float) bitmap.getWidth()));
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
        } else {
            // E.g. 80 x 60 with width 100 is not scaled, and width becomes 60, so the output is 60
            // x 60.
            width = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth();
        }


        final Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, width);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The white square is the mask; SRC_IN below keeps the bitmap's pixels only where the mask
        // was drawn.
        canvas.drawRect(new Rect(0, 0, width, width), paint);
        LogHelper.d("codeSize", "width:" + width);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source rect takes the centred slice, width wide; e.g. 150 x 100 with width 100 gives
        // (25, 0, 125, 100), and 80 x 60 with width 60 gives (10, 0, 70, 60).
        if (bitmap.getWidth() >= bitmap.getHeight()) {

            canvas.drawBitmap(
                    bitmap,
                    new Rect((bitmap.getWidth() - width) / 2, 0, (bitmap.getWidth() + width) / 2, width),
                    rect, paint);

        } else {

            canvas.drawBitmap(
                    bitmap,
                    new Rect(0, (bitmap.getHeight() - width) / 2, width, (bitmap.getHeight() + width) / 2),
                    rect, paint);
        }

        // The bitmap drawn from is recycled: the input itself when it was not scaled, otherwise
        // its scaled copy. The caller must not draw an unscaled input after this.
        bitmap.recycle();

        return output;
    }

    /**
     * Does the same scale and centre crop as clipSquareBitmapToSquare, but the mask is a rounded
     * square with corner radius roundPX: roundPX = width / 2 gives a circle, and roundPX <= 0
     * gives a plain square. A null bitmap or a non-positive width returns null, and the bitmap
     * drawn from is recycled at the end.
     */
    public static Bitmap clipSquareBitmapToCircle(Bitmap bitmap, int width, int roundPX) {
        if (bitmap == null || width <= 0) {
            return null;
        }

        int targetWidth = 0;
        int targetHeight = 0;
        if (bitmap.getWidth() > width && bitmap.getHeight() > width) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                targetHeight = width;
                targetWidth = (int) (width * ((float) bitmap.getWidth() / (float) bitmap.getHeight()));
            } else {
                targetWidth = width;
                targetHeight = (int) (width * ((float) bitmap.getHeight() / (float) bitmap.getWidth()));
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
        } else {
            width = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth();
            // Only when the square shrinks to the bitmap's shorter side is roundPX capped at that
            // side; e.g. a 50 x 40 bitmap with width 113 and roundPX 113 gives a 40 x 40 output
            // with roundPX 40. The scaled branch leaves roundPX as given.
            roundPX = roundPX > width ? width : roundPX;
        }


        final Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, width);
        final RectF rectF = new RectF(rect);

        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        if (roundPX <= 0) {
            canvas.drawRect(new Rect(0, 0, width, width), paint);
        } else {
            canvas.drawRoundRect(rectF, roundPX, roundPX, paint);
        }


        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            canvas.drawBitmap(
                    bitmap,
                    new Rect((bitmap.getWidth() - width) / 2, 0, (bitmap.getWidth() + width) / 2, width),
                    rect, paint);
        } else {
            canvas.drawBitmap(
                    bitmap,
                    new Rect(0, (bitmap.getHeight() - width) / 2, width, (bitmap.getHeight() + width) / 2),
                    rect, paint);
        }

        bitmap.recycle();


        return output;
    }

    /**
     * Result contract of the poster builders. Success passes the poster bitmap, its saved absolute
     * path ("" when saving failed) and the generated file name; failure passes nothing. The
     * builders call it from Glide callbacks on the main thread, or before returning when the input
     * is rejected or no image needs loading.
     */
    public interface onShareFileListener {
        void getShareFileSuccess(Bitmap bitmap, String imageFilePath, String fileName);

        void getShareFileFailed();
    }


    /**
     * 把View转为bitmap
     */
    public static Bitmap createShareBitmap(View v, int specWidth, int specHeight) {
        // Both specs are EXACTLY, so the view gets exactly specWidth x specHeight whatever its
        // content. Layout must follow measure before drawing; otherwise the view has zero size and
        // createBitmap throws.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(specWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(specHeight, View.MeasureSpec.EXACTLY);
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // White is painted first so any transparent area of the layout turns white; the posters
        // are later saved as JPEG, which has no alpha.
        c.drawColor(Color.WHITE);
        v.draw(c);
        return b;
    }

    /**
     * Returns true when the SDK reports at least one of WEIXIN, QQ or SINA as installed, and false
     * when none is.
     */
    public static boolean showShareDialog(BaseActivity context) {
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        return umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)
                || umShareAPI.isInstall(context, SHARE_MEDIA.QQ)
                || umShareAPI.isInstall(context, SHARE_MEDIA.SINA);
    }

}
