/*
 * A test screen that plays one fixed local video file in a loop on a SurfaceView. Tapping the
 * title button pauses playback and crops that same file into a 400 by 400 clip. onCreate builds
 * the player and the crop instance, and the surface callbacks attach and detach the player's
 * output as the surface appears and disappears. The crop callbacks only log progress, errors and
 * completion. onDestroy stops and releases the player, then disposes the crop instance.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;

import java.io.File;

public class TestVideoActivity  extends BaseActivity {

    private final static String TAG = "TestVideoActivity";
    SurfaceView mTextureView;
    AliPlayer mPlayer;
    private AliyunICrop mCropInstance;
    /**
     * The same path serves as both the player source and the crop input.
     */
    String url="/storage/emulated/0/tencent/MicroMsg/WeiXin/wx_camera_1501169274454.mp4";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testvideo);
        mTextureView=(SurfaceView)findViewById(R.id.videoview);
        findViewById(R.id.title_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCropInstance is assigned further down in onCreate. That assignment finishes
                // before any click can be delivered, so the field is set by the time this runs.
                mPlayer.pause();

                CropParam cropParam = new CropParam();
                cropParam.setInputPath(url);
                File outputDir = UploadImgFileUtil.getClipDir(TestVideoActivity.this);
                // The uptime in milliseconds prefixes the file name, for example 123456_crop.mp4,
                // so repeated taps write separate files into the clip directory.
                cropParam.setOutputPath(new File(outputDir,SystemClock.uptimeMillis()+ "_crop.mp4" ).getAbsolutePath());
                cropParam.setOutputWidth(400); //输出视频的宽
                cropParam.setOutputHeight(400); //输出视频的高
                // The rectangle starts at the origin and spans 400 by 400, the same size as the
                // output set just above.
                cropParam.setCropRect(new Rect(0,0,400,400)); //裁剪
                cropParam.setScaleMode(VideoDisplayMode.SCALE); //拉伸模式
                cropParam.setFrameRate(30); //输出视频帧率
                cropParam.setVideoBitrate(5000000); //输出视频码率
                cropParam.setGop(5); //关键帧间隔
                cropParam.setQuality(VideoQuality.HD); //编码质量
                cropParam.setVideoCodec(SelectPage.VIDEO_CODECS); //编码模式
                // 0xFF000000 is opaque black in ARGB.
                cropParam.setFillColor(0xFF000000); //填充颜色
                cropParam.setCrf(23);
                // The parameters must be set on the instance before startCrop. Results arrive only
                // through the CropCallback registered later in onCreate.
                mCropInstance.setCropParam(cropParam);

                mCropInstance.startCrop();
            }
        });

        // The application context is used so the player does not hold a reference to this
        // activity.
        mPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        // With autoplay on, the prepare call at the end of setup is enough to start playback; no
        // explicit start appears in this class.
        mPlayer.setAutoPlay(true);
        mPlayer.setLoop(true);

        mTextureView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "onSurfaceTextureAvailable ");
                // prepare may run before this surface exists. Playback output is connected only
                // once the surface is created here.
                mPlayer.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "onSurfaceTextureSizeChanged ");
                // Asks the player to redraw its current frame after the surface's format or size
                // changes.
                mPlayer.redraw();

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "onSurfaceTextureDestroyed ");
                // The null check matters because onDestroy sets mPlayer to null, and the surface
                // can be destroyed after that.
                if (mPlayer != null) {
                    mPlayer.setDisplay(null);
                }
            }
        });

        mPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                Log.d(TAG, "alivideo onStateChanged newState : " + newState);
            }
        });

        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        mPlayer.setDataSource(urlSource);

        // prepare runs last, after the data source and listeners are set, so the state listener
        // sees every change from preparing onward.
        mPlayer.prepare();

        //使用阿里云svideo裁剪sdk裁剪本地视频
        mCropInstance = AliyunCropCreator.createCropInstance(getApplicationContext());
        mCropInstance.setCropCallback(new CropCallback() {
            @Override
            public void onProgress(int i) {
                Log.d(TAG, "setCropCallback onProgress i = " + i);
            }
            @Override
            public void onError(int i) {
                Log.d(TAG, "setCropCallback onError i = " + i);
            }

            @Override
            public void onComplete(long l) {
                Log.d(TAG, "setCropCallback onComplete l = " + l);

            }

            @Override
            public void onCancelComplete() {
                Log.d(TAG, "setCropCallback onCancelComplete ");

            }
        });

    }

    @Override
    public void onDestroy() {
        // The player is stopped, then released, then set to null. Clearing the field lets the
        // surfaceDestroyed callback skip the released player.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mCropInstance != null) {
            // dispose frees the crop instance's resources, including any crop started from the
            // button.
            mCropInstance.dispose();
        }
        super.onDestroy();
    }


}
