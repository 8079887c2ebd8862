// Stand-in for the Aliyun short video SDK (com.aliyun.svideo / qupai / crop / editor), which no registry serves: the editable list of a project's clips.
package com.aliyun.svideo.sdk.external.struct;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;

public interface AliyunIClipConstructor {
    int addMediaClip(AliyunVideoClip clip);

    int deleteMediaClip(int index);

    Object getMediaPart(int index);

    int swap(int index1, int index2);
}
