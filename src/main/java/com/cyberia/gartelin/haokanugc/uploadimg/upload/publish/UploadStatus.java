package com.cyberia.gartelin.haokanugc.uploadimg.upload.publish;

/**
 * PublishManager treats WAITING and UPLOADING as in flight and will not queue such a task again.
 */
public enum  UploadStatus {
    STATUS_WAITING,         // 等待上传
    STATUS_UPLOADING,       // 上传中
    STATUS_UPLOAD_ERROR,    // 上传失败
    STATUS_UPLOAD_SUCCESS,  // 上传成功
}
