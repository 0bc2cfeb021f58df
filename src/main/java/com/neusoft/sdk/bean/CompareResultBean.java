package com.neusoft.sdk.bean;

/**
 * The server's answer to an image upload: the request id.
 */
public class CompareResultBean {

    private String reqid;

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }
}
