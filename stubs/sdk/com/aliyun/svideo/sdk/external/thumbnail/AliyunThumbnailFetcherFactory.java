// Stand-in for the Aliyun short video SDK (com.aliyun.svideo / qupai / crop / editor), which no registry serves: the thumbnail fetcher factory. The fetcher takes each frame with MediaMetadataRetriever from the
// clip that holds the time, on a thread of its own, scales it to the asked size and hands it over on
// the main looper; a time it cannot read is reported through onError.
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AliyunThumbnailFetcherFactory {

    /** Error code of a time no clip's frame could be read for. */
    public static final int ERROR_NO_FRAME = -1;

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new Fetcher();
    }

    private static final class Fetcher implements AliyunIThumbnailFetcher {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        /** Each clip: source, start and end in ms. */
        private final List<Object[]> mClips = new ArrayList<>();
        private int mWidth;
        private int mHeight;
        private volatile boolean mReleased;

        @Override
        public int fromConfigJson(String projectPath) {
            mClips.clear();
            try {
                JSONObject project = new JSONObject(new String(Files.readAllBytes(new File(projectPath).toPath()), StandardCharsets.UTF_8));
                JSONArray clips = project.optJSONArray("clips");
                for (int i = 0; clips != null && i < clips.length(); i++) {
                    JSONObject clip = clips.getJSONObject(i);
                    mClips.add(new Object[]{clip.optString("source"), clip.optLong("startTime"), clip.optLong("endTime")});
                }
                return 0;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        public int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize) {
            mWidth = width;
            mHeight = height;
            return 0;
        }

        @Override
        public long getTotalDuration() {
            long total = 0;
            for (Object[] clip : mClips) {
                total += (Long) clip[2] - (Long) clip[1];
            }
            return total;
        }

        @Override
        public int requestThumbnailImage(final long[] times, final OnThumbnailCompletion completion) {
            mExecutor.execute(() -> {
                for (final long time : times) {
                    if (mReleased) {
                        return;
                    }
                    final Bitmap bitmap = frameAt(time);
                    mHandler.post(() -> {
                        if (mReleased) {
                            return;
                        }
                        if (bitmap == null) {
                            completion.onError(ERROR_NO_FRAME);
                        } else {
                            completion.onThumbnailReady(bitmap, time);
                        }
                    });
                }
            });
            return 0;
        }

        private Bitmap frameAt(long timeMs) {
            long offset = timeMs;
            for (Object[] clip : mClips) {
                long start = (Long) clip[1];
                long length = (Long) clip[2] - start;
                if (offset < length) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource((String) clip[0]);
                        Bitmap frame = retriever.getFrameAtTime((start + offset) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null && mWidth > 0 && mHeight > 0) {
                            frame = Bitmap.createScaledBitmap(frame, mWidth, mHeight, true);
                        }
                        return frame;
                    } catch (RuntimeException e) {
                        return null;
                    } finally {
                        try {
                            retriever.release();
                        } catch (Exception ignored) {
                        }
                    }
                }
                offset -= length;
            }
            return null;
        }

        @Override
        public void release() {
            mReleased = true;
            mExecutor.shutdownNow();
        }
    }
}
