package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The pictorial's process-wide state: start/guide/page flags, what the server's config switched
 * on, and values one screen leaves for the next. Screen size, language, region, location, user
 * type and the activity count are the Java version's statics in com.cyberia.gartelin.App.
 */
public final class AppFlags {
    private AppFlags() {
    }

    public static final String LOG_TAG = "pictorial";
    public static final String DEFAULT_COUNTRY = "CN";
    public static final String DEFAULT_COUNTRY_CODE = "CN";
    public static final String companyId = "10120";

    // screen and device
    public static int defaultWidth = 1080;
    public static int defaultHeight = 1920;
    public static int clickDistance;
    public static boolean fixFontScale;
    public static String channel = "";
    public static String district = "";

    // process and activities
    public static long startTime;
    public static long appStartTime;
    public static Context currentContext;
    public static Activity currentActivity;
    public static Activity lockScreenActivity;

    // user
    public static boolean policyAgreed;

    /** The app may work in the background: the user has agreed to the privacy policy. */
    public static boolean isReady() {
        return policyAgreed;
    }
    public static boolean showThirdAccountBind;
    /** The kept account's info (PictorialApp.initAppConfig). */
    public static UserManager userInfo;
    /** The app's config from the build's ids (PictorialApp.initApp). */
    public static AppConfig appConfig;
    /** The preferences GuideActivity leaves the guide with (Prefs.Companion.get()). */
    public static Prefs settings;

    // start, guide, page
    public static boolean splashActive;
    public static boolean mainCreated;
    public static boolean guideActive;
    public static boolean loginGuide;
    public static boolean personalInformation;
    public static boolean personalInformationApp;
    public static boolean isMainPage;
    public static boolean isDetailPage;
    public static boolean isPlanBPage;
    public static int openFromType;
    public static String slideSource = "";
    public static int pendingTipType;
    public static long liveServiceResultTime;
    public static long lastNewsId;

    // home and lock screen modes
    public static boolean showFeed;
    public static boolean showOrigin;
    public static boolean showTips;
    public static boolean cloudMode;
    public static boolean localMode;
    public static boolean offlineMode;
    public static int workMode;
    public static boolean skipTouchCallback;

    // what the server's config switched on
    public static int videoStatus;
    public static int uploadAdvanceStatus;
    public static int videoCutTime;
    public static int storyCutTime;
    public static boolean supportFacebookLogin;
    public static String creatorExt = "";
    public static boolean hasImageList;
    public static boolean hasSubUserIds;
    public static boolean videoMuted;

    // values handed between screens
    public static String savedImageId = "";
    public static String currentImageId = "";
    public static String groupId = "";
    public static int passiveShowCount;
    public static boolean localCollectChanged;
    public static boolean hasPendingPublish;
    public static boolean publishDone;
    public static boolean publishHasGroups;
    public static int publishGroupVisible;
    public static int publishAuthority;
    public static boolean hasAlbumSelected;
    public static int albumVisibleFlag;
    public static int collectionType;
    public static boolean fromUploadPage;
    public static boolean imageUploaded;
    /** Page state kept while the slide is rebuilt; dropped (null) when it is destroyed. */
    public static Object pageDataHolder;
    public static Object pageStateHolder;
    /** The signed-in user cached for the account screens; a new sign-in drops it. */
    public static Object cachedUser;
}
