/*
 * Keeps a single lazily created instance that reads and writes long and string values in one
 * private preferences file. Each call reopens that file through the Context it is given. Writes go
 * through apply, and missing keys read back as 0 or an empty string.
 */
package com.neusoft.gopaydl.jtcweb.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils{
    private static SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferencesUtils(){

    }

    private static SharedPreferences getSharedPreferences(Context context){
        return context.getSharedPreferences("com.neusoft.si.base.Time", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(){
        // Created on the first call; every later call returns the same object.
        if(sharedPreferencesUtils ==null)
            sharedPreferencesUtils =new SharedPreferencesUtils();
        return sharedPreferencesUtils;
    }

    public void setValue(Context context, String key, long value){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after this sees the new value.
        editor.apply();
    }

    public void setValue(Context context, String key, String value){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public Long getLongValue(Context context, String key){
        // Gives 0 for a missing key, boxed into a Long.
        return getSharedPreferences(context).getLong(key, 0);
    }

    public String getStringValue(Context context, String key){
        // Gives an empty string for a missing key, never null from this default.
        return getSharedPreferences(context).getString(key, "");
    }

}
