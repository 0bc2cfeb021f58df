/*
 * Token result of the face-recognition token request; it has no setter.
 */
package com.neusoft.gopaydl.insurance.data;

/**
 * 人脸识别 token
 */
public class PhotoCompareResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
