/*
 * Validates a nickname before it is sent. It shows a toast for the first rule that fails and
 * returns true when the name is invalid, so callers go on only when it returns false.
 */
package com.gartelin.haokanugc.usercenter.userinfoedit;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.foundation.util.ToastManager;

public class UserInfoEditUtil {

    private static final int MAX_NAME_LENGTH = 30;

    // 检测是否包含#,@ 以及空格
    public static boolean checkNameInvalidate(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            ToastManager.showShort(context, "昵称不能为空");
            return true;
        }
        // Counts Java chars (UTF-16 units): 30 passes and 31 fails.
        if (name.length() > MAX_NAME_LENGTH) {
            ToastManager.showShort(context, "昵称过长");
            return true;
        }

        // Exactly four things are rejected: an ordinary space, the platform line separator, @ and
        // #.
        if (name.contains(" ") || name.contains(System.lineSeparator()) || name.contains("@") || name.contains("#")) {
            ToastManager.showShort(context, "昵称不允许出现#、@和空格");
            return true;
        }
        return false;
    }
}
