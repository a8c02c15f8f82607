/*
 * Per-user account and profile store kept in a SharedPreferences file named after the uid, for
 * example "user_42" for uid 42. Each getter falls back to a fixed default when its key is absent:
 * an empty string for text, 0 for ints, false for flags and -1 for the two time values. The
 * password is encrypted with EncryptTool before it is saved and decrypted when read. saveUserInfo
 * writes the UserInfo fields in one batch.
 */
package com.fenbevia.foodDetect.prefs;

import android.content.Context;

import com.fenbevia.foodDetect.concrete.base.bean.UserInfo;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.util.Locale;

/**
 * 功能: 配置信息
 */
public final class AccountPrefs extends BasePrefs {
    /**
     * These strings are the stored keys; renaming one leaves the values already saved under the
     * old key unread.
     */
    private final String tokenKey = "token";
    private final String accountKey = "account";
    private final String passwordKey = "password";
    private final String registerStatusKey = "register_status";
    private final String basicInfoStatusKey = "basicInfoStatus";
    private final String regTimeKey = "regTime";
    private final String vipKey = "vip";
    private final String caloriesAdviceKey = "caloriesAdvice";
    private final String uuidKey = "uuid";
    private final String avatarKey = "avatar";
    private final String genderKey = "gender";
    private final String nameKey = "name";
    //手机
    private final String phoneKey = "phone";
    //微信昵称
    private final String wxNickNameKey = "wxNickName";
    //生日
    private final String birthdayKey = "birthday";
    //身高
    private final String heightKey = "height";
    //当前体重
    private final String currentWeightKey = "current_weight";
    //预期体重
    private final String expectWeightKey = "expect_weight";

    public AccountPrefs(Context context, String uid) {
        super(context);
        // The base constructor leaves prefs unset, so it is assigned here before any accessor can
        // run; a null uid gives the file "user_null".
        prefs = context.getSharedPreferences(String.format(Locale.CHINA, "user_%s", uid), Context.MODE_PRIVATE);
    }

    public String getToken() {
        // This token lives in the per-user file; UserPrefs keeps its own "token" key in a separate
        // file.
        return getString(tokenKey, "");
    }

    public void setToken(String token) {
        putString(tokenKey, token);
    }

    /**
     * 用户名保存与获取
     */
    public void setAccount(String account) {
        putString(accountKey, account);
    }

    public String getAccount() {
        return getStringOrEmpty(accountKey);
    }

    /**
     * 密码保存与获取
     */
    public void setPassword(String password) {
        // Only the encrypted form is written, so reading the raw key returns ciphertext; use
        // getPassword instead.
        putString(passwordKey, EncryptTool.aesEncrypt(password));
    }

    public String getPassword() {
        // When the key is absent, an empty string is passed to aesDecrypt.
        return EncryptTool.aesDecrypt(getStringOrEmpty(passwordKey));
    }

    /**
     * 头像保存与获取
     */
    public void setAvatar(String path) {
        putString(avatarKey, path);
    }

    public String getAvatar() {
        return getStringOrEmpty(avatarKey);
    }

    /**
     * 设置名称
     */
    public void setName(String name) {
        putString(nameKey, name);
    }

    public String getName() {
        // Same default as getStringOrEmpty.
        return getString(nameKey, "");
    }

    /**
     * 性别保存与获取
     */
    public String getGender() {
        return getStringOrEmpty(genderKey);
    }

    public void setGender(String gender) {
        putString(genderKey, gender);
    }

    //registerstatus

    /**
     * 注册进度保存与获取
     */
    public int getRegisterStatus() {
        // Returns 0 until a status is saved, either here or through saveUserInfo.
        return getIntOrZero(registerStatusKey);
    }

    public void setRegisterStatus(int value) {
        putInt(registerStatusKey, value);
    }

    //basicinfostatus

    /**
     * 设置基本信息状态
     */
    public boolean isBasicInfoStatus() {
        return getBooleanOrFalse(basicInfoStatusKey);
    }

    public void setBasicInfoStatus(boolean value) {
        putBoolean(basicInfoStatusKey, value);
    }

    //regTime

    /**
     * 注册时间保存与获取
     */
    public long getRegTime() {
        // -1 marks a registration time that was never stored.
        return getLongOrMinusOne(regTimeKey);
    }

    public void setRegTime(long value) {
        putLong(regTimeKey, value);
    }

    //vip

    /**
     * vip状态保存与获取
     */
    public boolean isVip() {
        return getBooleanOrFalse(vipKey);
    }

    public void setVip(boolean value) {
        putBoolean(vipKey, value);
    }

    /**
     * 记录信息
     */
    public void saveUserInfo(UserInfo userInfo) {
        // Nine keys go into one editor and one apply, so they are written together; uuid is
        // written only here. Account, password, gender, phone, WeChat nickname, birthday, height
        // and both weights keep their stored values.
        prefs.edit().putString(nameKey, userInfo.getName())
                .putString(tokenKey, userInfo.getToken())
                .putString(avatarKey, userInfo.getIcon())
                .putString(uuidKey, userInfo.getUuid())
                .putInt(registerStatusKey, userInfo.getStatus())
                .putLong(regTimeKey, userInfo.getRegTime())
                .putBoolean(basicInfoStatusKey, userInfo.isBasicInfoStatus())
                .putInt(caloriesAdviceKey, userInfo.getCaloriesAdvice())
                .putBoolean(vipKey, userInfo.isVip())
                .apply();
    }

    //caloriesAdvice

    /**
     * 热量建议保存与获取
     */
    public int getCaloriesAdvice() {
        // 0 means no advice has been saved; UserSession treats 0 or less as not loaded.
        return getIntOrZero(caloriesAdviceKey);
    }

    public void setCaloriesAdvice(int value) {
        putInt(caloriesAdviceKey, value);
    }

    //height

    /**
     * 身高保存与获取
     */
    public void setHeight(String height) {
        // Height and weights are stored as the strings given, not parsed as numbers.
        putString(heightKey, height);
    }

    public String getHeight() {
        return getStringOrEmpty(heightKey);
    }

    //birthday

    /**
     * 生日保存与获取
     */
    public void setBirthday(long value) {
        putLong(birthdayKey, value);
    }

    public long getBirthday() {
        // -1 marks a birthday that was never stored.
        return getLongOrMinusOne(birthdayKey);
    }

    //currentweight

    /**
     * 当前体重保存与获取
     */
    public void setCurrentWeight(String weight) {
        putString(currentWeightKey, weight);
    }

    public String getCurrentWeight() {
        return getStringOrEmpty(currentWeightKey);
    }

    //expectweight

    /**
     * 预期体重保存与获取
     */
    public void setExpectWeight(String weight) {
        putString(expectWeightKey, weight);
    }

    public String getExpectWeight() {
        return getStringOrEmpty(expectWeightKey);
    }

    //phone

    /**
     * 手机保存与获取
     */
    public String getPhone() {
        return getStringOrEmpty(phoneKey);
    }

    public void setPhone(String phone) {
        putString(phoneKey, phone);
    }

    //wxnickname

    /**
     * 微信昵称保存与获取
     */
    public String getWxNickName() {
        return getStringOrEmpty(wxNickNameKey);
    }

    public void setWxNickName(String wxNickName) {
        putString(wxNickNameKey, wxNickName);
    }

}
