package unnamed;

/**
 * Posted on the EventBus when the publish page hands a post to the upload queue (before the
 * queue's own EventUploadImgBegin reports the task).
 */
public class UploadStartEvent {
}
