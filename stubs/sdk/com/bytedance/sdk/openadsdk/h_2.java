// Stand-in for the ByteDance/Pangle ad SDK: ComplianceInfo.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

/** Compliance information of a download ad (ComplianceInfo). */
public interface h_2 {
    String getAppName();

    String getAppVersion();

    String getDeveloperName();

    String getFunctionDescUrl();

    String getPermissionUrl();

    Map<String, String> getPermissionsMap();

    String getPrivacyUrl();
}
