package com.neusoft.gopaydl.authen.data;

/**
 * The token of an identity verification.
 */
public class ALITokenResult {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
