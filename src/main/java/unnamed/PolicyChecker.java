package unnamed;

import android.content.Context;

/**
 * Whether a pictorial page must ask for the privacy policy before it loads: true until the user
 * agreed in the policy dialog (Base92Activity keeps the answer in AppFlags and the preferences).
 */
public final class PolicyChecker {
    private PolicyChecker() {
    }

    public static boolean needsPolicy(Context context) {
        if (AppFlags.policyAgreed) {
            return false;
        }
        return !Prefs.getBoolean(context, Prefs.KEY_POLICY, false);
    }
}
