/*
 * Request body for the face-recognition token call made without login
 * (InsuranceNetOperate.getFaceTokenLogout); callers fill it through its setters.
 */
package com.neusoft.gopaydl.insurance.data;

/**
 * 人脸识别 token 请求
 */
public class PhotoCompareRequest {

    private String apiType;
    private String idType;
    private String idNumber;
    private String name;
    private String businessType;
    private String clientType;

    /**
     * Each setter only stores its value, with no checks, so an unset field stays null.
     */
    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
