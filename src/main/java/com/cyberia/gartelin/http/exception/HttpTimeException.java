package com.cyberia.gartelin.http.exception;

/**
 * A refusal the server reported inside an answer (header resCode or body status), or one of the
 * app's own codes for an answer it cannot use.
 */
public class HttpTimeException extends RuntimeException {

    /** The body status was neither 0 (success) nor -1 (refused with a message). */
    public static final int UNKNOWN_STATUS = 4098;
    /** The answer carried no data to show. */
    public static final int NO_DATA = 4099;

    private final int code;

    public HttpTimeException(int code) {
        this(code, messageOf(code));
    }

    public HttpTimeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private static String messageOf(int code) {
        switch (code) {
            case UNKNOWN_STATUS:
                return "Unknown status";
            case NO_DATA:
                return "No data";
            default:
                return "Error " + code;
        }
    }
}
