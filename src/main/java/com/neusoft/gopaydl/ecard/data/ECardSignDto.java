/*
 * Body of the getSign request, carrying the city id, ID number, name and sign number. Its fields
 * are only set and never read in code.
 */
package com.neusoft.gopaydl.ecard.data;

/**
 * 申领电子卡的签名请求
 */
public class ECardSignDto {

    private String cityId;
    private String idNo;
    private String name;
    private String signNo;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }
}
