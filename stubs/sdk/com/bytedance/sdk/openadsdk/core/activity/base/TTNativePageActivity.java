// Stand-in for the ByteDance/Pangle ad SDK: TTNativePageActivity.
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;

/** The SDK's landing page activity for native ads. */
public class TTNativePageActivity extends Activity {
}
