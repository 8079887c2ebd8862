/*
 * Builds an Aliyun import handler from the selected items. Output size comes from the first bean,
 * with SCALE mode and the quality and codec set by SelectPage. Each video-type bean is added as a
 * clip spanning 0 to its videoDuration, in array order. The caller then generates the project
 * configuration from the returned handler.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoedit;

import android.content.Context;

import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.sdk.external.struct.common.AliyunDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.SelectPage;

/**
 * aliyun 工具类
 */

public class VideoUtil {

    /**
     * Needs at least one bean: bs[0] is read without a check, so a call with no beans throws
     * ArrayIndexOutOfBoundsException.
     */
    public static AliyunIImport getVideoUrlJson(Context context, SelectImgBean... bs) {
        AliyunIImport mImportHandler = AliyunImportCreator.getImportInstance(context);

        SelectImgBean bean0 = bs[0];

        // Only the first bean sets the output size, even when later beans have different
        // dimensions.
        int outputWidth = bean0.width;
        int outputHeight = bean0.height;

        AliyunVideoParam mCropParam = new AliyunVideoParam.Builder()
                .scaleMode(VideoDisplayMode.SCALE)
                .videoQuality(SelectPage.VIDEO_QUALITY)
                .videoCodec(SelectPage.VIDEO_CODECS)
                .outputWidth(outputWidth).outputHeight(outputHeight)
                .build();
        mImportHandler.setVideoParam(mCropParam);

        // Beans of other types are skipped, so [video, image, video] adds two clips in that order.
        for (int i = 0; i < bs.length; i++) {
            SelectImgBean b = bs[i];
            // 2: 视频类型
            if (b.type == 2) {
                String uriStr = b.videoUrl;
                // Each clip covers the whole source; the bean's trim fractions are not applied
                // here.
                AliyunVideoClip aliyunVideoClip = new AliyunVideoClip.Builder()
                        .source(uriStr)
                        .startTime(0L)
                        .endTime(b.videoDuration)
                        .displayMode(AliyunDisplayMode.DEFAULT)
                        .build();
                mImportHandler.addMediaClip(aliyunVideoClip);
            }
        }

        return mImportHandler;
    }

}
