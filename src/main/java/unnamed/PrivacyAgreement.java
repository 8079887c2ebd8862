package unnamed;

/** The user's answer to the privacy policy: once agreed, reports may be sent. */
public final class PrivacyAgreement {
    private static final PrivacyAgreement INSTANCE = new PrivacyAgreement();

    private PrivacyAgreement() {
    }

    public static PrivacyAgreement getInstance() {
        return INSTANCE;
    }

    public void onAgreed() {
        AppFlags.policyAgreed = true;
    }
}
