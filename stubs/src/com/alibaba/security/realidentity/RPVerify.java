/*
 * Stand-in for the identity-verification service com.alibaba.security.realidentity, which can't be had
 * here: no verification runs, so every start ends as AUDIT_NOT (nobody was verified), unless a test's
 * own call to answer(...) sets the outcome.
 */
package com.alibaba.security.realidentity;

import android.content.Context;

public final class RPVerify {

    private static RPResult result = RPResult.AUDIT_NOT;
    private static String code = "-1";

    private RPVerify() {
    }

    /** Sets the outcome that the next verifications end with; for tests only. */
    public static void answer(RPResult auditResult, String auditCode) {
        result = auditResult;
        code = auditCode;
    }

    public static void start(Context context, String verifyToken, RPEventListener listener) {
        listener.onFinish(result, code, result.name());
    }
}
