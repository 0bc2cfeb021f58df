package com.neusoft.sdk.manager;

import com.neusoft.sdk.bean.CompareResultBean;

import java.util.HashMap;

/**
 * The app's callbacks for one face run, held by CommBDFaceManager.
 */
public interface CommBDFaceAgent {

    /**
     * The server took the uploaded images (ASYNC_COMPARE, ASYNC_SEARCH).
     */
    void onAsyncSuccess(CompareResultBean bean);

    void onFail(String error);

    /**
     * The captured base64 images by name (SYNC_DETECT, OFFLINE).
     */
    void onSyncSuccess(HashMap<String, String> base64ImageMap);

    void onTokenError();

    /**
     * The user left the capture screen.
     */
    void onCancel();
}
