/*
 * Reads the current city id from the private city preferences. When no id was stored, it falls
 * back to the default_city_id resource.
 */
package com.neusoft.gopaydl.city.utils;

import android.content.Context;

import com.neusoft.gopaydl.R;

/**
 * 当前城市
 */
public class CityUtils {

    private static final String PREFS = "city";
    private static final String KEY_CITY_ID = "cityId";

    /**
     * 当前城市的编号，未选择时为设置中的默认城市
     */
    public static String getCityId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_CITY_ID, context.getString(R.string.default_city_id));
    }
}
