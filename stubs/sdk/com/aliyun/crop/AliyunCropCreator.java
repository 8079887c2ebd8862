// Stand-in for the Aliyun short video SDK (com.aliyun.svideo / qupai / crop / editor), which no registry serves: the crop job factory. There is no transcoder here: a crop does not start (startCrop returns a
// negative code, as the SDK does for a crop it cannot start); a cancel reports onCancelComplete.
package com.aliyun.crop;

import android.content.Context;

import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;

public class AliyunCropCreator {

    /** Error code of a crop that needs the SDK's transcoder. */
    public static final int ERROR_NO_TRANSCODER = -20004001;

    public static AliyunICrop createCropInstance(Context context) {
        return new AliyunICrop() {
            private CropParam mParam;
            private CropCallback mCallback;

            @Override
            public void setCropParam(CropParam param) {
                mParam = param;
            }

            @Override
            public void setCropCallback(CropCallback callback) {
                mCallback = callback;
            }

            @Override
            public int startCrop() {
                return ERROR_NO_TRANSCODER;
            }

            @Override
            public void cancel() {
                if (mCallback != null) {
                    mCallback.onCancelComplete();
                }
            }

            @Override
            public void dispose() {
                mCallback = null;
                mParam = null;
            }
        };
    }
}
