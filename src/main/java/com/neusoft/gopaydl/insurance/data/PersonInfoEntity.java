/*
 * Plain bean of one insured person. InsuranceNetOperate.getAuthStatus returns it, and
 * InsuranceUtils stores it as JSON under the selected or self key.
 */
package com.neusoft.gopaydl.insurance.data;

import com.neusoft.gopaydl.ecard.data.ValidRequest;

/**
 * 参保人
 */
public class PersonInfoEntity {

    private String id;
    private String name;
    /**
     * The same kind of number that getAuthStatus takes as its idCardNo query.
     */
    private String idCardNo;
    /** PersonRelation 的序号 */
    private String relation;
    /** 是否已授权 (已绑定电子卡) */
    private boolean auth;
    /** 电子卡签发号 */
    private String mgwId;
    /**
     * An Integer, so it stays null when absent, unlike auth, which defaults to false.
     */
    private Integer cityId;
    /**
     * Nested object carried along as is; this class neither builds nor checks it.
     */
    private ValidRequest validRequest;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getMgwId() {
        return mgwId;
    }

    public void setMgwId(String mgwId) {
        this.mgwId = mgwId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public ValidRequest getValidRequest() {
        return validRequest;
    }

    public void setValidRequest(ValidRequest validRequest) {
        this.validRequest = validRequest;
    }
}
