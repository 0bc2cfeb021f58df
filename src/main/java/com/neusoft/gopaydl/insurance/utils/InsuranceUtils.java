/*
 * Static helpers over one private preferences file. Each save encodes the person with JsonUtil and
 * applies the edit, and getInsurance decodes it back.
 */
package com.neusoft.gopaydl.insurance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.gopaydl.insurance.data.PersonInfoEntity;
import com.neusoft.si.base.core.utils.JsonUtil;

/**
 * 本地参保人，以 JSON 保存在 SharedPreferences (insurance) 中：selected 已选参保人，self 本人
 */
public class InsuranceUtils {

    /**
     * Every helper opens the same file, so all of them share its keys.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("insurance", Context.MODE_PRIVATE);
    }

    /**
     * Tests only that the key exists, not that its JSON decodes.
     */
    public static boolean hasSelectedInsurance(Context context) {
        return prefs(context).contains("selected");
    }

    /**
     * 已选参保人；未选择时为 null
     */
    public static PersonInfoEntity getInsurance(Context context) {
        String json = prefs(context).getString("selected", null);
        return null == json ? null : JsonUtil.decode(json, PersonInfoEntity.class);
    }

    public static void saveInsurance(Context context, PersonInfoEntity person) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        prefs(context).edit().putString("selected", JsonUtil.encode(person)).apply();
    }

    public static void saveSelf(Context context, PersonInfoEntity person) {
        prefs(context).edit().putString("self", JsonUtil.encode(person)).apply();
    }
}
