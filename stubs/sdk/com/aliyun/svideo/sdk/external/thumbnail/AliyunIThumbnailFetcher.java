// Stand-in for the Aliyun short video SDK (com.aliyun.svideo / qupai / crop / editor), which no registry serves: frames of a project's clips as thumbnails (times in milliseconds of the project).
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

public interface AliyunIThumbnailFetcher {

    enum CropMode {
        Mediate, TOP, BOTTOM
    }

    interface OnThumbnailCompletion {
        void onThumbnailReady(Bitmap bitmap, long time);

        void onError(int errorCode);
    }

    /** Reads the project file the importer wrote. */
    int fromConfigJson(String projectPath);

    int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize);

    /** Milliseconds. */
    long getTotalDuration();

    int requestThumbnailImage(long[] times, OnThumbnailCompletion completion);

    void release();
}
