package unnamed;

/** The same steps for a reply to a comment (ReplyTask). */
public interface CommentActionCallback extends CommentGroupCallback {
}
