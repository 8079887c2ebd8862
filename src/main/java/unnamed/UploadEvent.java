package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

/**
 * Asks OssUploader to upload one post's pictures (the guide's own pictures).
 */
public class UploadEvent {
    public final UploadBean uploadBean;

    public UploadEvent(UploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }
}
