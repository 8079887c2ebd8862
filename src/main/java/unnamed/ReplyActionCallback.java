package unnamed;

/** The same steps for a reply to a reply (ReplyToReplyTask). */
public interface ReplyActionCallback extends CommentGroupCallback {
}
