/*
 * Runs an electronic health card application for one insured person. The flow runs inside
 * LoginManager.run, checks on the server whether the person may be authorized, and asks the server
 * for a parameter string. It opens the EsscSDK page with that string, then reports the SDK's
 * result back to the server. Each step starts only from the previous step's success callback, and
 * the shared personInfo record is changed along the way: its city id, its mgwId and, after
 * binding, the whole record. One loading dialog wraps most requests, and subclasses learn the
 * outcome through onApplySuccess and onApplyError.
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
import com.neusoft.gopaydl.city.utils.CityUtils;
import com.neusoft.gopaydl.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopaydl.ecard.LocalEcardInfoActivity;
import com.neusoft.gopaydl.ecard.data.ECardSignDto;
import com.neusoft.gopaydl.ecard.data.EsscResultData;
import com.neusoft.gopaydl.ecard.data.ValidRequest;
import com.neusoft.gopaydl.ecard.net.EcardNetOperate;
import com.neusoft.gopaydl.function.account.LoginAgent;
import com.neusoft.gopaydl.function.account.LoginManager;
import com.neusoft.gopaydl.function.account.LoginModel;
import com.neusoft.gopaydl.function.account.data.AuthExtra;
import com.neusoft.gopaydl.insurance.data.PersonInfoEntity;
import com.neusoft.gopaydl.insurance.data.PersonRelation;
import com.neusoft.gopaydl.insurance.net.InsuranceNetOperate;
import com.neusoft.gopaydl.insurance.utils.InsuranceUtils;
import com.neusoft.si.base.core.utils.JsonUtil;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.util.List;

import retrofit.client.Header;

/**
 * 电子健康卡代理
 */
public abstract class ECardAgent {

    /**
     * Kept for the whole flow because the asynchronous callbacks still need it later, for
     * adapters, dialogs, toasts and local stores.
     */
    private Context context = null;
    /**
     * One dialog per agent. Every show is guarded by isShow so that a chained request started
     * while it is still visible does not show it again, and every hide is guarded the same way.
     */
    private DrugLoadingDialog loadingDialog = null;
    /**
     * The person being processed, read and updated by the callbacks; checkBindCardBu replaces it
     * with the server's record. If it is null, startCheck ends without sending any request.
     */
    private PersonInfoEntity personInfo = null;

    public ECardAgent(Context context, PersonInfoEntity personInfo) {

        this.context = context;
        this.personInfo = personInfo;

        // Created once here so every request in the chain reuses the same dialog instance.
        loadingDialog = DrugLoadingDialog.createProgressDialog(context);
    }

    /**
     * 开始检测授权状态
     */
    public void startCheck() {

        // The branch runs inside the LoginAgent given to LoginManager.run, so LoginManager decides
        // whether and when it executes.
        LoginManager.run(context, new LoginAgent() {
            @Override
            public void execute() {

                // A null or unauthorized person goes through the server auth check first, and an
                // authorized one goes straight to signing. Example: personInfo null ->
                // getAuthStatus -> returns at its null guard, so nothing happens.
                if (personInfo == null || !personInfo.isAuth()) {
                    getAuthStatus();
                } else {
                    getSignForECard();
                }
            }
        });
    }

    /**
     * 获取授权状态
     */
    private void getAuthStatus() {

        // Catches the null case that startCheck sends here; without it, getIdCardNo below would
        // throw.
        if (null == personInfo) return;

        // Each request builds its own cookie store and adapter from the context. If create()
        // yields null, the method returns before the dialog is shown, so there is nothing to hide.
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

                        // Hidden on both outcomes so a failed request never leaves the progress
                        // dialog on screen.
                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }

