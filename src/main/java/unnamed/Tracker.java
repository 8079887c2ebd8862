package unnamed;

import android.util.Log;

import com.gartelin.pictorial.ninetwo.haokanugc.tracke.EventTrackingModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The pictorial's event reporting (pages shown, dialogs, clicks, lock-screen shows). Each event is
 * logged and kept in a short in-memory list; the other reporter names (EventReporter,
 * EventTracker, ReportManager, StatisticsManager) are this class.
 */
public class Tracker {
    private static final String TAG = "Tracker";
    private static final int MAX_EVENTS = 200;
    private static final Tracker INSTANCE = new Tracker();

    /* Page and dialog names the screens report under. */
    public final String pageGuideOpen92 = "GuideOpen92Activity";
    public final String pageGuideOpen92V2 = "GuideOpen92ActivityV2";
    public final String pageGuideOpenMagazine = "GuideOpenMagazineActivity";
    public final String pictorialGuidePage = "PictorialGuideActivity";
    public final String dialogGuideNotAppear = "GuideNotAppearDialog";
    public final String pageName = "PublishPage";
    public final String wallpaperSelectPage = "GalleryWallpaperSelectActivity";
    public final String albumPermissionPage = "AlbumPermissionPage";
    public final String albumPermissionKey = "album_permission";
    public final String rateDialogName = "RateDialog";
    public final String subscribeAlbumDetailPage = "SubscribeAlbumDetailPage";
    public final String ownerPageName = "MyAlbumDetailPage";
    public final String holidayPageName = "HolidayPage";
    public final String liveServiceOpenPage = "LiveServiceOpenPage";
    public final String mySetAsAlbumDetailPage = "MySetAsAlbumDetailPage";
    public final String joinedPageName = "JoinedAlbumDetailPage";
    public final String configuredSlidePage = "ConfiguredSlidePage";
    public final String groupSlidePage = "GroupSlidePage";
    public final String Other_Default_SlideImagePage = "Other_Default_SlideImagePage";
    public String currentPageName;

    private final List<EventBuilder> events = new ArrayList<>();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    /** The events reported so far, oldest first (at most the last 200). */
    public synchronized List<EventBuilder> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized void report(EventBuilder event) {
        if (event == null) {
            return;
        }
        if (events.size() >= MAX_EVENTS) {
            events.remove(0);
        }
        events.add(event);
        Log.d(TAG, event.toString());
    }

    /** Hands the kept events on to the app server's event upload (EventTrackingModel) and keeps none. */
    public synchronized void submit() {
        Log.d(TAG, "submit " + events.size() + " events");
        new EventTrackingModel().uploadData(new ArrayList<>(events));
        events.clear();
    }

    public void trackPageView(EventBuilder event) {
        reportPageView(event);
    }

    public void trackAction(EventBuilder event) {
        report(event);
    }

    public void trackPermission(EventBuilder event) {
        report(event.setEvent("permission"));
    }

    public void reportClose(EventBuilder event) {
        report(event.setEvent("dialog_close"));
    }

    public void onPageShow(EventBuilder event) {
        report(event.setEvent("page_show"));
    }

    public void onPageView(EventBuilder event) {
        reportPageView(event);
    }

    public void start() {
        report(new EventBuilder().setEvent("app_start"));
    }

    public void reportAction(EventBuilder event) {
        report(event);
    }

    public void reportDialogShow(EventBuilder event) {
        report(event.setEvent("dialog_show"));
    }

    public void reportDialogClick(EventBuilder event) {
        report(event.setEvent("dialog_click"));
    }

    public void reportGuide(int cloudCount, int recommendCount) {
        report(new EventBuilder().setEvent("guide_submit").setValue(cloudCount + "," + recommendCount));
    }

    public void reportPageView(EventBuilder event) {
        report(event.setEvent("page_view"));
    }

    public void reportShow(String category, EventBuilder item) {
        report(item.setEvent("show").setLabel(category));
    }

    public void reportClick(String category, EventBuilder item) {
        report(item.setEvent("click").setLabel(category));
    }

    public void reportEvent(String event, String value) {
        report(new EventBuilder().setEvent(event).setValue(value));
    }

    public void trackShow(Map<String, Object> params) {
        EventBuilder event = new EventBuilder().setEvent("lock_show");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            event.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        report(event);
    }

    public void trackImageShow(String imageId, String imageType) {
        report(new EventBuilder().setEvent("image_show").setImageId(imageId).setImageType(imageType));
    }

    public void trackClick(String category, String action, String imageId, String imageType) {
        report(new EventBuilder().setEvent("click").setLabel(category).setAction(action)
                .setImageId(imageId).setImageType(imageType));
    }

    /* Sign-in (pictorial part 4): the sign-in page shown, the way a user signed in, the result. */
    public String loginType;

    public void reportLoginPageShow() {
        report(new EventBuilder().setEvent("login_page_show"));
    }

    public void setLoginType(String type) {
        loginType = type;
    }

    public void reportLoginSuccess(String type) {
        loginType = type;
        report(new EventBuilder().setEvent("login_success").setType(type));
    }

    public void reportLogin(String userId, int isUsed, String source) {
        report(new EventBuilder().setEvent("login").setValue(userId).put("isUsed", String.valueOf(isUsed)).setLabel(source));
    }

    public void onGuestLogin() {
        report(new EventBuilder().setEvent("login_guest"));
    }

    public void onUserLogin() {
        report(new EventBuilder().setEvent("login_user"));
    }

    /** A picture of a story page came into view: its category, event name and 1-based position. */
    public void onImageShow(String category, String eventName, int position, EventBuilder params) {
        report(params.setEvent(eventName).setLabel(category).put("position", String.valueOf(position)));
    }
}
