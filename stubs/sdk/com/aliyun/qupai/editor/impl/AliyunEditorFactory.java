// Stand-in for the Aliyun short video SDK (com.aliyun.svideo / qupai / crop / editor), which no registry serves: the editor factory. The editor reads the project file the importer wrote; there is no decoder
// or renderer, so playing moves a clock on the main looper (progress every 100 ms, onEnd at the end)
// and composing fails with an error code.
package com.aliyun.qupai.editor.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.svideo.sdk.external.struct.AliyunIClipConstructor;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AliyunEditorFactory {

    /** Error code reported when an editor is asked for what needs the SDK's encoder. */
    public static final int ERROR_NO_ENCODER = -20003002;
    /** Error code reported when the project file cannot be read. */
    public static final int ERROR_PROJECT = -20003001;

    public static AliyunIEditor creatAliyunEditor(Uri projectUri, EditorCallBack callBack) {
        return new Editor(projectUri, callBack);
    }

    private static final class Editor implements AliyunIEditor, AliyunIClipConstructor {
        private final Uri mProjectUri;
        private final EditorCallBack mCallBack;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final List<AliyunVideoClip> mClips = new ArrayList<>();
        private boolean mPlaying;
        private boolean mPaused;
        private long mPositionUs;
        private long mStartedAt;
        private long mStartedPositionUs;

        private final Runnable mTick = new Runnable() {
            @Override
            public void run() {
                if (!mPlaying) {
                    return;
                }
                long position = currentPosition();
                long duration = getDuration();
                if (position >= duration) {
                    mPositionUs = duration;
                    mPlaying = false;
                    mCallBack.onPlayProgress(duration, duration);
                    mCallBack.onEnd(0);
                    return;
                }
                mCallBack.onPlayProgress(position, position);
                mHandler.postDelayed(this, 100);
            }
        };

        Editor(Uri projectUri, EditorCallBack callBack) {
            mProjectUri = projectUri;
            mCallBack = callBack;
        }

        @Override
        public int init(SurfaceView surfaceView, Context context) {
            try {
                String path = mProjectUri.getPath();
                JSONObject project = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
                JSONArray clips = project.optJSONArray("clips");
                mClips.clear();
                for (int i = 0; clips != null && i < clips.length(); i++) {
                    JSONObject clip = clips.getJSONObject(i);
                    mClips.add(new AliyunVideoClip.Builder().source(clip.optString("source"))
                            .startTime(clip.optLong("startTime")).endTime(clip.optLong("endTime")).build());
                }
            } catch (Exception e) {
                mHandler.post(() -> mCallBack.onError(ERROR_PROJECT));
                return ERROR_PROJECT;
            }
            mHandler.post(mCallBack::onDataReady);
            return 0;
        }

        @Override
        public void setDisplayView(TextureView textureView) {
        }

        @Override
        public void setDisplayMode(VideoDisplayMode mode) {
        }

        @Override
        public void setFillBackgroundColor(int color) {
        }

        private long currentPosition() {
            if (!mPlaying) {
                return mPositionUs;
            }
            return mStartedPositionUs + (SystemClock.uptimeMillis() - mStartedAt) * 1000;
        }

        private void startClock() {
            mStartedAt = SystemClock.uptimeMillis();
            mStartedPositionUs = mPositionUs >= getDuration() ? 0 : mPositionUs;
            mPlaying = true;
            mPaused = false;
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }

        @Override
        public int play() {
            startClock();
            return 0;
        }

        @Override
        public int pause() {
            if (mPlaying) {
                mPositionUs = currentPosition();
                mPlaying = false;
                mPaused = true;
                mHandler.removeCallbacks(mTick);
            }
            return 0;
        }

        @Override
        public int resume() {
            if (mPaused) {
                startClock();
            }
            return 0;
        }

        @Override
        public int stop() {
            mPlaying = false;
            mPaused = false;
            mPositionUs = 0;
            mHandler.removeCallbacks(mTick);
            return 0;
        }

        @Override
        public int seek(long time) {
            mPositionUs = Math.max(0, Math.min(time, getDuration()));
            if (mPlaying) {
                startClock();
            }
            return 0;
        }

        @Override
        public boolean isPlaying() {
            return mPlaying;
        }

        @Override
        public boolean isPaused() {
            return mPaused;
        }

        @Override
        public long getDuration() {
            long durationMs = 0;
            for (AliyunVideoClip clip : mClips) {
                durationMs += clip.getEndTime() - clip.getStartTime();
            }
            return durationMs * 1000;
        }

        @Override
        public void setAudioSilence(boolean silence) {
        }

        @Override
        public int draw(int time) {
            mPositionUs = Math.max(0, Math.min(time, getDuration()));
            return 0;
        }

        @Override
        public void onDestroy() {
            stop();
        }

        @Override
        public int applySourceChange() {
            if (mPositionUs > getDuration()) {
                mPositionUs = getDuration();
            }
            return 0;
        }

        @Override
        public AliyunIClipConstructor getSourcePartManager() {
            return this;
        }

        /** There is no encoder here, so composing fails. */
        @Override
        public int compose(AliyunVideoParam param, String outputPath, AliyunIComposeCallBack callBack) {
            mHandler.post(() -> callBack.onComposeError(ERROR_NO_ENCODER));
            return ERROR_NO_ENCODER;
        }

        @Override
        public int addMediaClip(AliyunVideoClip clip) {
            mClips.add(clip);
            return 0;
        }

        @Override
        public int deleteMediaClip(int index) {
            if (index < 0 || index >= mClips.size()) {
                return -1;
            }
            mClips.remove(index);
            return 0;
        }

        @Override
        public Object getMediaPart(int index) {
            return index >= 0 && index < mClips.size() ? mClips.get(index) : null;
        }

        @Override
        public int swap(int index1, int index2) {
            if (index1 < 0 || index2 < 0 || index1 >= mClips.size() || index2 >= mClips.size()) {
                return -1;
            }
            Collections.swap(mClips, index1, index2);
            return 0;
        }
    }
}
