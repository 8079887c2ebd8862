/*
 * Holds the signed-in account's profile in one shared instance and keeps it in step with the
 * PreferenceUtils.getPreferences store. getInstance reloads every persisted field through
 * makeDatas whenever the stored key-value map differs from the one it last loaded, and the init
 * methods load on demand from that store or from a named one. storeAll writes all fields to that
 * store and to a preferences file named after the uid, then hands guest accounts to
 * TemporaryAccountManager. A write that changes a stored value makes the next getInstance call
 * reload every field from storage.
 */
package com.cyberia.gartelin.haokanugc.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.foundation.values.PreferenceKey;

import java.util.Map;

import unnamed.PreferenceUtils;

public class HkAccount {
    /**
     * Account
     */
    public String identity;
    /**
     * identity and registerType are never read or written by makeDatas, saveAccountInfo or
     * clearAll, so they live only in memory and a reload leaves them as they are.
     */
    public String registerType;

    /**
     * Each m* field, plus isGuest, maps to one PreferenceKey key. On load, a missing key gives ""
     * for strings and 0 for ints, except for region and auth state, which have their own defaults.
     */
    public String mToken;
    public String mUserDesc;
    public String mUID;
    public String mNickName;
    public String mHeadUrl;
    public int mUserSex;
    public int mVipLevel;
    public String mUserRegion;
    public String mUserDescExtra;
    public String mHomepage;
    public String mAuthStatus;
    public String mMobile;
    public String mAuthIDInfo;
    public String mShareUrl;
    public String mValidateFlag;
    public boolean isGuest = false;

    public static class SingletonHolder {
        public static final HkAccount INSTANCE = new HkAccount();
    }

    /** The stored values the shared instance was last loaded from. */
    private Map<String, ?> loaded;

