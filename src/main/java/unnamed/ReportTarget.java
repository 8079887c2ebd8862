package unnamed;

/** What a report is about: a user, a post (group), a comment, or a reply. */
public enum ReportTarget {
    User,
    Group,
    Comment,
    Reply
}
