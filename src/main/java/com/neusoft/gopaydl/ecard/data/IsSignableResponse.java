/*
 * Response of getChannel. A missing signable field leaves the primitive default, false.
 */
package com.neusoft.gopaydl.ecard.data;

/**
 * 是否可在平台申领
 */
public class IsSignableResponse {

    private boolean signable;

    public boolean getSignable() {
        return signable;
    }

    public void setSignable(boolean signable) {
        this.signable = signable;
    }
}
