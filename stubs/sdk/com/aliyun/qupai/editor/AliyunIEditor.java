// Stand-in for the Aliyun short video SDK (com.aliyun.svideo / qupai / crop / editor), which no registry serves: the editor that plays a project file and composes it.
package com.aliyun.qupai.editor;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import com.aliyun.svideo.sdk.external.struct.AliyunIClipConstructor;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

public interface AliyunIEditor {
    int init(SurfaceView surfaceView, Context context);

    void setDisplayView(TextureView textureView);

    void setDisplayMode(VideoDisplayMode mode);

    void setFillBackgroundColor(int color);

    int play();

    int pause();

    int resume();

    int stop();

    int seek(long time);

    boolean isPlaying();

    boolean isPaused();

    /** Microseconds. */
    long getDuration();

    void setAudioSilence(boolean silence);

    int draw(int time);

    void onDestroy();

    int applySourceChange();

    AliyunIClipConstructor getSourcePartManager();

    int compose(AliyunVideoParam param, String outputPath, AliyunIComposeCallBack callBack);
}
