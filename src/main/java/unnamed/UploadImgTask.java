package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

/**
 * A publish upload of the pictorial (a work's images and then its post), as the upload events
 * (EventUploadImg*) and the feed's placeholder item (UploadTaskImageBean) carry it.
 */
public interface UploadImgTask {

    /** Tells tasks apart. */
    String getTaskId();

    /** The work being uploaded. */
    UploadBean getUploadBean();
}