    /**
     * On the first call loaded is null, so stored.equals(null) is false and every field is read.
     * For example, after storeNickName writes a new nickname the map no longer equals loaded, so
     * the whole instance is read again. A value set only on a field, as setValidateFlag does, is
     * then replaced by the stored one. With no application instance yet, nothing is read and the
     * fields keep null, 0 or false.
     */
    public static HkAccount getInstance() {
        // the session changes on sign-in and sign-out (UserManager keeps it in the same
        // preferences): read it again when the stored values changed since the last read, so
        // fields set on the instance and not yet stored are kept
        if (GarteLinApplication.instance != null) {
            SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(GarteLinApplication.instance);
            Map<String, ?> stored = sharedPreferences.getAll();
            if (!stored.equals(SingletonHolder.INSTANCE.loaded)) {
                SingletonHolder.INSTANCE.loaded = stored;
                SingletonHolder.INSTANCE.makeDatas(sharedPreferences);
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Missing keys fall back to "", 0 or false, except region (the same default that clearAll
     * writes) and auth state ("3"). The bind-phone key is written by saveAccountInfo and
     * storeBindMobile but is never read back here.
     */
    private void makeDatas(SharedPreferences sharedPreferences) {
        mToken = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_TOKEN(), "");
        mNickName = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_NICKNAME(), "");
        mUID = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_UID(), "");
        mHeadUrl = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_HEADURL(), "");
        mVipLevel = sharedPreferences.getInt(PreferenceKey.INSTANCE.getACCOUNT_VIPLEVEL(), 0);
        mUserDesc = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_DESC(), "");
        mUserSex = sharedPreferences.getInt(PreferenceKey.INSTANCE.getACCOUNT_SEX(), 0);
        mUserRegion = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_REGION(), "未知");
        mUserDescExtra = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_DESC_EXTRA(), "");
        mHomepage = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_PAGE(), "");
        mAuthStatus = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_AUTH_STATE(), "3");
        mMobile = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_MOBILE(), "");
        mAuthIDInfo = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_AUTHID_INFO(), "");
        mShareUrl = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_SHAREURL(), "");
        mValidateFlag = sharedPreferences.getString(PreferenceKey.INSTANCE.getACCOUNT_VALIDATE_FLAG(), "");
        isGuest = sharedPreferences.getBoolean(PreferenceKey.INSTANCE.getACCOUNT_IS_GUEST(), false);
    }

    /**
     * Loads from a named private preferences file, such as the uid-named copy that storeAll
     * writes. It does not update loaded, so a later getInstance replaces these values only if the
     * shared store changed since its last read.
     */
    public void init(Context context, String prefsName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        makeDatas(sharedPreferences);
    }

    /**
     * Loads from the preferences returned by PreferenceUtils.getPreferences, which storeAll,
     * clearAll and the store* methods also write.
     */
    public void init(Context context) {
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        makeDatas(sharedPreferences);
    }

    /**
     * The isGuest parameter, not the field, sets the guest flag passed to AccountManager and picks
     * the branches below. saveAccountInfo stores the field instead. needSaveAccountId matters only
     * when isGuest is false.
     */
    public void storeAll(Context context, boolean isGuest, boolean needSaveAccountId) {
        AccountManager.setCurrentUserInfo(context, mUID, mToken, mNickName, isGuest ? 1 : 0);//先设置用户id
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        // The same values go to the shared store and then to a private file named by the uid,
        // which init(Context, String) can read back.
        saveAccountInfo(sharedPreferences);
        SharedPreferences accountPreferences = context.getSharedPreferences(mUID,
                Context.MODE_PRIVATE);
        saveAccountInfo(accountPreferences);
        // getInstance() passes the shared instance, reloaded if the stored values changed since
        // its last read, and not necessarily this one. addTemporaryAccountToDB skips it if its
        // token is empty.
        if (isGuest) {
            TemporaryAccountManager.getInstance(context).addTemporaryAccountToDB(context, getInstance());
        }

        if (!isGuest && needSaveAccountId) {
            AccountManager.getInstance(context).saveAccountIdWhenLogin(context, mUID);
        }
    }

    /**
     * mMobile is written under both the mobile key and the bind-phone key. apply() returns at once
     * and writes to disk in the background, so no result or error reaches the caller.
     */
    private void saveAccountInfo(SharedPreferences sharedPreferences) {
        sharedPreferences.edit()
                .putString(PreferenceKey.INSTANCE.getACCOUNT_TOKEN(), mToken)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_NICKNAME(), mNickName)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_UID(), mUID)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_HEADURL(), mHeadUrl)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_DESC(), mUserDesc)
                .putInt(PreferenceKey.INSTANCE.getACCOUNT_SEX(), mUserSex)
                .putInt(PreferenceKey.INSTANCE.getACCOUNT_VIPLEVEL(), mVipLevel)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_REGION(), mUserRegion)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_DESC_EXTRA(), mUserDescExtra)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_PAGE(), mHomepage)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_AUTH_STATE(), mAuthStatus)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_MOBILE(), mMobile)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_BIND_PHONE(), mMobile)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_AUTHID_INFO(), mAuthIDInfo)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_SHAREURL(), mShareUrl)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_VALIDATE_FLAG(), mValidateFlag)
                .putBoolean(PreferenceKey.INSTANCE.getACCOUNT_IS_GUEST(), isGuest)
                .apply();
    }

    /**
     * Only the PreferenceUtils.getPreferences preferences are reset. The per-uid copy and guest
     * rows in the database are left in place. The is-guest and bind-phone keys are not written,
     * so they keep their stored values, while the isGuest field is reset to false. Auth state is
     * stored as "" here, so a later init reads "" rather than the default "3".
     */
    public void clearAll(Context context) {
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        sharedPreferences.edit()
                .putString(PreferenceKey.INSTANCE.getACCOUNT_TOKEN(), "")
                .putString(PreferenceKey.INSTANCE.getACCOUNT_NICKNAME(), "")
                .putString(PreferenceKey.INSTANCE.getACCOUNT_UID(), "")
                .putString(PreferenceKey.INSTANCE.getACCOUNT_HEADURL(), "")
                .putString(PreferenceKey.INSTANCE.getACCOUNT_DESC(), "")
                .putInt(PreferenceKey.INSTANCE.getACCOUNT_SEX(), 0)
                .putInt(PreferenceKey.INSTANCE.getACCOUNT_VIPLEVEL(), 0)
                .putString(PreferenceKey.INSTANCE.getACCOUNT_REGION(), "未知")
                .putString(PreferenceKey.INSTANCE.getACCOUNT_DESC_EXTRA(), "")
                .putString(PreferenceKey.INSTANCE.getACCOUNT_PAGE(), "")
                .putString(PreferenceKey.INSTANCE.getACCOUNT_AUTH_STATE(), "")
                .putString(PreferenceKey.INSTANCE.getACCOUNT_MOBILE(), "")
                .putString(PreferenceKey.INSTANCE.getACCOUNT_AUTHID_INFO(), "")
                .putString(PreferenceKey.INSTANCE.getACCOUNT_SHAREURL(), "")
                .putString(PreferenceKey.INSTANCE.getACCOUNT_VALIDATE_FLAG(), "")
                .apply();
        // The fields are reset to the values just written. If any stored value changed, the next
        // getInstance still reloads, and it reads the untouched is-guest key back into isGuest.
        mToken = "";
        mUserDesc = "";
        mNickName = "";
        mUID = "";
        mHeadUrl = "";
        mUserSex = 0;
        mVipLevel = 0;
        mUserRegion = "未知";
        mUserDescExtra = "";
        mHomepage = "";
        mAuthStatus = "";
        mMobile = "";
        mAuthIDInfo = "";
        mShareUrl = "";
        mValidateFlag = "";
        isGuest = false;
    }

    public String getIdentity() {
        return this.identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Each store* method updates one field and one key in the PreferenceUtils.getPreferences
     * preferences only. The per-uid copy written by storeAll is not touched.
     */
    public void storeHeadUrl(Context context, String headUrl) {
        // The write changes the stored map, so the next getInstance reloads every field of the
        // shared instance from storage, not just this one.
        mHeadUrl = headUrl;
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        sharedPreferences.edit().putString(PreferenceKey.INSTANCE.getACCOUNT_HEADURL(), mHeadUrl).apply();
    }

    public void storeNickName(Context context, String nickname) {
        mNickName = nickname;
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        sharedPreferences.edit().putString(PreferenceKey.INSTANCE.getACCOUNT_NICKNAME(), mNickName).apply();
    }

    public void storeHomePage(Context context, String homepage) {
        mHomepage = homepage;
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        sharedPreferences.edit().putString(PreferenceKey.INSTANCE.getACCOUNT_PAGE(), mHomepage).apply();
    }

    public void storeAuthState(Context context, String authState) {
        mAuthStatus = authState;
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        sharedPreferences.edit().putString(PreferenceKey.INSTANCE.getACCOUNT_AUTH_STATE(), mAuthStatus).apply();
    }

    /**
     * Only the mobile key is written here. The bind-phone key keeps its old value until
     * storeBindMobile or storeAll writes it.
     */
    public void storeMobile(Context context, String mobile) {
        mMobile = mobile;
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        sharedPreferences.edit().putString(PreferenceKey.INSTANCE.getACCOUNT_MOBILE(), mMobile).apply();
    }

    /**
     * Writes no field. makeDatas never reads this key, so only code that reads the preferences
     * directly sees it.
     */
    public void storeBindMobile(Context context, String mobile) {
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        sharedPreferences.edit().putString(PreferenceKey.INSTANCE.getACCOUNT_BIND_PHONE(), mobile).apply();
    }

    public void storeAuthIDInfo(Context context, String authIDInfo) {
        mAuthIDInfo = authIDInfo;
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        sharedPreferences.edit().putString(PreferenceKey.INSTANCE.getACCOUNT_AUTHID_INFO(), mAuthIDInfo)
                .apply();
    }

    public void storeValidateFlag(Context context, String validateFlag) {
        mValidateFlag = validateFlag;
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        sharedPreferences.edit().putString(PreferenceKey.INSTANCE.getACCOUNT_VALIDATE_FLAG(), mValidateFlag)
                .apply();
    }

    public String getValidateFlag() {
        return "1";
    }

    /**
     * Changes memory only. The next reload in getInstance or init overwrites it with the stored
     * value unless storeAll or storeValidateFlag has saved it.
     */
    public void setValidateFlag(String validateFlag) {
        this.mValidateFlag = validateFlag;
    }

    @Override
    public String toString() {
        String info = "";
        info = "mToken=" + mToken + ", nickname=" + mNickName + ", mUID=" + mUID + ", headurl=" + mHeadUrl +
                ", mUserDesc =" + mUserDesc + ", mUserSex =" + mUserSex + ", mVipLevel =" + mVipLevel +
                ", mUserRegion =" + mUserRegion + ", mUserDescExtra =" + mUserDescExtra + ", mAuthStatus =" +
                mAuthStatus + ", mAuthIDInfo =" + mAuthIDInfo + ", mShareUrl =" + mShareUrl +
                ", mValidateFlag =" + mValidateFlag + ", isGuest =" + isGuest;
        return info;
    }
}
