/*
 * Stand-in for the identity-verification service com.alibaba.security.realidentity, which can't be had
 * here: the outcome of a verification.
 */
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS,
    AUDIT_FAIL,
    AUDIT_NOT
}
