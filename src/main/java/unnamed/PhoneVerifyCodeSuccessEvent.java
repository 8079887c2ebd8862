package unnamed;

/**
 * Posted when a sign-in with phone number and verification code succeeded, so the sign-in screens
 * behind the code screen close.
 */
public class PhoneVerifyCodeSuccessEvent {
}
