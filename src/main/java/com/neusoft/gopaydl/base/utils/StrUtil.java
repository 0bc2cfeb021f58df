/*
 * Null and zero-length strings count as empty; whitespace such as " " does not.
 */
package com.neusoft.gopaydl.base.utils;

/**
 * 字符串工具
 */
public class StrUtil {

    public static boolean isEmpty(String str) {
        return null == str || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
