/*
 * A web view container that registers native handlers which page scripts call over the JS bridge.
 * Most handlers reply by loading a "javascript:J2C.…" URL into the same web view; upDatePersonId
 * replies through the bridge callback instead. The handlers cover building a token payload, a
 * login check, saving the selected person number, and face verification. Verification runs on one
 * of two paths: liveness detection through LiveAgent, or fetching a verify token and then running
 * RPVerify. myWebView is assigned in registerNativeMethod4J2C, and every reply path uses it, so
 * that method must run before any handler or callback fires.
 */
package com.neusoft.gopaydl.jtcweb.subs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.hyy.jsbridge.HyyBridgeHandler;
import com.hyy.jsbridge.HyyCallBackFunction;
import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.authen.data.ALITokenResult;
import com.neusoft.gopaydl.authen.net.AuthenNetOperate;
import com.neusoft.gopaydl.base.http.HttpHelper;
import com.neusoft.gopaydl.base.net.NCallback;
import com.neusoft.gopaydl.base.net.NRestAdapter;
import com.neusoft.gopaydl.base.ui.DrugLoadingDialog;
import com.neusoft.gopaydl.base.utils.LogUtil;
import com.neusoft.gopaydl.base.utils.StrUtil;
import com.neusoft.gopaydl.ecard.liveutils.LiveAgent;
import com.neusoft.gopaydl.function.account.LoginModel;
import com.neusoft.gopaydl.function.account.data.AuthDTO;
import com.neusoft.gopaydl.function.account.data.User;
import com.neusoft.gopaydl.insurance.data.PhotoCompareRequest;
import com.neusoft.gopaydl.insurance.data.PhotoCompareResponse;
import com.neusoft.gopaydl.insurance.net.InsuranceNetOperate;
import com.neusoft.gopaydl.jtcweb.data.PersonInfo;
import com.neusoft.gopaydl.jtcweb.data.PersonInfoBase;
import com.neusoft.gopaydl.jtcweb.subs.webview.AppTenWebView;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.si.base.core.utils.JsonUtil;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.neusoft.si.j2clib.webview.views.TenWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class AppTenView extends TenView{
    Context context;
    /**
     * Assigned in registerNativeMethod4J2C; all replies to the page go through this reference.
     */
    TenWebView myWebView;

    /**
     * Shown and hidden only by startFaceDetectNew's network request.
     */
    private DrugLoadingDialog loadingDialog;
    public AppTenView( J2CContainerInterface j2CContainerInterface, Context context, JSONObject jsonObject){
        super(j2CContainerInterface, context, jsonObject);
        this.context = context;
        // Each of the three constructors keeps the context and builds the loading dialog the same
        // way.
        loadingDialog = DrugLoadingDialog.createProgressDialog(this.context);
    }

    public AppTenView(Context context) {
        super(context);
        this.context = context;
        loadingDialog = DrugLoadingDialog.createProgressDialog(this.context);
    }

    public AppTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadingDialog = DrugLoadingDialog.createProgressDialog(this.context);
    }

    @Override
    protected TenWebView genAndInitWebview(LayoutInflater inflater) {
        // The cast requires the root of app_ten_webview to be an AppTenWebView; any other root
        // type throws ClassCastException here.
        return (AppTenWebView)inflater.inflate(R.layout.app_ten_webview, null);
    }

    @Override
    protected void registerNativeMethod4J2C() {
        // The parent's handlers are registered first, then this class adds its own.
        super.registerNativeMethod4J2C();
        // Captured so the anonymous handlers can reach this view's context and methods.
        final AppTenView that = this;
        myWebView =  getTenWebView();
        myWebView.registerHandler("Native.requestGetToken4Nanning", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                String token = null;
                // Any exception while building the payload ends the handler with a re-login toast,
                // and the page gets no reply.
                try {
                    token = that.getToken();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(that.context, "请重新登录app", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The JSON text from getToken is passed to the page as one single-quoted string
                // argument.
                String js = "javascript:J2C.onGetTokenSuccessed4NanNing('"+token+"')";
                myWebView.loadUrl(js);
            }
        });

        myWebView.registerHandler("Native.aliFace", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                // Without a login only a toast is shown; with one, the reply comes later from
                // getVerifyToken or goToRPVerify.
                if (LoginModel.hasLogin()) {
                    getVerifyToken();
                } else {
                    Toast.makeText(that.context, "请重新登录app", Toast.LENGTH_SHORT).show();
                }

            }
        });


        myWebView.registerHandler("Native.requestISLogin", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                    // Always answers 'yes' without checking the login state.
                    String js = "javascript:J2C.requestISLoginSuccessed('yes')";
                    myWebView.loadUrl(js);
            }
        });



        myWebView.registerHandler("Native.requestInjuryCertification", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {

                try {
                    // Expects JSON with idNumber and name; a parse error is printed and the page
                    // gets no reply.
                    JSONObject jsonObject= JSONObject.parseObject(data);
                    String id = jsonObject.getString("idNumber");
                    String name = jsonObject.getString("name");

                    // The prefix ends with "('", and startFaceDetect closes it, so a pass becomes
                    // javascript:J2C.requestInjuryCertificationSuccessed('1').
                    startFaceDetect(id,name,"javascript:J2C.requestInjuryCertificationSuccessed('");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        myWebView.registerHandler("Native.requestPensionCertification", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject= JSONObject.parseObject(data);
                    String id = jsonObject.getString("idNumber");
                    String name = jsonObject.getString("name");
                    // Same flow as the injury handler, replying to the pension callback with '1'
                    // or '0'.
                    startFaceDetect(id,name,"javascript:J2C.requestPensionCertificationSuccessed('");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        myWebView.registerHandler("Native.upDatePersonId", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject= JSONObject.parseObject(data);
                    String number = jsonObject.getString("personNumber");
                    // Stores the chosen person number, then acknowledges the call with a null
                    // bridge callback.
                    LoginModel.Instance(that.context).saveSelectPnum(number);
                    function.onCallBack(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the JSON text that the token handler sends to the page. It wraps the saved auth token
     * and the person info in PersonInfoBase. When a person exists, it first sets the token type to
     * "bearer" and a one-entry familyexpand list. That entry takes its ID and person number from
     * the first associated person, or empty strings when there is none, plus the login account and
     * the user level.
     */
    public String getToken() throws Exception {
        // May be null; the encoded payload then carries only the token.
        PersonInfo personInfo= LoginModel.Instance(context).transferUserToPersonInfo();
        if(personInfo!=null){
            personInfo.setToken_type("bearer");
            PersonInfo.AssociatedPerson  associatedPerson=null;
            if(personInfo.getAssociatedPersons()!=null && !personInfo.getAssociatedPersons().isEmpty()){
                associatedPerson= personInfo.getAssociatedPersons().get(0);
            }
            List<PersonInfo.FamilyExpand> familyExpandList =new ArrayList<PersonInfo.FamilyExpand>();
            PersonInfo.FamilyExpand  familyExpand =new PersonInfo.FamilyExpand();
            familyExpand.setAid(associatedPerson!=null ? String.valueOf(associatedPerson.getId()) :"");
            familyExpand.setIdCardNo(LoginModel.getLoginAccount());
            familyExpand.setPersonNo(associatedPerson!=null ? associatedPerson.getPersonNumber() :"");
            familyExpand.setAuthLevel(LoginModel.readGFUserLevel());
            familyExpandList.add(familyExpand);
            personInfo.setFamilyexpand(familyExpandList);
        }
        // A null auth record would throw here; the token handler catches any exception and shows
        // the re-login toast.
        String token  = LoginModel.readLoginAuthDTO().getToken();
        PersonInfoBase base =new PersonInfoBase();
        base.setToken(token);
        base.setPersonInfo(personInfo);
        return JsonUtil.encode(base);
    }


    /**
     * Runs LiveAgent liveness detection for the given name and ID number and answers the page by
     * closing jsMethodName with a 1 or 0 argument.
     */
    private void startFaceDetect(final String idNumber, final String name, final String jsMethodName){
        LiveAgent liveAgent = new LiveAgent(context, name,idNumber) {
            @Override
            protected void onProcessSuccess(String certifyId) {
                // The certify ID is not passed on; the page only learns that the check passed.
                myWebView.loadUrl(jsMethodName+"1')");
            }

            @Override
            protected void onProcessFailed() {
                myWebView.loadUrl(jsMethodName+"0')");
            }

            @Override
            protected void onProcessCancel() {
            }

            @Override
            protected void onProcessError(int errorCode, String errorString) {
                // Only error codes from -9 to 9 with a non-empty message get a toast; no error
                // case sends a reply to the page.
                if (errorCode > -10 && errorCode < 10) {
                    if (StrUtil.isNotEmpty(errorString)) {
                        Toast.makeText(AppTenView.this.context, errorString, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        liveAgent.process();
    }


    /**
     * Asks the insurance server for a face token with a fixed request shape, then hands the
     * response to startFaceSDK. The loading dialog covers the request and is hidden on both
     * success and failure.
     */
    private void startFaceDetectNew(final String idNumber, final String name, final String jsMethodName){
        String url = HttpHelper.loadBaseHttpUrl(context);
        InsuranceNetOperate netOperate = new NRestAdapter<>(context, url, InsuranceNetOperate.class).create();
        if (netOperate == null) {
            return;
        }
        // The isShow check avoids showing the dialog twice when a request is already running.
        if (loadingDialog != null && !loadingDialog.isShow()) {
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
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // A null body counts as failure: a toast is shown and the face SDK is not started.
                if (bean != null) {
                    startFaceSDK(bean ,jsMethodName);
                } else {
                    Toast.makeText(AppTenView.this.context, "获取face token失败", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(int code, List<Header> headers, int codeNet, String msg, Throwable errCause) {
                Toast.makeText(AppTenView.this.context, AppTenView.this.context.getResources().getString(R.string.insurance_auth_face_token_err), Toast.LENGTH_LONG).show();
                LogUtil.e(LiveAgent.class.getSimpleName(), msg);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }

    /**
     * Runs the face comparison with the token from the server; on success it replies with the
     * request ID rather than 1 or 0. For example, reqid "abc" with the pension prefix gives
     * javascript:J2C.requestPensionCertificationSuccessed('abc').
     */
    private void startFaceSDK(PhotoCompareResponse response,final String jsMethodName){

        CommBDFaceAgent callBack = new CommBDFaceAgent() {
            @Override
            public void onAsyncSuccess(CompareResultBean bean) {
                myWebView.loadUrl(jsMethodName +bean.getReqid()+"')");
            }


            @Override
            public void onFail(String error) {
                // Failure, token error and cancel only show toasts; none of them replies to the
                // page.
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onSyncSuccess(HashMap<String, String> base64ImageMap) {

            }
            @Override
            public void onTokenError() {
                Toast.makeText(context, "无效的FaceToken",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "取消认证",Toast.LENGTH_LONG).show();
            }
        };

        String faceToken = response.getToken();
        // Starts the asynchronous comparison; the two fixed strings are passed to the SDK as
        // given.
        CommBDFaceManager.async(context, callBack, faceToken, "yb-shandong-linyi-face-android","idl-license.face-android");
    }

    /**
     * 获取登录接口返回的token
     */
    protected String requestGetToken() {
        // Called only for its side effect; the returned instance is not used before the static
        // read below.
        LoginModel.Instance(context);
        AuthDTO authDTO = LoginModel.readLoginAuthDTO();
        // Null when no auth record is stored.
        return authDTO != null ? authDTO.getToken() : null;
    }


    /**
     * 获取登录类型
     */
    protected String getLoginType() {
        LoginModel.Instance(context);
        AuthDTO authDTO = LoginModel.readLoginAuthDTO();
        // Null when no auth record is stored, the same as requestGetToken.
        return authDTO != null ? authDTO.getType() : null;
    }


    private String getAuthenticator() {
        // Plain string concatenation, so a null token yields "bearer null".
        return "bearer " + this.requestGetToken();
    }

    /**
     * Creates a client for the net-hall base URL that sends the bearer header, then requests a
     * verify token for the stored user's name and ID number. On success it starts RPVerify; on
     * failure the page gets a failed result with an empty code.
     */
    public void getVerifyToken()  {
        String url = HttpHelper.loadNetHallHttpUrl(context);
        final AuthenNetOperate netOperate = new NRestAdapter<>(context, url, AuthenNetOperate.class).
                setAuthenticator(this.getAuthenticator()).create();
        // If the client or the stored user is missing, the method returns without any reply to the
        // page.
        if (netOperate == null) {
            return;
        }
        User user = LoginModel.readBaseUserGF();
        if(user == null){
            return;
        }
        netOperate.getToken(user.getUsername(), user.getIdNumber(), new Callback<ALITokenResult>() {
            @Override
            public void success(ALITokenResult aliTokenResult, Response response) {
                goToRPVerify(aliTokenResult.getToken());
            }

            @Override
            public void failure(RetrofitError error) {
                myWebView.loadUrl("javascript:J2C.aliFaceSuccess('{\"code\":\"\",\"state\":\"failed\"}')");
            }
        });
    }

    /**
     * Maps the three handled verification outcomes to J2C.aliFaceSuccess with the returned code.
     * For example, a pass with code "X" sends ('{"code":"X","state":"success"}'), while fail and
     * not-verified send state "failed". Any other outcome sends nothing.
     */
    private void goToRPVerify(String verifyToken) {
        RPVerify.start(context, verifyToken, new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String message) {
                if (auditResult == RPResult.AUDIT_PASS) {
                    // 验证通过
                    String js = "javascript:J2C.aliFaceSuccess('{\"code\":\""+code+"\",\"state\":\"success\"}')";
                    myWebView.loadUrl(js);
                } else if (auditResult == RPResult.AUDIT_FAIL) {
                    // 验证失败
                    String js = "javascript:J2C.aliFaceSuccess('{\"code\":\""+code+"\",\"state\":\"failed\"}')";
                    myWebView.loadUrl(js);
                } else if (auditResult == RPResult.AUDIT_NOT) {
                    // 未认证(没有调用认证，或者调用后，用户取消了认证)
                    String js = "javascript:J2C.aliFaceSuccess('{\"code\":\""+code+"\",\"state\":\"failed\"}')";
                    myWebView.loadUrl(js);
                }
            }
        });
    }
}
