package com.cyberia.gartelin.http.exception;

/**
 * The error a request hands its callback: a code (1 network, 2 HTTP, 3 parse, 4 unknown, 9 server,
 * or the server's own code) and a message to show.
 */
public class ApiException extends Exception {

    public static final int NETWORK_ERROR = 1;
    public static final int HTTP_ERROR = 2;
    public static final int PARSE_ERROR = 3;
    public static final int UNKNOWN = 4;
    public static final int SERVER_ERROR = 9;

    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    /** Takes the code and message of a server refusal; any other cause is UNKNOWN. */
    public ApiException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = cause instanceof HttpTimeException ? ((HttpTimeException) cause).getCode() : UNKNOWN;
        this.displayMessage = cause == null ? null : cause.getMessage();
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message=" + displayMessage + "}";
    }
}
