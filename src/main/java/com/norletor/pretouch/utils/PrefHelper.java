/*
 * Stores app flags, counters and save settings in the default SharedPreferences of the application
 * context. Getters read the stored value, or a default per key. Setters only stage changes on one
 * editor that the instance creates lazily and reuses, and they return this so calls can be
 * chained. Nothing staged is written until commit(), which uses Editor.apply found by reflection
 * and falls back to a blocking Editor.commit. Reads never see staged changes, so a value set and
 * read back before commit() comes out as the old value.
 */
package com.norletor.pretouch.utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.norletor.pretouch.BaseApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefHelper {
    public static final String IS_SHOW_MAIN_GUIDE = "MainGuide";
    public static final String IS_SHOW_IMAGE_EDIT_GUIDE = "ImageEditMaGuide";
    public static final String IS_SHOW_VIDEO_EDIT_GUIDE = "VideoEditMaGuide";
    public static final String IS_PAY_VIP = "IS_PAY_VIP";
    public static String NETWORK_PRICE= "NETWORK_PRICE";
    public static String SUB_PRICES= "SUB_PRICES";


    private static String PREF_RATE_APP = "RATE_APP";
    private static String PREF_FRIST_APP = "IS_FRIST_APP";
    public static String USER_INTO_TABEL = "USER_INTO_TABLE";
    private static final String IS_SHOW_PRIVACY_POLICY = "IS_SHOW_PRIVACY_POLICY";


    public static String SAVE_QUALITY = "SAVE_QUALITY";
    public static String SAVE_FORMAT = "SAVE_FORMAT";

    public static String IS_SHOW_HAIR = "IS_SHOW_HAIR";




    public static String SHOW_GUIDE_SUB = "SHOW_GUIDE_SUB";


    /**
     * Null when Editor has no apply method; commit() then uses Editor.commit.
     */
    private final Method applyMethod;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Falls back to 75 when no quality has been stored.
     */
    public int getQuality() {
        return getInt(SAVE_QUALITY, 75);
    }

    public Bitmap.CompressFormat getFormat() {
        // A stored 0, or nothing stored, means JPEG; any other value means PNG.
        return getInt(SAVE_FORMAT, 0) == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
    }

    public String getSubPriceStrJson() {
        return getString(SUB_PRICES,"");
    }

    public static String SHOW_FUN_GUIDE = "SHOW_FUN_GUIDE";
    public static String USER_LOGIN_AWS_SUCCESS = "USER_LOGIN_AWS_SUCCESS";
    public static String GET_ORDER_RECORD = "GET_ORDER_RECORD";
    public static String SHOW_PRIVACY_POLICY_AGREE = "SHOW_PRIVACY_POLICY_AGREE";
    public static String SHOW_SUB_ANIM = "SHOW_SUB_ANIM";
    public static String SAVE_VIDEO_NUM = "SAVE_VIDEO_NUM";
    public static String SAVE_PHOTO_NUM = "SAVE_PHOTO_NUM";
    public static String IS_CAN_SAVE_VIDEO = "IS_CAN_SAVE_VIDEO";
    public static String IS_CAN_SAVE_PHOTO = "IS_CAN_SAVE_PHOTO";
    public static String IS_SHOW_KNOCKOUT = "IS_SHOW_KNOCKOUT";
    public static String NOT_UPLOAD_INFO = "NOT_UPLOAD_INFO";
    public static String BACKUP_SETTING = "BACKUP_SETTING";
    public static String ONLY_WIFI = "ONLY_WIFI";
    public static String SAVE_CONFIG = "SAVE_CONFIG";
    public static String ENTER_APP_NUM = "ENTER_APP_NUM";




    /**
     * Each instance has its own editor, so changes staged on one instance are written only by that
     * instance's commit().
     */
    public PrefHelper() {
        preferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.getAppContext());
        applyMethod = findApplyMethod();
    }

    private  Method findApplyMethod() {
        try {
            Class<SharedPreferences.Editor> sharedPreferencesEditorClass = SharedPreferences.Editor.class;
            return sharedPreferencesEditorClass.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            // fall through
        }
        return null;
    }

    /**
     * Created on the first setter call and kept, so every later setter adds to the same pending
     * batch.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public void commit() {
        // No setter has run yet, so there is nothing to write.
        if (editor == null) {
            return;
        }
        if (applyMethod != null) {
            try {
                // apply() writes asynchronously. If the reflective call throws, control drops to
                // the synchronous commit() below.
                applyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            }
        }
        editor.commit();
    }

    private int getInt(String key, int value) {
        return preferences.getInt(key, value);
    }

    private String getString(String key, String value) {
        return preferences.getString(key, value);
    }

    private boolean getBoolean(String key, boolean value) {
        return preferences.getBoolean(key, value);
    }

    private PrefHelper setBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value);
        return this;
    }

    private PrefHelper setInt(String key, int value) {
        getEditor().putInt(key, value);
        return this;
    }


    public boolean getFristApp() {
        return getBoolean(PREF_FRIST_APP, true);
    }

    public PrefHelper setFirstApp(boolean isChange) {
        return setBoolean(PREF_FRIST_APP, isChange);
    }

    public PrefHelper setOnlyWifi(boolean isChange) {
        return setBoolean(ONLY_WIFI, isChange);
    }

    public boolean isOnlyWifi() {
        return getBoolean(ONLY_WIFI, false);
    }


    public PrefHelper enterApp() {
        // The count is read from stored data, not from the pending editor. With 3 stored, two
        // calls before commit() both stage 4, so commit between calls to count each one.
        int num = getInt(ENTER_APP_NUM, 0);
        setInt(ENTER_APP_NUM, ++num);
        return this;
    }


    public boolean isBackupSetting() {
        return getBoolean(BACKUP_SETTING, true);
    }

    public PrefHelper setBackupSetting(boolean isChange) {
        return setBoolean(BACKUP_SETTING, isChange);
    }


    public boolean getRateApp() {
        return getBoolean(PREF_RATE_APP, false);
    }

    public PrefHelper setRateApp(boolean isChange) {
        return setBoolean(PREF_RATE_APP, isChange);
    }


    public boolean isPayVip() {
        return getBoolean(IS_PAY_VIP, false);
    }

    /**
     * Stores only true; no method here stores false for this key.
     */
    public PrefHelper setPayVip() {
        setBoolean(IS_PAY_VIP, true);
        return this;
    }


    public int getSaveVideoNum() {
        return getInt(SAVE_VIDEO_NUM, 0);
    }

    /**
     * Adds one to the stored count and follows the same commit-between-calls rule as enterApp().
     */
    public PrefHelper setSaveVideoNum() {
        int num = getSaveVideoNum();
        setInt(SAVE_VIDEO_NUM, ++num);
        return this;
    }

    public int getSavePhotoNum() {
        return getInt(SAVE_PHOTO_NUM, 0);
    }

    /**
     * Same read-then-increment steps as setSaveVideoNum(), applied to the photo counter.
     */
    public PrefHelper setSavePhotoNum() {
        int num = getSavePhotoNum();
        setInt(SAVE_PHOTO_NUM, ++num);
        return this;
    }

    public PrefHelper setSaveSuccess(boolean isSuccess) {
        // Uses a literal key that is not among the constants above; getSaveSuccess() reads the
        // same literal.
        return setBoolean("save_success", isSuccess);
    }


    public boolean getSaveSuccess() {
        return getBoolean("save_success", false);
    }


    /**
     * All three guide flags, so isShowGuide() reads back what was set.
     */
    public PrefHelper setShowGuide(boolean isShow) {
        setBoolean(IS_SHOW_MAIN_GUIDE, isShow);
        setShowImageEditGuide(isShow);
        setShowVideoEditGuide(isShow);
        return this;
    }

    public boolean isShowGuide() {
        // All three guide flags default to true, so this stays true until every one has been
        // stored as false.
        return isShowMainGuide() || isShowImageEditGuide() || isShowVideoEditGuide();
    }

    public boolean isShowMainGuide() {
        return getBoolean(IS_SHOW_MAIN_GUIDE, true);
    }

    public PrefHelper NotShowPrivacyPolicyAgreeFragment() {
        // The default is true, so the agree screen counts as shown until false is stored and
        // committed.
        return setBoolean(SHOW_PRIVACY_POLICY_AGREE, false);
    }

    public boolean isShowPrivacyPolicyAgreeFragment() {
        return getBoolean(SHOW_PRIVACY_POLICY_AGREE, true);

    }


    public PrefHelper setShowImageEditGuide(boolean isShow) {
        setBoolean(IS_SHOW_IMAGE_EDIT_GUIDE, isShow);
        return this;
    }

    public boolean isShowImageEditGuide() {
        return getBoolean(IS_SHOW_IMAGE_EDIT_GUIDE, true);
    }

    public PrefHelper setShowVideoEditGuide(boolean isShow) {
        setBoolean(IS_SHOW_VIDEO_EDIT_GUIDE, isShow);
        return this;
    }

    public boolean isShowVideoEditGuide() {
        return getBoolean(IS_SHOW_VIDEO_EDIT_GUIDE, true);
    }


    /**
     * Like setPayVip(), this stores only true; isCanSavePhoto() reports false until then.
     */
    public PrefHelper setCanSavePhoto() {
        setBoolean(IS_CAN_SAVE_PHOTO, true);
        return this;
    }

    public boolean isCanSavePhoto() {
        return getBoolean(IS_CAN_SAVE_PHOTO, false);
    }

    public PrefHelper setCanSaveVideo() {
        setBoolean(IS_CAN_SAVE_VIDEO, true);
        return this;
    }

    public boolean isCanSaveVideo() {
        return getBoolean(IS_CAN_SAVE_VIDEO, false);
    }

    public PrefHelper setShowGuideFragment(boolean isShow) {
        return setBoolean(SHOW_FUN_GUIDE, isShow);
    }

    public boolean isShowFunGuideFragment() {
        // Unlike the three edit guides, this flag defaults to false.
        return getBoolean(SHOW_FUN_GUIDE, false);
    }

    public boolean isShowGuideSubFragment() {
        return getBoolean(SHOW_GUIDE_SUB, false);
    }

    public boolean isSaveConfig() {
        return getBoolean(SAVE_CONFIG, false);
    }

    /**
     * Has an empty body; only commit() writes staged changes.
     */
    public void apply() {}


}
