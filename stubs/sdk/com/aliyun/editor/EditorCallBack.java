// Stand-in for the Aliyun short video SDK (com.aliyun.svideo / qupai / crop / editor), which no registry serves: what an editor reports while it plays a project (times in microseconds).
package com.aliyun.editor;

public interface EditorCallBack {
    void onEnd(int state);

    void onError(int errorCode);

    int onCustomRender(int srcTextureId, int width, int height);

    int onTextureRender(int srcTextureId, int width, int height);

    void onPlayProgress(long currentPlayTime, long currentStreamPlayTime);

    void onDataReady();
}
