package com.cyberia.gartelin.haokanugc.uploadimg.upload.publish;

/**
 * CompressTask sets WAITING in onAdded and COMPRESSING in onRun, then FINISH or ERROR from the
 * compile callback.
 */
public enum CompressStatus {
    STATUS_WAITING, //等待压缩

    STATUS_COMPRESSING,//压缩中

    STATUS_FINISH,//完成

    STATUS_ERROR,//错误
}
