/*
 * Body of the getChannel request, carrying the person's ID number and name.
 */
package com.neusoft.gopaydl.ecard.data;

/**
 * 是否可在平台申领
 */
public class IsSignableRequest {

    private String idNumber;
    private String name;

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setName(String name) {
        this.name = name;
    }
}
