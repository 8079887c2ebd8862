package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyberia.gartelin.foundation.values.PreferenceKey;

/**
 * The user session of the Java screens: the account signed in on this device (a guest with a
 * temporary uid, or a user), held in memory and kept in the preferences under the account keys
 * that HkAccount reads too, so both see one session. save also records the account in the
 * database (current user, guest accounts, accounts that signed in), which HKProvider answers from.
 */
public class UserManager {

    private static final String KEY_BG_IMAGE = "account_bg_image";
    private static final String KEY_SECRET = "account_secret";
    private static final String KEY_LOGIN_SOURCE = "account_login_source";
    private static final String KEY_LOGIN_CHANNEL = "account_login_channel";
    private static final String KEY_EXPIRE_TIME = "account_expire_time";
    private static final String KEY_LAST_LOGIN = "account_last_login";
    private static final String KEY_BIRTHDAY = "account_birthday";
    private static final String KEY_HAS_PASSWORD = "account_has_password";
    private static final String KEY_BIND_TYPE = "account_bind_type";

    private static final UserManager INSTANCE = new UserManager();

    public String userId = "";
    public String token = "";
    public String nickname = "";
    public String avatar = "";
    public String bgImage = "";
    /** The user's description, and its @-people and tags as JSON. */
    public String sign = "";
    public String signExtra = "";
    public int sex;
    public String birthday = "";
    public String region = "";
    public String homePage = "";
    public String mobile = "";
    public String shareUrl = "";
    /** "1" when the account is verified. */
    public String authStatus = "";
    /** The verification details. */
    public String authEct = "";
    public String validateFlag = "";
    /** "1" when the account has a password. */
    public String hasPassword = "";
    public int vipLevel;
    public String identity;
    public boolean isGuest;

    public String secret = "";
    public String loginSource = "";
    public String loginChannel = "";
    public long expireTime;
    public long lastLogin;
    public String deviceId = "";

    /** An account the server accepted (it has a token); isLogined: signed in as a user. */
    public boolean valid;
    public boolean isLogined;
    /** Whether the signed-in user is among the followed users kept on this device. */
    public boolean isFollowed;

    // the pictorial's account fields (its stored account list and sign-in replies)
    public String loginType = "";
    public String account = "";
    public String email = "";
    public String country = "";
    public String areaCode = "";
    public String language = "";
    private String extInfo = "";
    private String bindInfo = "";
    private String bindState = "";

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public static UserManager getUserInfo() {
        return INSTANCE;
    }

    public static UserManager getCurrentUser() {
        return INSTANCE;
    }

    public static UserManager instance() {
        return INSTANCE;
    }

    /** Loads the kept session. */
    /** The pictorial's slide: takes the kept account again (the guest account the start creates when none is kept). */
    public void login(Context context) {
        init(context);
    }

    /** The pictorial's slide: brings this session in line with the kept account. */
    public void sync(Context context) {
        init(context);
    }

    public void init(Context context) {
        init(PreferenceUtils.getPreferences(context));
    }

    /** Loads the session kept for the account uid (the copy named after it, as HkAccount.init(context, uid) reads). */
    public void init(Context context, String uid) {
        init(context.getSharedPreferences(uid, Context.MODE_PRIVATE));
    }

    private void init(SharedPreferences sp) {
        PreferenceKey k = PreferenceKey.INSTANCE;
        token = sp.getString(k.getACCOUNT_TOKEN(), "");
        userId = sp.getString(k.getACCOUNT_UID(), "");
        nickname = sp.getString(k.getACCOUNT_NICKNAME(), "");
        avatar = sp.getString(k.getACCOUNT_HEADURL(), "");
        vipLevel = sp.getInt(k.getACCOUNT_VIPLEVEL(), 0);
        sign = sp.getString(k.getACCOUNT_DESC(), "");
        sex = sp.getInt(k.getACCOUNT_SEX(), 0);
        region = sp.getString(k.getACCOUNT_REGION(), "");
        signExtra = sp.getString(k.getACCOUNT_DESC_EXTRA(), "");
        homePage = sp.getString(k.getACCOUNT_PAGE(), "");
        authStatus = sp.getString(k.getACCOUNT_AUTH_STATE(), "");
        mobile = sp.getString(k.getACCOUNT_MOBILE(), "");
        authEct = sp.getString(k.getACCOUNT_AUTHID_INFO(), "");
        shareUrl = sp.getString(k.getACCOUNT_SHAREURL(), "");
        validateFlag = sp.getString(k.getACCOUNT_VALIDATE_FLAG(), "");
        isGuest = sp.getBoolean(k.getACCOUNT_IS_GUEST(), false);
        bgImage = sp.getString(KEY_BG_IMAGE, "");
        secret = sp.getString(KEY_SECRET, "");
        loginSource = sp.getString(KEY_LOGIN_SOURCE, "");
        loginChannel = sp.getString(KEY_LOGIN_CHANNEL, "");
        expireTime = sp.getLong(KEY_EXPIRE_TIME, 0);
        lastLogin = sp.getLong(KEY_LAST_LOGIN, 0);
        birthday = sp.getString(KEY_BIRTHDAY, "");
        hasPassword = sp.getString(KEY_HAS_PASSWORD, "");
        bindState = sp.getString(KEY_BIND_TYPE, "");
        deviceId = com.cyberia.gartelin.foundation.values.GlobalValue.INSTANCE.getDid();
        valid = !TextUtils.isEmpty(token);
        isLogined = valid && !isGuest;
    }

