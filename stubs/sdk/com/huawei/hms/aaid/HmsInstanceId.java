// Stand-in for HMS push (com.huawei.hms.aaid) HmsInstanceId: there is no HMS Core on this device, so
// getToken gives no token ("") for any app id, as HMS does where its push kit is absent.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        return "";
    }
}
