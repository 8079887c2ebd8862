package unnamed;

/** Why an upload of UploadManager failed (an answer other than 2xx, or an I/O error). */
public class UploadException extends Exception {
    public UploadException(String message) {
        super(message);
    }

    public UploadException(String message, Throwable cause) {
        super(message, cause);
    }
}
