/*
 * Reports how a face upload ended: the server's request id on success, or an error text.
 */
package com.neusoft.sdk.manager;

import com.neusoft.sdk.bean.CompareResultBean;

/**
 * Result of CommBDFaceHelper.faceCompare / faceSearch.
 */
public interface CommBDFaceCallBack {

    void onAsyncSuccess(CompareResultBean bean);

    void onFail(String error);
}
