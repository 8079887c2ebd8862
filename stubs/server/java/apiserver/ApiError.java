// Stand-in for the API server's business errors: the status codes the app reads (com/cyberia/gartelin/http/HkResultCode, the login and profile callbacks) sent as body.status/body.err.
package apiserver;

/**
 * A request the server refuses. It goes back as header.resCode 0 with body {"status": code,
 * "err": message}, the shape that network/api/GsonConverterFactory and the Java version's
 * ResultFilter read; SIGN_ERROR goes back in header.resCode instead.
 */
public final class ApiError extends RuntimeException {

    /** A required field is missing or empty ("parameterEmpty"). */
    public static final int MISSING_FIELD = 900001;
    /** No signed-in user: no or wrong userId/token ("userTokenNull"). */
    public static final int NOT_SIGNED_IN = 900009;
    /** An id that names nothing: album, comment, image, task, product, order ("dataError"). */
    public static final int UNKNOWN_ID = 900012;
    /** The envelope's sign does not match its body ("pleaseVerifyData"); a header error. */
    public static final int SIGN_ERROR = 900014;
    /** Wrong verification code ("codeError"). */
    public static final int CODE_ERROR = 300101;
    /** Wrong phone or password ("userNameError"). */
    public static final int LOGIN_ERROR = 100203;
    /** The phone is bound to another account ("userPhoneBind"). */
    public static final int PHONE_BOUND = 100209;
    /** Nickname empty or too long ("nickNameFormatError"). */
    public static final int NICKNAME_FORMAT = 100231;
    /** The operation is not allowed now: not the owner, already done, not enough points ("failOperate"). */
    public static final int NOT_ALLOWED = 9999;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
