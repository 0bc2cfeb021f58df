/*
 * The fields are private and have no setters, so only reflective deserialization fills them.
 */
package com.neusoft.gopaydl.ecard.data;

/**
 * 电子卡平台的结果：业务类型与签发号
 */
public class EsscResultData {

    private String actionType;
    private String signNo;

    public String getActionType() {
        return actionType;
    }

    public String getSignNo() {
        return signNo;
    }
}
