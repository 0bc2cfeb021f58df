/*
 * Chooses which application flow a person goes through, after the same authorization check that
 * ECardAgent performs. startRouter runs inside LoginManager.run. An authorized person goes
 * straight to routerFlow, while an unauthorized one is checked on the server first and continues
 * only when no record comes back. routerFlow always calls onBuFlow, which subclasses implement.
 */
package com.neusoft.gopaydl.ecard.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.base.http.HttpHelper;
import com.neusoft.gopaydl.base.net.NCallback;
import com.neusoft.gopaydl.base.net.NRestAdapter;
import com.neusoft.gopaydl.base.ui.DrugLoadingDialog;
import com.neusoft.gopaydl.base.utils.LogUtil;
import com.neusoft.gopaydl.base.utils.StrUtil;
import com.neusoft.gopaydl.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopaydl.ecard.data.IsSignableRequest;
import com.neusoft.gopaydl.ecard.data.IsSignableResponse;
import com.neusoft.gopaydl.ecard.net.EcardNetOperate;
import com.neusoft.gopaydl.function.account.LoginAgent;
import com.neusoft.gopaydl.function.account.LoginManager;
import com.neusoft.gopaydl.insurance.data.PersonInfoEntity;
import com.neusoft.gopaydl.insurance.net.InsuranceNetOperate;

import java.util.List;

import retrofit.client.Header;

/**
 * 电子健康卡路由
 */
public abstract class ECardRouter {

    /**
     * Kept so the asynchronous callbacks can still build dialogs and toasts after startRouter
     * returns.
     */
    private Context context = null;
    /**
     * One dialog per router. Shows and hides are guarded by isShow, so a repeated show or hide is
     * skipped.
     */
    private DrugLoadingDialog loadingDialog = null;
    /**
     * The person being routed; if it is null, startRouter ends at getAuthStatus's guard without
     * sending a request.
     */
    private PersonInfoEntity personInfo = null;

    public ECardRouter(Context context, PersonInfoEntity personInfo) {

        this.context = context;
        this.personInfo = personInfo;

        // Created once so every request from this router reuses the same dialog.
        loadingDialog = DrugLoadingDialog.createProgressDialog(context);
    }

    /**
     * 开始路由
     */
    public void startRouter() {

        // Whether and when the branch runs is decided by LoginManager.
        LoginManager.run(context, new LoginAgent() {
            @Override
            public void execute() {

                // Example: an authorized person skips the server check and reaches onBuFlow at
                // once; an unauthorized one waits for getAuthStatus.
                if (personInfo == null || !personInfo.isAuth()) {
                    getAuthStatus();
                } else {
                    routerFlow();
                }
            }
        });
    }

    /**
     * 路由流程
     */
    private void routerFlow(){
        // Single place where routing ends, so both the authorized path and the auth-check path
        // reach the subclass the same way.
        onBuFlow();
    }

    /**
     * 获取授权状态
     */
    private void getAuthStatus() {

        // Needed because startRouter sends null persons here, and getIdCardNo below would throw.
        if (null == personInfo) return;

        // A fresh cookie store and adapter for each request. If create() gives null, the method
        // returns before the dialog is shown.
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        InsuranceNetOperate netOperate = new NRestAdapter<InsuranceNetOperate>(context,
                HttpHelper.loadBaseHttpUrl(context), InsuranceNetOperate.class)
                .setCookie(cookieStore).create();
        if (null == netOperate) return;

        if (null != loadingDialog && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        netOperate.getAuthStatus(personInfo.getIdCardNo(),
                new NCallback<PersonInfoEntity>(context,
                        new TypeReference<PersonInfoEntity>() {
                        }) {
                    @Override
                    public void onFailure(int statusCode,
                                          List<Header> headers, int errorCode,
                                          String responseString, Throwable throwable) {

                        // Hidden first on both outcomes so a failure never leaves the dialog up.
                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }

                        // Only codes -9 through 9 with a non-empty message produce a toast, e.g. 0
                        // does but 10 does not; every failure is logged.
                        if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(responseString)) {
                            Toast.makeText(context, responseString,
                                    Toast.LENGTH_LONG).show();
                        }

                        LogUtil.e(ECardRouter.class.getSimpleName(), responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, List<Header> headers,
                                          PersonInfoEntity response) {

                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }

                        // A null body continues routing. Any returned record stops at the alert
                        // below, and no subclass method is called.
                        if (response == null) {
                            routerFlow();
                        } else {
                            // Non-cancelable, so the only way out is the confirm button, which
                            // just dismisses it.
                            new MaterialDialog.Builder(context)
                                    .title(R.string.prompt_alert)
                                    .content(context.getString(R.string.insurance_auth_only_one2))
                                    .positiveText(R.string.action_confirm)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog,
                                                            @NonNull DialogAction which) {
                                            dialog.dismiss();

                                        }
                                    }).cancelable(false).show();
                        }
                    }
                });
    }

    /**
     * 获取渠道类型
     */
    private void getChannel() {

        EcardNetOperate netOperate = new NRestAdapter<EcardNetOperate>(context,
                HttpHelper.loadBaseHttpUrl(context), EcardNetOperate.class).create();
        if (null == netOperate) return;

        IsSignableRequest request = new IsSignableRequest();
        request.setIdNumber(personInfo.getIdCardNo());
        request.setName(personInfo.getName());

        if (null != loadingDialog && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        netOperate.getChannel(request,
                new NCallback<IsSignableResponse>(context, IsSignableResponse.class) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, IsSignableResponse response) {
                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }

                        if (response != null) {
                            if (response.getSignable()) {
                                //适配平台流程
                                onBuFlow();
                            } else {
                                //本地流程
                                onLocalFlow();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers,
                                          int errorCode, String responseString, Throwable throwable) {

                        if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(responseString)) {
                            Toast.makeText(context, responseString,
                                    Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(ECardRouter.class, responseString);
                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                    }
                });
    }

    /**
     * 适配平台流程
     */
    protected abstract void onBuFlow();

    /**
     * 本地流程
     */
    protected abstract void onLocalFlow();

}
