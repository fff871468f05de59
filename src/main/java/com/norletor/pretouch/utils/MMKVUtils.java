/*
 * Persists user, session and membership values in the MMKV store with ID user and keeps free-save
 * counters in a separate store with ID count. Each getter supplies its own default for a missing
 * key. setvd stores the member status model and then publishes the derived membership flag through
 * setIsV, which posts it on the event bus and saves it. getIsVInitFirstEnter recomputes membership
 * from the stored model.
 */
package com.norletor.pretouch.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.m1.StatusModel;
import com.tencent.mmkv.MMKV;

/****************
 * 用户信息统一由该类来设置，封装获取与存储方法
 ****************/
public class MMKVUtils {

    /**
     * Returns a fresh editor on the app_config preferences for each call. Changes take effect only
     * after the caller applies or commits them.
     */
    public static SharedPreferences.Editor getEditor() {
        return getShare().edit();
    }

    public static SharedPreferences getShare() {
        return BaseApp.getAppContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static MMKV getMMKV() {
        // Looked up by ID on each call. The user and count stores are kept apart, so user fields
        // and counters never share keys.
        return MMKV.mmkvWithID("user");
    }

    public static MMKV getMMKVCount() {
        return MMKV.mmkvWithID("count");
    }


    /**
     * 是否未登录（Token为空）
     */
    public static boolean isLogin() {
        // Returns true when no token is stored, matching its doc comment: an empty token means not
        // logged in.
        return TextUtils.isEmpty(getToken());
    }

    /**
     * 获取Token
     */
    public static String getToken() {
        return getMMKV().decodeString("token", "");
    }

    /**
     * 保存Token
     */
    public static void setToken(String token) {
        getMMKV().encode("token", token);
    }

    /**
     * 获取登录手机号
     */
    public static String getPhone() {
        // Without a stored number, a fixed placeholder number is returned instead of an empty
        // string.
        return getMMKV().decodeString("mobile", "13888888888");
    }

    /**
     * 保存手机号
     */
    public static void setPhone(String phone) {
        getMMKV().encode("mobile", phone);
    }

    /**
     * 获取用户名
     */
    public static String getMemberName() {
        return getMMKV().decodeString("member_name", "");
    }

    /**
     * 保存用户名
     */
    public static void setMemberName(String memberName) {
        getMMKV().encode("member_name", memberName);
    }

    /**
     * 获取用户ID
     */
    public static String getMemberId() {
        return getMMKV().decodeString("member_id", "");
    }

    /**
     * 保存用户ID
     */
    public static void setMemberId(String memberId) {
        getMMKV().encode("member_id", memberId);
    }


    /**
     * 获取用户头像
     */
    public static String getAvatar() {
        return getMMKV().decodeString("avatar", "");
    }

    /**
     * 保存用户头像
     */
    public static void setAvatar(String avatar) {
        getMMKV().encode("avatar", avatar);
    }

    public static void addPhotoFreeCount(int count) {
        // Adds to the current value, which defaults to 1 when unset. For example, an untouched
        // store plus 3 gives 4.
        getMMKVCount().encode("PhotoFreeCount", getPhotoFreeCount() + count);
        Log.e("mmkv", "已添加photo保存次数 " + count + " 剩余：" + MMKVUtils.getPhotoFreeCount());
    }

    public static int getPhotoFreeCount() {
        // With no stored value, the first photo save is free.
        return getMMKVCount().decodeInt("PhotoFreeCount", 1);
    }

    public static void addVideoFreeCount(int count) {
        getMMKVCount().encode("VideoFreeCount", getVideoFreeCount() + count);
        Log.e("mmkv", "已添加video保存次数 " + count + " 剩余：" + MMKVUtils.getVideoFreeCount());
    }

    public static void usePhotoFreeCount() {
        // Decrements only while positive, so repeated use stops at 0. Only an add call with a
        // negative count could push it lower.
        if (getPhotoFreeCount() > 0) {
            getMMKVCount().encode("PhotoFreeCount", getPhotoFreeCount() - 1);
            Log.e("mmkv", "已使用photo保存次数，剩余：" + MMKVUtils.getPhotoFreeCount());
        }
    }

    public static void useVideoFreeCount() {
        // Same floor at zero as the photo counter. A fresh store goes 1, then 0, then stays 0.
        if (getVideoFreeCount() > 0) {
            getMMKVCount().encode("VideoFreeCount", getVideoFreeCount() - 1);
            Log.e("mmkv", "已使用video保存次数，剩余：" + MMKVUtils.getVideoFreeCount());
        }
    }

    public static int getVideoFreeCount() {
        return getMMKVCount().decodeInt("VideoFreeCount", 1);
    }


    /**
     * 获取交互权限
     */
    public static int getInteractionCount() {
        // Defaults to 3 when never set.
        return getMMKV().decodeInt("interactionCount", 3);
    }

    /**
     * 设置权限
     */
    public static void setInteractionCount(int column) {
        getMMKV().encode("interactionCount", column);
    }

    /**
     * 根据保存的会员状态判断是否是付费会员
     * 默认false
     */
    public static boolean getIsVInitFirstEnter() {
        // The result depends only on the stored status model. A missing model, missing data, or
        // both flags false give false.
        getMMKV().decodeBool("isVInit");
        boolean isV = false;
        StatusModel vv = getMMKV().decodeParcelable("Vd", StatusModel.class);
        if (vv != null && vv.data != null && (vv.data.isFVip || vv.data.isVip)) {
            isV = true;
        }
        return isV;
    }

    /**
     * 设置是否是付费会员
     */
    public static void setIsV(boolean isVs) {
        // Listeners on PMIVSY are notified before the flag is written to storage.
        LiveDataBusUtils.PMIVSY.post(isVs);
        getMMKV().encode("isVInit", isVs);
    }

    /**
     * 获取登录返回的升级等级的标志
     */
    public static boolean gettoGrade() {
        // Defaults to true before anything is saved.
        return getMMKV().decodeBool("Grade", true);
    }

    /**
     * 保存登录返回的升级等级的标志
     */
    public static void settoGrade(boolean grade) {
        getMMKV().encode("Grade", grade);
    }

    public static void setDescription(String description) {
        getMMKV().encode("description", description);
    }

    public static String getDescription() {
        return getMMKV().decodeString("description", "");
    }

    /**
     * 得到是否是新密码注册
     * false 是老密码
     * true  是新密码
     */
    public static boolean getPsdLogin() {
        // Read without a default argument, so a missing key reads as false.
        return getMMKV().decodeBool("psdlogin");
    }

    public static void setPsdLogin(boolean flag) {
        getMMKV().encode("psdlogin", flag);
    }


    /**
     * 设置是否天免费权限
     */
    public static void setTrialFlag(boolean flag) {
        getMMKV().encode("freetrial", flag);
    }

    /**
     * 是否是天免费权限
     */
    public static boolean isFreeTrial() {
        return getMMKV().decodeBool("freetrial");
    }

    /**
     * 保存登录的手机号,登录界面回显
     */
    public static void setNumber(String number) {
        getMMKV().encode("number", number);
    }

    /**
     * 得到登录手机的账号,登录界面回显
     */
    public static String getNumber() {
        // Without a saved number, the fixed placeholder is returned for the login screen.
        return getMMKV().decodeString("number", "000000");
    }

    /**
     * 保存订单号和交易号
     */
    public static void setOrderData(String orderNo, String outTradeNo) {
        getMMKV().encode("orderNo", orderNo);
        getMMKV().encode("outTradeNo", outTradeNo);
    }

    /**
     * 获得订单号和交易号
     */
    public static String[] getOrderData() {
        // Both values are read without a fallback, unlike the other string getters in this class.
        return new String[]{getMMKV().decodeString("orderNo"), getMMKV().decodeString("outTradeNo")};
    }

    /**
     * 是否为华为手机登录
     */
    public static boolean isHWLogin() {
        return getMMKV().decodeBool("hwlogin");
    }

    /**
     * 华为手机登录
     */
    public static void setHWLogin() {
        // Sets the flag only to true. No method in this class clears it.
        getMMKV().encode("hwlogin", true);
    }

    /**
     * 是否自动续费
     */
    public static boolean isAutoRenewal() {
        return getMMKV().decodeBool("autorenewal");
    }

    public static void setAutoRenewal(boolean flag) {
        getMMKV().encode("autorenewal", flag);
    }

    public static StatusModel getVV() {
        // Returns the member status model saved by setvd under the key Vd.
        return getMMKV().decodeParcelable("Vd", StatusModel.class);
    }

    public static void setvd(StatusModel vd) {
        // vd must not be null, since its data field is read right after storing. When data is null
        // the model is still stored, but no membership flag is published.
        getMMKV().encode("Vd", vd);
        if (vd.data != null) {
            // An isFVip value of true alone makes the user a member. Otherwise isVip decides.
            if (vd.data.isFVip)
                setIsV(true);
            else
                setIsV(vd.data.isVip);
        }
    }

    public static boolean isHasVd() {
        // Tells whether any status model was ever stored, without decoding it.
        return getMMKV().containsKey("Vd");
    }


}
