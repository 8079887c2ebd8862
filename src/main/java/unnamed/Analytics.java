package unnamed;

/**
 * The pictorial's launch and slide reports, sent through Tracker. Nothing is reported before the
 * privacy policy is agreed. slideSource names where the slide was opened from.
 */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();
    public static String slideSource;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static void setSlideSource(String source) {
        slideSource = source;
    }

    public boolean isReportDisabled() {
        return !AppFlags.policyAgreed;
    }

    /** The app was opened: by which plan, from where (Icon, AppLeft, Push...), and its log line. */
    public void reportLaunch(String strategyId, String openSourceLog, String openSource) {
        new EventBuilder().setEvent("launch")
                .put("strategy", strategyId)
                .put("source", openSource)
                .put("log", openSourceLog)
                .put("slideSource", slideSource == null ? "" : slideSource)
                .send();
    }

    /** Page names the pages report under. */
    public final String ugcAlbumPage = "UgcAlbumPage";
    public final String ugcDefaultPage = "UgcDefaultAlbumPage";
    public final String publishSelectPage = "PublishSelectPage";
    public final String Image_Card_Page = "ImageCardPage";
    /* The story pages (StoryView and its variants) report under these. */
    public final String Find_Story_Page = "FindStoryPage";
    public final String Home_SlideImagePage = "HomeSlideImagePage";
    public final String Album_SlideImagePage = "AlbumSlideImagePage";
    public final String Tag_SlideImagePage = "TagSlideImagePage";
    public final String My_Page_SlideImagePage = "MyPageSlideImagePage";
    public final String My_Like_SlideImagePage = "MyLikeSlideImagePage";
    public final String My_All_Post_SlideImagePage = "MyAllPostSlideImagePage";
    public final String Subscribe_AlbumDetailImagePage = "SubscribeAlbumDetailImagePage";
    public final String uploadPageTitle = "MyUploadCollectionPage";
    public final String subscribePageTitle = "MySubscribeCollectionPage";
    public final String uploadPageName = "MyUploadCollection";
    public final String subscribePageName = "MySubscribeCollection";

    /** A switch of the lock-screen settings was turned "open" or "close". */
    public void track(String action) {
        new EventBuilder().setEvent("lock_screen_switch").setAction(action).send();
    }

    public void onCommentSent() {
        new EventBuilder().setEvent("comment_sent").send();
    }

    /** An album was created, public or private. */
    public void onAlbumCreated(String visibility) {
        new EventBuilder().setEvent("album_created").put("visibility", visibility).send();
    }

    public void logEvent(String event, String type, String id) {
        new EventBuilder().setEvent(event).put("type", type).put("id", id).send();
    }

    public void logSlideEvent(String event, String type, String id) {
        logEvent(event, type, id);
    }

    /** The event's fields (page, label, value) come with it (PictorialPlanBActivity). */
    public void logEvent(String event, String type, EventBuilder params) {
        params.setEvent(event).put("type", type).send();
    }

    public void logSlideEvent(String event, String type, EventBuilder params) {
        logEvent(event, type, params);
    }

    /** Parameters sent with every later report (the story page's current picture). */
    public final java.util.Map<String, Object> commonParams = java.util.Collections.synchronizedMap(new java.util.HashMap<>());

    public void setCommonParams(java.util.Map<String, Object> params) {
        commonParams.putAll(params);
    }

    /** A page's own report (the publish picker's page end), handed to the reporter. */
    public void report(EventBuilder event) {
        Tracker.getInstance().report(event);
    }

    /** A slide event with the position it happened at (1-based). */
    public void logEvent(String event, String type, int position, EventBuilder params) {
        logEvent(event, type, params.put("position", String.valueOf(position)));
    }
}
