/*
 * Shows a selected video full screen inside the upload screen and loops it through an Aliyun
 * editor that draws onto a TextureView. init must run after construction: it sizes the texture
 * view to the video's aspect ratio, shows a loading layout, and waits for the surface before
 * building a project configuration from the video bean and creating the editor. Taps toggle play
 * and pause through onClick, a close tap or a mostly downward fling runs onBackPressed, and the
 * voice button toggles mute. onDestory stops and releases the editor and shows the status bar
 * again.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videopreview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.videoedit.VideoUtil;

import java.io.File;

public class UploadPreviewVideo extends BaseCustomView implements View.OnClickListener {
    TextureView mSurfaceView;
    View mIvPlayIcon;
    UploadActivity mActivity;
    SelectImgBean mVideoBean;
    private AliyunIEditor mAliyunIEditor;
    private GestureDetector mGestureDetector;
    /**
     * Path of the project configuration file generated from the video bean; it is set on the main
     * thread once the surface exists and read by prepareVideoPlayer as a file URI.
     */
    private String mProjectConfigure;

    public UploadPreviewVideo(Context context) {
        this(context, null);
    }

    public UploadPreviewVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadPreviewVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_uploadpreview_video, this, true);
    }

    /**
     * The parameters shadow the fields of the same names, so the assignments need the explicit
     * this. qualifier.
     */
    public void init(UploadActivity mActivity, SelectImgBean mVideoBean) {
        this.mActivity = mActivity;
        this.mVideoBean = mVideoBean;
        setPromptLayoutHelper(mActivity, UploadPreviewVideo.this , null);

        StatusBarUtil.hideStatusBar(mActivity.getWindow());

        findViewById(R.id.iv_close).setOnClickListener(this);
        mVoiceBtn = findViewById(R.id.iv_videovoice);
        mVoiceBtn.setOnClickListener(this);

        mSurfaceView = findViewById(R.id.videoview);
        // Example: a 1080x1920 screen gives 0.5625; a 1920x1080 video (ratio about 1.778) takes
        // the second branch and gets 1080x607, while a 720x1280 video (0.5625) is not greater and
        // takes the last branch, giving 1080x1920.
        float screenRatio = App.sScreenW / (float) App.sScreenH;
        LogHelper.d("devtag", "preview screenRatio" + " mVideoBean.width = " + mVideoBean.width + ", mVideoBean.height = " + mVideoBean.height);
        float videoRatio = mVideoBean.width / (float) mVideoBean.height;

        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        if (videoRatio == 1){
            lp.width = App.sScreenW;
            lp.height = App.sScreenW;
        } else if (videoRatio > screenRatio) {
            lp.width = App.sScreenW;
            lp.height = (int) (App.sScreenW / videoRatio);
        } else{
            lp.width = (int) (App.sScreenH * videoRatio);
            lp.height = App.sScreenH;
        }
        mSurfaceView.setLayoutParams(lp);

        // The editor is only created once the texture's surface exists, because prepareVideoPlayer
        // hands mSurfaceView to the editor as its display view.
        mSurfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        AliyunIImport mPathImporter = VideoUtil.getVideoUrlJson(mActivity, mVideoBean);
                        mProjectConfigure = mPathImporter.generateProjectConfigure();
                        prepareVideoPlayer();
                    }
                });
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView not to release the SurfaceTexture itself when
                // it is destroyed.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is what lets the GestureDetector keep receiving the
                // rest of the gesture, so taps and flings can be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LogHelper.d("devtag", "SimpleOnGestureListener onSingleTapUp");
                // Routed through onClick with the texture view, so it reaches the videoview case
                // and is also subject to the quick-click guard.
                onClick(mSurfaceView);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                LogHelper.d("devtag", "SimpleOnGestureListener velocityY = " + velocityY);
                // Screen y grows downward, so positive velocityY is a downward fling; the second
                // check drops mostly horizontal swipes, e.g. vx=300, vy=1200 closes the preview
                // but vx=1500, vy=800 does not.
                if (velocityY > 0 && Math.abs(velocityY) >= Math.abs(velocityX)) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        };
        mGestureDetector = new GestureDetector(mActivity, simpleOnGestureListener);

        mIvPlayIcon = findViewById(R.id.videoplay_icon);
        mIvPlayIcon.setVisibility(View.GONE);

        showLoadingLayout();
        promptHelper.getLoadingLayout();

        Animation animationFadeIn = AnimationUtils.loadAnimation(mActivity, R.anim.activity_fade_in);
        animationFadeIn.setDuration(300);
        this.startAnimation(animationFadeIn);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogHelper.d("devtag", "SimpleOnGestureListener onTouchEvent");
        // The detector is null until init runs, so touches fall back to the default view handling
        // before then.
        if (mGestureDetector != null) {
            return mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Creates the editor from the configuration file, sets fill display mode, initialises it and
     * binds the texture view, in that order, then starts playback on the main handler.
     */
    private void prepareVideoPlayer() {
        Uri uri = Uri.fromFile(new File(mProjectConfigure));
        mAliyunIEditor = AliyunEditorFactory.creatAliyunEditor(uri, new EditorCallBack() {
            @Override
            public void onError(int errorCode) {
                LogHelper.d("devtag", "editvideo onError = " + errorCode);
            }

            @Override
            public void onDataReady() {

            }

            @Override
            public void onPlayProgress(long currentPosition, long duration) {
            }

            @Override
            public void onEnd(int status) {
                //循环播放
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        mAliyunIEditor.play();
                    }
                });
            }

            @Override
            public int onTextureRender(int textureId, int textureWidth, int textureHeight) {
                return 0;
            }

            @Override
            public int onCustomRender(int textureId, int textureWidth, int textureHeight) {
                return 0;
            }
        });
        mAliyunIEditor.setDisplayMode(VideoDisplayMode.FILL);
        mAliyunIEditor.init(null, mActivity);
        mAliyunIEditor.setDisplayView(mSurfaceView);

        // Playback start and the loading-layout fade-out are posted so they run after the editor
        // setup above has finished on the main thread.
        App.sMainHanlder.post(new Runnable() {
            @Override
            public void run() {
                mAliyunIEditor.play();
                mIvPlayIcon.setVisibility(View.GONE);

                View loadingLayoutView = promptHelper.getLoadingLayout();
                Animation animationFadeOut = AnimationUtils.loadAnimation(mActivity, R.anim.activity_fade_out);
                animationFadeOut.setDuration(150);
                loadingLayoutView.startAnimation(animationFadeOut);

                dismissAllPromptLayout();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        UmengMaiDianManager.onPageStart(className);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(className);
    }

    @Override
    public void onDestory() {
        // Undoes the status bar hiding done in init; this relies on init having set mActivity.
        StatusBarUtil.showStatusBar(mActivity.getWindow());

        // The editor is null if the surface never became available, so there is nothing to stop or
        // release.
        if (mAliyunIEditor != null) {
            mAliyunIEditor.stop();
            mAliyunIEditor.onDestroy();
        }
        super.onDestory();
    }

    /**
     * Tracks whether the editor's audio is silenced; it starts false (sound on) and each voice tap
     * flips it together with the editor state and the button icon.
     */
    private boolean mIsMute;
    private ImageView mVoiceBtn;
    @Override
    public void onClick(View v) {
        // Repeated taps on the same view in quick succession are ignored, including taps forwarded
        // from the gesture listener.
        if (CommonUtil.isQuickClick(v)) return;

        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_videovoice:
                // Until prepareVideoPlayer has run there is no editor, so the voice and video taps
                // do nothing during loading.
                if (mAliyunIEditor == null) break;
                if (mIsMute) {
                    mIsMute = false;
                    mAliyunIEditor.setAudioSilence(false);
                    mVoiceBtn.setImageResource(R.drawable.ic_videovoice_preview);
                } else {
                    mIsMute = true;
                    mAliyunIEditor.setAudioSilence(true);
                    mVoiceBtn.setImageResource(R.drawable.ic_videovoiceclose_preview);
                }
                break;
            case R.id.videoview:
                if (mAliyunIEditor == null) break;
                LogHelper.d("devtag", "previewvideo mAliyunIEditor.isPlaying() = " + mAliyunIEditor.isPlaying());
                // The play icon is shown only while paused, so it always reflects the state this
                // branch just set.
                if (mAliyunIEditor.isPlaying()) {
                    mAliyunIEditor.pause();
                    mIvPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    mAliyunIEditor.play();
                    mIvPlayIcon.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        promptHelper.getLoadingLayout();
        // The 250 ms fade-out of the whole preview starts before the base class handles the back
        // action, whose result is returned unchanged.
        Animation animationFadeOut = AnimationUtils.loadAnimation(mActivity, R.anim.activity_fade_out);
        animationFadeOut.setDuration(250);
        UploadPreviewVideo.this.startAnimation(animationFadeOut);

        return super.onBackPressed();
    }
}
