/*
 * Runs a face check for one person. process builds the insurance service against the base server,
 * shows the loading dialog, and requests a face token with the person's name and ID number. Given
 * a token, it starts the face SDK. Outcomes reach subclasses through four abstract methods:
 * success with the request id, failure, cancel, or error with a code and text.
 */
package com.neusoft.gopaydl.ecard.liveutils;

import android.content.Context;

import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.base.http.HttpHelper;
import com.neusoft.gopaydl.base.net.NCallback;
import com.neusoft.gopaydl.base.net.NRestAdapter;
import com.neusoft.gopaydl.base.ui.DrugLoadingDialog;
import com.neusoft.gopaydl.base.utils.LogUtil;
import com.neusoft.gopaydl.base.utils.StrUtil;
import com.neusoft.gopaydl.insurance.data.PhotoCompareRequest;
import com.neusoft.gopaydl.insurance.data.PhotoCompareResponse;
import com.neusoft.gopaydl.insurance.net.InsuranceNetOperate;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;

import java.util.HashMap;
import java.util.List;

import retrofit.client.Header;

/**
 * 人脸核验代理：为该人取得人脸 token，运行人脸识别，再把结果交给子类
 */
public abstract class LiveAgent {

    /** 人脸 token 无效 */
    public static final int ERROR_TOKEN = -1;

    /**
     * name and idNumber are fixed at construction, so every process call checks the same person.
     */
    private Context context;
    private String name;
    private String idNumber;
    private DrugLoadingDialog loadingDialog;

    public LiveAgent(Context context, String name, String idNumber) {
        this.context = context;
        this.name = name;
        this.idNumber = idNumber;
        loadingDialog = DrugLoadingDialog.createProgressDialog(context);
    }

    /**
     * 开始核验
     */
    public void process() {
        InsuranceNetOperate netOperate = new NRestAdapter<>(context,
                HttpHelper.loadBaseHttpUrl(context), InsuranceNetOperate.class).create();
        if (null == netOperate) {
            // If the service can't be built (empty base URL or builder error), this returns
            // without showing the dialog or calling any callback.
            return;
        }
        // One dialog per agent, hidden again before any result of the token request is reported.
        if (null != loadingDialog && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }
        PhotoCompareRequest request = new PhotoCompareRequest();
        request.setApiType("live");
        request.setIdType("1");
        request.setIdNumber(idNumber);
        request.setName(name);
        request.setBusinessType("GGFW_RLSB_002");
        request.setClientType("GGFW_JRXT_002");

        netOperate.getFaceTokenLogout(request, new NCallback<PhotoCompareResponse>(context, PhotoCompareResponse.class) {
            @Override
            public void onSuccess(int code, List<Header> headers, PhotoCompareResponse bean) {
                hideLoading();
                // A missing body or an empty token maps to ERROR_TOKEN with the token error text.
                if (null == bean || StrUtil.isEmpty(bean.getToken())) {
                    onProcessError(ERROR_TOKEN, context.getString(R.string.insurance_auth_face_token_err));
                } else {
                    startFace(bean.getToken());
                }
            }

            @Override
            public void onFailure(int code, List<Header> headers, int codeNet, String msg, Throwable errCause) {
                hideLoading();
                LogUtil.e(LiveAgent.class.getSimpleName(), msg);
                // Network and server errors pass NCallback's code through: ERROR_NETWORK with the
                // transport message, or a server business code with its message.
                onProcessError(codeNet, msg);
            }
        });
    }

    private void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShow()) {
            loadingDialog.hideLoading();
        }
    }

    private void startFace(String faceToken) {
        CommBDFaceManager.async(context, new CommBDFaceAgent() {
            @Override
            public void onAsyncSuccess(CompareResultBean bean) {
                // The comparison's request id is what subclasses receive as certifyId.
                onProcessSuccess(bean.getReqid());
            }

            @Override
            public void onSyncSuccess(HashMap<String, String> base64ImageMap) {
            }

            @Override
            public void onFail(String error) {
                onProcessFailed();
            }

            @Override
            public void onTokenError() {
                // A token the SDK rejects is reported the same way as a missing token, with
                // ERROR_TOKEN.
                onProcessError(ERROR_TOKEN, context.getString(R.string.insurance_auth_face_token_err));
            }

            @Override
            public void onCancel() {
                onProcessCancel();
            }
        }, faceToken);
    }

    protected abstract void onProcessSuccess(String certifyId);

    protected abstract void onProcessFailed();

    protected abstract void onProcessCancel();

    /**
     * errorCode is either ERROR_TOKEN or a code from NCallback, so subclasses must handle both.
     */
    protected abstract void onProcessError(int errorCode, String errorString);
}
