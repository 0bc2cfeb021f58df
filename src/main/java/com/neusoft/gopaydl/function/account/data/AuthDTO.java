/*
 * Saved as JSON under authDTO. LoginModel.hasLogin treats a non-empty token as logged in, whatever
 * the type.
 */
package com.neusoft.gopaydl.function.account.data;

/**
 * 登录凭证
 */
public class AuthDTO {

    private String token;
    private String type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
