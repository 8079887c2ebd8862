// Stand-in for the Aliyun short video SDK (com.aliyun.svideo / qupai / crop / editor), which no registry serves: a video crop job.
package com.aliyun.crop.supply;

import com.aliyun.crop.struct.CropParam;

public interface AliyunICrop {
    void setCropParam(CropParam param);

    void setCropCallback(CropCallback callback);

    int startCrop();

    void cancel();

    void dispose();
}
