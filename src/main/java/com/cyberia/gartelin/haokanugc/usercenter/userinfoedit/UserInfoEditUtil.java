/*
 * Checks a proposed nickname and shows a toast naming the first rule it breaks. The checks run in
 * order: empty, longer than 30 characters, then containing a space, the platform line separator,
 * "@" or "#".
 */
package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

public class UserInfoEditUtil {

    public static final int MAX_NAME_LENGTH = 30;

    /**
     * Returns true when the name is rejected. Example: a 31-character name with spaces gets only
     * the too-long toast, because the length check comes first; "ab c" gets the format-error
     * toast.
     */
    public static boolean checkNameInvalidate(Context context, String name) {
        boolean isInvalidate = false;
        if (TextUtils.isEmpty(name)) {
            ToastManager.showShort(
                    context, MultiLang.getString("nickNameEmpty", R.string.nickNameEmpty));
            isInvalidate = true;
        } else if (name.length() > MAX_NAME_LENGTH) {
            ToastManager.showShort(
                    context, MultiLang.getString("nickNameTooLong", R.string.nickNameTooLong));
            isInvalidate = true;
        } else if (name.contains(" ")
                || name.contains(System.lineSeparator())
                || name.contains("@")
                || name.contains("#")) {
            ToastManager.showShort(
                    context,
                    MultiLang.getString("nickNameFormatError", R.string.nickNameFormatError));
            isInvalidate = true;
        }
        return isInvalidate;
    }
}
