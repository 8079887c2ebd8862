package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One reported event: its fields are set in a chain, then build() hands it to a reporter, or
 * send() reports it at once through Tracker. StatEvent, ExposureReport, ReportItem and
 * ReportEventBuilder are this class.
 */
public class EventBuilder {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public EventBuilder put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public String get(String key) {
        return fields.get(key);
    }

    public EventBuilder setEvent(String event) {
        return put("event", event);
    }

    public EventBuilder setEventType(String eventType) {
        return put("event_type", eventType);
    }

    public EventBuilder setAction(String action) {
        return put("action", action);
    }

    public EventBuilder setPage(String page) {
        return put("page", page);
    }

    public EventBuilder setPageName(String pageName) {
        return put("page", pageName);
    }

    public EventBuilder setPageViewName(String pageName) {
        return put("page", pageName);
    }

    public EventBuilder setContentId(String contentId) {
        return put("content_id", contentId);
    }

    public EventBuilder setValue(String value) {
        return put("value", value);
    }

    public EventBuilder setLabel(String label) {
        return put("label", label);
    }

    public EventBuilder setDialogName(String dialogName) {
        return put("dialog", dialogName);
    }

    public EventBuilder setButtonName(String buttonName) {
        return put("button", buttonName);
    }

    public EventBuilder setType(String type) {
        return put("type", type);
    }

    public EventBuilder setLink(String link) {
        return put("link", link);
    }

    public EventBuilder setClickable(String clickable) {
        return put("clickable", clickable);
    }

    public EventBuilder setImageId(String imageId) {
        return put("image_id", imageId);
    }

    public EventBuilder setImageType(String imageType) {
        return put("image_type", imageType);
    }

    public EventBuilder setAuthorId(String authorId) {
        return put("author_id", authorId);
    }

    public EventBuilder setAlbumId(String albumId) {
        return put("album_id", albumId);
    }

    public EventBuilder setAlbumId(int albumId) {
        return put("album_id", String.valueOf(albumId));
    }

    public EventBuilder setRecExt(String recExt) {
        return put("rec_ext", recExt);
    }

    public EventBuilder setSource(String source) {
        return put("source", source);
    }

    public EventBuilder build() {
        return this;
    }

    public void send() {
        Tracker.getInstance().report(this);
    }

    @Override
    public String toString() {
        return fields.toString();
    }

    /* The story pages' picture reports (StoryView.reportImageShow). */
    public EventBuilder setClickUrl(String clickUrl) {
        return put("click_url", clickUrl);
    }

    public EventBuilder setHasLink(String hasLink) {
        return put("has_link", hasLink);
    }

    public EventBuilder setGroupId(String groupId) {
        return put("group_id", groupId);
    }

    public EventBuilder setScreenName(String screenName) {
        return put("screen", screenName);
    }
}
