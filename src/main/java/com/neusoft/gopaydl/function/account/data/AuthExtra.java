/*
 * Fields are set only through the constructor, with no setters, and LoginModel.saveAuthExtra
 * stores it as JSON.
 */
package com.neusoft.gopaydl.function.account.data;

/**
 * 授权的参保地：编号与名称
 */
public class AuthExtra {

    private String code;
    private String name;

    public AuthExtra(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