                        // Only error codes -9 through 9 with a non-empty message are shown to the
                        // user. For example, errorCode 3 with text gives a toast, while 10 or -10
                        // is only logged; the log line below runs for every failure.
                        if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(responseString)) {
                            Toast.makeText(context, responseString,
                                    Toast.LENGTH_LONG).show();
                        }

                        LogUtil.e(ECardAgent.class.getSimpleName(), responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, List<Header> headers,
                                          PersonInfoEntity response) {

                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }

                        // A null body lets the flow continue to signing. Any returned record stops
                        // the flow at a non-cancelable alert whose only button dismisses it, and
                        // no subclass callback fires.
                        if (response == null) {
                            getSignForECard();
                        } else {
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

        new ECardRouter(context, personInfo) {
            @Override
            protected void onBuFlow() {
                getSignForECard();
            }

            @Override
            protected void onLocalFlow() {
                LocalEcardInfoActivity.startLocalEcard(context, personInfo);
            }
        }.startRouter();
    }

    /**
     * 申领电子健康卡
     */
    private void getSignForECard() {

        // Same adapter setup and null-adapter early return as in getAuthStatus.
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        EcardNetOperate netOperate = new NRestAdapter<EcardNetOperate>(context,
                HttpHelper.loadBaseHttpUrl(context), EcardNetOperate.class)
                .setCookie(cookieStore).create();
        if (null == netOperate) return;

        // The city id is stored on the person as an int but sent in the DTO as a string. A missing
        // or non-numeric id makes parseInt throw NumberFormatException before any request is sent.
        String cityId = CityUtils.getCityId(context);
        personInfo.setCityId(Integer.parseInt(cityId));

        ECardSignDto ecard = new ECardSignDto();
        ecard.setCityId(cityId);
        ecard.setIdNo(personInfo.getIdCardNo());
        ecard.setName(personInfo.getName());
        // The sign number is sent only for an already authorized person, taken from its mgwId; for
        // anyone else it stays unset.
        if (personInfo.isAuth()) {
            ecard.setSignNo(personInfo.getMgwId());
        }

        if (null != loadingDialog && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // The success body is appended after "?" to the SDK's main URL, so it becomes the query
        // string of the page the SDK opens.
        netOperate.getSign("1", "0", ecard,
                new NCallback<String>(context, String.class) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, String response) {
                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }

                        // An empty or null body ends the flow quietly once the dialog is hidden;
                        // neither subclass callback fires.
                        if (StrUtil.isNotEmpty(response)) {

                            EsscSDK.getInstance().startSdk(context,
                                    Biap.getInstance().getMainUrl() + "?" + response,
                                    new ESSCCallBack() {
                                        @Override
                                        public void onESSCResult(String s) {

                                            try {
                                                // The SDK reports its result as JSON. The sign
                                                // number is copied into mgwId before branching, so
                                                // even an action type that matches no branch updates
                                                // it. An exception from decoding, or a null action
                                                // type, is caught below and only logged.
                                                EsscResultData resultData = JsonUtil.decode(s, EsscResultData.class);
                                                personInfo.setMgwId(resultData.getSignNo());

                                                if (resultData.getActionType().equals("001") || resultData.getActionType().equals("005") || resultData.getActionType().equals("006")) {
                                                    //绑定或查看卡成功之后，去注册
                                                    checkBindCardBu(resultData.getSignNo());
                                                } else if (resultData.getActionType().equals("003")) {
                                                    //解绑成功
                                                    unbindCardBu();
                                                } else if (resultData.getActionType().equals("014") || resultData.getActionType().equals("019")) {
                                                    //就诊
                                                    treatmentBu();
                                                }

                                            } catch (Exception e) {
                                                LogUtil.e(ECardAgent.class, e.getMessage());
                                            }


                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers,
                                          int errorCode, String responseString, Throwable throwable) {

                        // Same error-code filter as in getAuthStatus. Here the subclass is also
                        // told through onApplyError, and only after that is the dialog hidden.
                        if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(responseString)) {
                            Toast.makeText(context, responseString,
                                    Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(ECardAgent.class, responseString);
                        ECardAgent.this.onApplyError(statusCode, headers, errorCode, responseString, throwable);
                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                    }
                });

    }

    /**
     * 绑定电子健康卡成功
     */
    private void checkBindCardBu(String signNo) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        EcardNetOperate netOperate = new NRestAdapter<EcardNetOperate>(context,
                HttpHelper.loadBaseHttpUrl(context), EcardNetOperate.class)
                .setCookie(cookieStore).create();
        if (null == netOperate) return;

        // The sign number from the SDK travels inside the person record as its ValidRequest,
        // because the whole record is the request body.
        ValidRequest validRequest = new ValidRequest();
        validRequest.setSignNo(signNo);
        personInfo.setValidRequest(validRequest);

        if (null != loadingDialog && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        netOperate.bindCardBu(personInfo,
                new NCallback<PersonInfoEntity>(context, PersonInfoEntity.class) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, PersonInfoEntity response) {
                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                        // A null body only hides the dialog, with no subclass callback. Otherwise
                        // the SDK is closed and the server's record replaces personInfo, so the
                        // checks below and onApplySuccess see the updated data.
                        if (response != null) {
                            EsscSDK.getInstance().closeSDK();
                            personInfo = response;

                            // 更新本地已选参保人
                            if (InsuranceUtils.hasSelectedInsurance(context)) {
                                PersonInfoEntity selectedInsurance = InsuranceUtils.getInsurance(context);
                                // The locally saved selected person is overwritten only when it is
                                // this same person, compared by id.
                                if (personInfo.getId().equals(selectedInsurance.getId())) {
                                    InsuranceUtils.saveInsurance(context, personInfo);
                                }
                            }
                            // 如果授权的是本人，更新本地登录数据
                            if (String.valueOf(PersonRelation.self.ordinal()).equals(personInfo.getRelation())) {
                                // The relation is stored as the string form of an enum ordinal, so
                                // the check above matches only the self entry. For the user's own
                                // record, the user level becomes "l2", the auth extra is rewritten
                                // and the self record is saved.
                                LoginModel.Instance(context).saveUserLevel("l2");
                                LoginModel.Instance(context).saveAuthExtra(new AuthExtra("210200001", "大连市本级医保"));
                                InsuranceUtils.saveSelf(context, personInfo);
                            }

                            // Reached only with a non-null server record, after the local stores
                            // are updated.
                            ECardAgent.this.onApplySuccess(personInfo);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers,
                                          int errorCode, String responseString, Throwable throwable) {

                        if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(responseString)) {
                            Toast.makeText(context, responseString,
                                    Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(ECardAgent.class.getSimpleName(), responseString);
                        // Same filter and subclass notification as for the sign request.
                        ECardAgent.this.onApplyError(statusCode, headers, errorCode, responseString, throwable);
                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                    }
                });

    }


    /**
     * 解除电子健康卡绑定成功
     */
    private void unbindCardBu() {
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        EcardNetOperate netOperate = new NRestAdapter<EcardNetOperate>(context,
                HttpHelper.loadBaseHttpUrl(context), EcardNetOperate.class)
                .setCookie(cookieStore).create();
        if (null == netOperate) return;


        if (null != loadingDialog && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }

        // Unbinding is keyed by the person's id, not by the sign number.
        netOperate.unbindCardBu(personInfo.getId(),
                new NCallback<String>(context, String.class) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, String response) {
                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                        // Only the exact body "OK" counts as success; any other string just hides
                        // the dialog. On success the local record loses its authorization and
                        // mgwId, and neither subclass callback is called.
                        if ("OK".equals(response)) {
                            EsscSDK.getInstance().closeSDK();

                            personInfo.setAuth(false);
                            personInfo.setMgwId(null);
                            // 更新本地已选参保人
                            if (InsuranceUtils.hasSelectedInsurance(context)) {
                                PersonInfoEntity selectedInsurance = InsuranceUtils.getInsurance(context);
                                if (personInfo.getId().equals(selectedInsurance.getId())) {
                                    InsuranceUtils.saveInsurance(context, personInfo);
                                }
                            }
                            // 如果取消授权的是本人，更新本地登录数据
                            if (String.valueOf(PersonRelation.self.ordinal()).equals(personInfo.getRelation())) {
                                // Mirrors the bind path: for the user's own record, the level goes
                                // back to "l1" and the self record is saved without authorization.
                                LoginModel.Instance(context).saveUserLevel("l1");
                                LoginModel.Instance(context).saveAuthExtra(new AuthExtra("210200001", "大连市本级医保"));
                                InsuranceUtils.saveSelf(context, personInfo);
                            }

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers,
                                          int errorCode, String responseString, Throwable throwable) {

                        // A failed unbind only shows a toast and logs; onApplyError is not called.
                        if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(responseString)) {
                            Toast.makeText(context, responseString,
                                    Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(ECardAgent.class.getSimpleName(), responseString);
                        if (null != loadingDialog && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                    }
                });

    }

    /**
     * 就诊
     */
    private void treatmentBu() {
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        EcardNetOperate netOperate = new NRestAdapter<EcardNetOperate>(context,
                HttpHelper.loadBaseHttpUrl(context), EcardNetOperate.class)
                .setCookie(cookieStore).create();
        if (null == netOperate) return;

        // Unlike the other requests, this one shows no loading dialog; it is sent with the
        // person's id.
        netOperate.treatmentBu(personInfo.getId(),
                new NCallback<String>(context, String.class) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, String response) {

                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers,
                                          int errorCode, String responseString, Throwable throwable) {

                    }
                });

    }


    /**
     * 申领失败
     */
    protected abstract void onApplyError(int statusCode, List<Header> headers,
                                         int errorCode, String responseString, Throwable throwable);

    /**
     * 申领成功
     */
    protected abstract void onApplySuccess(PersonInfoEntity result);

    /**
     * 本地流程
     */
    protected abstract void onLocalFlow();

}
