/*
 * Stand-in for the identity-verification service com.alibaba.security.realidentity, which can't be had
 * here: told the outcome when a verification ends.
 */
package com.alibaba.security.realidentity;

public abstract class RPEventListener {

    public abstract void onFinish(RPResult auditResult, String code, String message);
}
