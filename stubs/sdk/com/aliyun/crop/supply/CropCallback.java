// Stand-in for the Aliyun short video SDK (com.aliyun.svideo / qupai / crop / editor), which no registry serves: what a crop job reports.
package com.aliyun.crop.supply;

public interface CropCallback {
    void onProgress(int percent);

    void onError(int code);

    void onComplete(long duration);

    void onCancelComplete();
}
