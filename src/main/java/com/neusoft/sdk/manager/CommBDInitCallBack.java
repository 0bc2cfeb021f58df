/*
 * Reports how fetching the face settings ended: the settings, a failure text, or a rejected token.
 */
package com.neusoft.sdk.manager;

import com.neusoft.sdk.bean.FaceConfigBean;

/**
 * Result of CommBDFaceHelper.initAsync / initSearch.
 */
public interface CommBDInitCallBack {

    void onSuccess(FaceConfigBean faceConfigBean);

    void onFail(String error);

    void onTokenError();
}
