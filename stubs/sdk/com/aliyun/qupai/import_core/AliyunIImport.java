// Stand-in for the Aliyun short video SDK (com.aliyun.svideo / qupai / crop / editor), which no registry serves: the importer that collects clips and writes the project file an editor opens.
package com.aliyun.qupai.import_core;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;

public interface AliyunIImport {
    void setVideoParam(AliyunVideoParam param);

    int addMediaClip(AliyunVideoClip clip);

    int deleteMediaClip(int index);

    int updateMediaClip(int index, AliyunVideoClip clip);

    int swap(int index1, int index2);

    /** Writes the project and returns its file's path. */
    String generateProjectConfigure();
}
