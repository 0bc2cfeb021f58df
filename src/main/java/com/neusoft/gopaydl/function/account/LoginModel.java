/*
 * Keeps one instance bound to the application context and exposes the saved login data. The static
 * readers go through that instance, so they return null (hasLogin false, level l1) until Instance
 * has been called once in the process. The instance methods save with apply.
 */
package com.neusoft.gopaydl.function.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.gopaydl.base.utils.StrUtil;
import com.neusoft.gopaydl.function.account.data.AuthDTO;
import com.neusoft.gopaydl.function.account.data.AuthExtra;
import com.neusoft.gopaydl.function.account.data.User;
import com.neusoft.gopaydl.jtcweb.data.PersonInfo;
import com.neusoft.si.base.core.utils.JsonUtil;

/**
 * 登录数据，以 JSON 保存在 SharedPreferences (login) 中：
 * authDTO 登录凭证，user 用户，account 登录账号，userLevel 用户级别 (未保存时为 l1)，authExtra，selectPnum 所选人员编号
 */
public class LoginModel {

    private static LoginModel instance = null;

    private final Context context;
    private final SharedPreferences prefs;

    private LoginModel(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static LoginModel Instance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance; otherwise all callers share one.
        if (null == instance || instance.context != app) {
            instance = new LoginModel(app);
        }
        return instance;
    }

    private static String read(String key) {
        // Returns null before Instance has run, just as for a key that was never saved.
        return null == instance ? null : instance.prefs.getString(key, null);
    }

    private static <T> T read(String key, Class<T> clazz) {
        String json = read(key);
        // Null or empty JSON gives null without calling the decoder.
        return StrUtil.isEmpty(json) ? null : JsonUtil.decode(json, clazz);
    }

    private void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * 有登录凭证即为已登录
     */
    public static boolean hasLogin() {
        AuthDTO authDTO = readLoginAuthDTO();
        // An authDTO with a null or empty token, such as {"type":"x"}, counts as logged out.
        return null != authDTO && StrUtil.isNotEmpty(authDTO.getToken());
    }

    public static AuthDTO readLoginAuthDTO() {
        return read("authDTO", AuthDTO.class);
    }

    public static User readBaseUserGF() {
        return read("user", User.class);
    }

    public static String getLoginAccount() {
        return read("account");
    }

    public static String readGFUserLevel() {
        String level = read("userLevel");
        // Only a missing value takes the default; a saved empty string stays empty.
        return null == level ? "l1" : level;
    }

    public void saveUserLevel(String level) {
        save("userLevel", level);
    }

    public void saveAuthExtra(AuthExtra authExtra) {
        save("authExtra", JsonUtil.encode(authExtra));
    }

    /**
     * Saved as the raw string, whereas authExtra is saved as JSON.
     */
    public void saveSelectPnum(String personNumber) {
        save("selectPnum", personNumber);
    }

    /**
     * 当前用户转为网页所用的人员信息；未登录时为 null
     */
    public PersonInfo transferUserToPersonInfo() {
        // With no saved user this returns null. Otherwise the name, ID number and associated
        // persons are set from the user.
        User user = readBaseUserGF();
        if (null == user) {
            return null;
        }
        PersonInfo personInfo = new PersonInfo();
        personInfo.setName(user.getUsername());
        personInfo.setIdNumber(user.getIdNumber());
        personInfo.setAssociatedPersons(user.getAssociatedPersons());
        return personInfo;
    }
}
