package unnamed;

/**
 * The gift state in plan C's gift reply (CGiftResultBean.result); no caller reads a field yet.
 */
public class GiftResult {
}
