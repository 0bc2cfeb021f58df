/*
 * Holds a single sign number, which is null in a new instance.
 */
package com.neusoft.gopaydl.ecard.data;

/**
 * 绑卡校验：电子卡平台返回的签发号
 */
public class ValidRequest {

    private String signNo;

    public String getSignNo() {
        return signNo;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }
}
