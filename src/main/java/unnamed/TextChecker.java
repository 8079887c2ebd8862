package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.R;

/**
 * Checks of the text a user types before it goes to the server; a failed check shows why.
 */
public final class TextChecker {
    /** Longest nickname (characters). */
    public static final int NICKNAME_MAX = 20;

    private TextChecker() {
    }

    /**
     * True (after a toast) for a nickname that is too long or holds characters other than
     * letters, digits, '_', '-', '.' and spaces; an empty name is left to the caller's own check.
     */
    public static boolean isInvalidName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String trimmed = name.trim();
        if (trimmed.codePointCount(0, trimmed.length()) > NICKNAME_MAX) {
            ToastUtils.showToast(context, LanguageUtil.getString("nickNameTooLong", R.string.nickNameTooLong));
            return true;
        }
        for (int i = 0; i < trimmed.length(); ) {
            int cp = trimmed.codePointAt(i);
            if (!(Character.isLetterOrDigit(cp) || cp == '_' || cp == '-' || cp == '.' || cp == ' ')) {
                ToastUtils.showToast(context, LanguageUtil.getString("nickNameFormatError", R.string.nickNameFormatError));
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