    /**
     * Keeps this session: the preferences, the current-user row, and the account list it belongs
     * to (the guest accounts when guest, else the accounts that signed in, when needSaveAccountId).
     */
    public void save(Context context, boolean guest, boolean needSaveAccountId) {
        isGuest = guest;
        valid = !TextUtils.isEmpty(token);
        isLogined = valid && !isGuest;
        writePreferences(context);
        LocalDataCleaner.setCurrentUserInfo(context, userId, token, nickname, guest ? 1 : 0);
        if (guest) {
            CacheCleaner.getInstance(context).saveUser(context, this);
        } else if (needSaveAccountId) {
            LocalDataCleaner.getInstance(context).addLoginAccount(context, userId);
        }
    }

    /** Takes the follow state and keeps the (edited) session as save does. */
    public void refreshState(Context context, boolean followed, boolean needSaveAccountId) {
        isFollowed = followed;
        save(context, isGuest, needSaveAccountId);
    }

    /** Signs out: the session in memory and in the preferences is emptied. */
    public void logout(Context context) {
        clearUser(context);
    }

    public void clearUser(Context context) {
        userId = "";
        token = "";
        nickname = "";
        avatar = "";
        bgImage = "";
        sign = "";
        signExtra = "";
        sex = 0;
        birthday = "";
        region = "";
        homePage = "";
        mobile = "";
        shareUrl = "";
        authStatus = "";
        authEct = "";
        validateFlag = "";
        hasPassword = "";
        vipLevel = 0;
        identity = null;
        isGuest = false;
        secret = "";
        loginSource = "";
        loginChannel = "";
        expireTime = 0;
        lastLogin = 0;
        isFollowed = false;
        loginType = "";
        account = "";
        email = "";
        country = "";
        areaCode = "";
        language = "";
        extInfo = "";
        bindInfo = "";
        bindState = "";
        valid = false;
        isLogined = false;
        writePreferences(context);
        LocalDataCleaner.clearAll(context);
    }

    public void clear(Context context) {
        clearUser(context);
    }

    public String getToken() {
        return token;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    /** Keeps the phone number bound to the account. */
    public void saveMobile(Context context, String mobile) {
        this.mobile = mobile == null ? "" : mobile;
        writePreferences(context);
    }

    /** Keeps the verification state ("1" verified). */
    public void saveAuthenState(Context context, String authStatus) {
        this.authStatus = authStatus == null ? "" : authStatus;
        writePreferences(context);
    }

    /** Keeps whether the account has a password ("1"). */
    public void saveHasPassword(Context context, String hasPassword) {
        this.hasPassword = hasPassword == null ? "" : hasPassword;
        writePreferences(context);
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType == null ? "" : loginType;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo == null ? "" : extInfo;
    }

    public String getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(String bindInfo) {
        this.bindInfo = bindInfo == null ? "" : bindInfo;
    }

    /** "1" once a phone is bound to the account. */
    public String getBindState() {
        return bindState;
    }

    public void saveBindType(Context context, String bindType) {
        this.bindState = bindType == null ? "" : bindType;
        writePreferences(context);
    }

    public void setValidateFlag(String validateFlag) {
        this.validateFlag = validateFlag == null ? "" : validateFlag;
    }

    public void saveValidateFlag(Context context, String validateFlag) {
        setValidateFlag(validateFlag);
        writePreferences(context);
    }

    private void writePreferences(Context context) {
        if (context == null) {
            return;
        }
        writePreferences(PreferenceUtils.getPreferences(context));
        // a signed-in account's session is kept in full under its uid too, as HkAccount.storeAll
        // keeps it: the Switch account page lists and switches to these copies
        if (isLogined) {
            writePreferences(context.getSharedPreferences(userId, Context.MODE_PRIVATE));
        }
    }

    private void writePreferences(SharedPreferences sp) {
        PreferenceKey k = PreferenceKey.INSTANCE;
        sp.edit()
                .putString(k.getACCOUNT_TOKEN(), token)
                .putString(k.getACCOUNT_UID(), userId)
                .putString(k.getACCOUNT_NICKNAME(), nickname)
                .putString(k.getACCOUNT_HEADURL(), avatar)
                .putInt(k.getACCOUNT_VIPLEVEL(), vipLevel)
                .putString(k.getACCOUNT_DESC(), sign)
                .putInt(k.getACCOUNT_SEX(), sex)
                .putString(k.getACCOUNT_REGION(), region)
                .putString(k.getACCOUNT_DESC_EXTRA(), signExtra)
                .putString(k.getACCOUNT_PAGE(), homePage)
                .putString(k.getACCOUNT_AUTH_STATE(), authStatus)
                .putString(k.getACCOUNT_MOBILE(), mobile)
                .putString(k.getACCOUNT_BIND_PHONE(), mobile)
                .putString(k.getACCOUNT_AUTHID_INFO(), authEct)
                .putString(k.getACCOUNT_SHAREURL(), shareUrl)
                .putString(k.getACCOUNT_VALIDATE_FLAG(), validateFlag)
                .putBoolean(k.getACCOUNT_IS_GUEST(), isGuest)
                .putString(KEY_BG_IMAGE, bgImage)
                .putString(KEY_SECRET, secret)
                .putString(KEY_LOGIN_SOURCE, loginSource)
                .putString(KEY_LOGIN_CHANNEL, loginChannel)
                .putLong(KEY_EXPIRE_TIME, expireTime)
                .putLong(KEY_LAST_LOGIN, lastLogin)
                .putString(KEY_BIRTHDAY, birthday)
                .putString(KEY_HAS_PASSWORD, hasPassword)
                .putString(KEY_BIND_TYPE, bindState)
                .apply();
    }
}
