/*
 * Drives AppSiWebViewActivity from a plain host Activity. Each test starts it through one of its
 * static starters and builds it from the intent Robolectric recorded. It then plays the web page
 * by dispatching named bridge handlers on its TenWebView and reads the answer as the last URL
 * loaded into that view, a javascript: call. Login state is written straight into the "login"
 * preferences before LoginModel.Instance runs. Tests that need the network start a StubServer, and
 * tearDown stops it and resets the canned RPVerify result.
 */
package com.neusoft.gopaydl.jtcweb.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.neusoft.gopaydl.function.account.LoginModel;
import com.neusoft.gopaydl.insurance.data.PersonInfoEntity;
import com.neusoft.gopaydl.insurance.utils.InsuranceUtils;
import com.neusoft.gopaydl.jtcweb.subs.activity.AppSiWebViewActivity;
import com.neusoft.gopaydl.jtcweb.subs.view.AppTenView;
import com.neusoft.gopaydl.jtcweb.subs.view.RootTenView;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.neusoft.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppSiWebViewActivityTest {

    /**
     * Tests compare this exact string with the URL the web view is told to load; any parameters a
     * starter adds must come after it.
     */
    private static final String URL = "http://127.0.0.1:18080/cmcl/page.html";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so each test gets its own resumed host Activity.
     */
    private final Activity host = Robolectric.setupActivity(Activity.class);
    private StubServer server;

    @After
    public void tearDown() {
        // The canned RPVerify result is static, so this reset keeps a pass set by one test from
        // reaching the next. The server is null in every test that did not start one.
        RPVerify.answer(RPResult.AUDIT_NOT, "-1");
        if (null != server) {
            server.stop();
        }
    }

    /** Logs in 张三, with or without an associated person. */
    static void login(Application app, boolean associated) {
        // The session is stored before LoginModel.Instance is called. With associated set to false
        // the user has an empty associatedPersons list, which the getToken test expects to give an
        // empty aid and personNo.
        app.getSharedPreferences("login", 0).edit()
                .putString("authDTO", "{\"token\":\"t1\",\"type\":\"bearer\"}")
                .putString("account", "210202199001011234")
                .putString("user", "{\"username\":\"张三\",\"idNumber\":\"210202199001011234\",\"associatedPersons\":"
                        + (associated ? "[{\"id\":7,\"personNumber\":\"P7\"}]" : "[]") + "}").commit();
        LoginModel.Instance(app);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // The loop gives at most 500 rounds of 10 ms, about five seconds, and the assert after it
        // fails the test if the condition is still false.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Builds the activity that the last start asked for. */
    private AppSiWebViewActivity started() {
        // Returns the oldest recorded start that has not been taken yet, so each start must be
        // consumed in order. setup() takes the activity through create, start and resume.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AppSiWebViewActivity.class, intent).setup().get();
    }

    private static TenWebView page(AppSiWebViewActivity activity) {
        return activity.tenViewNow.getTenWebView();
    }

    private static String loaded(AppSiWebViewActivity activity) {
        // Handler answers arrive as javascript: URLs loaded into the same view, so this returns
        // either the page URL or the latest answer.
        return shadowOf(page(activity)).getLastLoadedUrl();
    }

    /** Plays the page: calls the handler registered under name, and returns what its callback answered. */
    private static String[] call(AppSiWebViewActivity activity, String name, String data) {
        // A one-element array lets the lambda write the result. "none" remains if the callback
        // never runs, whereas null means it ran with null, which upDatePersonId expects.
        final String[] answer = {"none"};
        // A false result from dispatch fails the test at once.
        assertTrue(page(activity).dispatch(name, data, a -> answer[0] = a));
        return answer;
    }

    private AppSiWebViewActivity openPage() {
        AppSiWebViewActivity.startJ2CActivity(host, URL, "搜索");
        return started();
    }

    @Test
    public void startJ2CActivityOpensRootPageWithItsTitleShownOrHidden() {
        AppSiWebViewActivity activity = openPage();
        assertTrue(activity.tenViewNow instanceof RootTenView);
        assertEquals("搜索", activity.getTitle());
        // The three-argument starter shows the action bar; passing true as the fourth argument
        // hides it.
        assertTrue(activity.getActionBar().isShowing());
        assertEquals(URL, loaded(activity));

        AppSiWebViewActivity.startJ2CActivity(host, URL, "搜索", true);
        assertFalse(started().getActionBar().isShowing());
    }

    @Test
    public void startActivityWithParamsAddsTokenAndSelectedPersonWhenTitleHidden() {
        login(app, true);
        PersonInfoEntity person = new PersonInfoEntity();
        person.setIdCardNo("210202198001015678");
        person.setName("李四");
        InsuranceUtils.saveInsurance(app, person);

        AppSiWebViewActivity.startActivityWithParams(host, URL, "办事", true);
        AppSiWebViewActivity activity = started();
        // tokenid comes from the stored authDTO token t1. aac002 and aac003 come from the insured
        // person saved above, not from the logged-in account, and the name is expected without URL
        // encoding.
        assertEquals(URL + "?tokenid=t1&aac002=210202198001015678&aac003=李四", loaded(activity));
        assertTrue(activity.tenViewNow instanceof AppTenView);
        assertFalse(activity.tenViewNow instanceof RootTenView);

        // When the title is shown, the URL is expected unchanged, with no token or person added.
        AppSiWebViewActivity.startActivityWithParams(host, URL, "办事", false);
        assertEquals(URL, loaded(started()));
    }

    @Test
    public void requestGetTokenHandsThePageTokenAndPerson() {
        login(app, true);
        AppSiWebViewActivity activity = openPage();
        call(activity, "Native.requestGetToken4Nanning", "");
        String prefix = "javascript:J2C.onGetTokenSuccessed4NanNing('";
        assertTrue(loaded(activity).startsWith(prefix));
        // The slice drops the call prefix and the last two characters, the closing quote and
        // parenthesis, which leaves only the JSON argument.
        JSONObject base = JSONObject.parseObject(loaded(activity).substring(prefix.length(), loaded(activity).length() - 2));
        assertEquals("t1", base.getString("token"));
        JSONObject person = base.getJSONObject("personInfo");
        assertEquals("bearer", person.getString("token_type"));
        JSONObject expand = person.getJSONArray("familyexpand").getJSONObject(0);
        // aid is the associated person's numeric id 7 returned as a string. personNo, idCardNo and
        // authLevel come from the same login data.
        assertEquals("7", expand.getString("aid"));
        assertEquals("P7", expand.getString("personNo"));
        assertEquals("210202199001011234", expand.getString("idCardNo"));
        assertEquals("l1", expand.getString("authLevel"));
    }

    @Test
    public void getTokenWithoutAssociatedPersonGivesEmptyAidAndPersonNumber() throws Exception {
        login(app, false);
        AppTenView view = (AppTenView) openPage().tenViewNow;
        JSONObject expand = JSONObject.parseObject(view.getToken())
                .getJSONObject("personInfo").getJSONArray("familyexpand").getJSONObject(0);
        assertEquals("", expand.getString("aid"));
        assertEquals("", expand.getString("personNo"));
    }

    @Test
    public void requestIsLoginAnswersYes() {
        AppSiWebViewActivity activity = openPage();
        call(activity, "Native.requestISLogin", "");
        assertEquals("javascript:J2C.requestISLoginSuccessed('yes')", loaded(activity));
    }

    @Test
    public void upDatePersonIdSavesTheNumberAndCallsBack() {
        AppSiWebViewActivity activity = openPage();
        String[] answer = call(activity, "Native.upDatePersonId", "{\"personNumber\":\"P9\"}");
        // null rather than "none" shows the callback ran and answered null, and the number is
        // expected in the "login" preferences under selectPnum.
        assertNull(answer[0]);
        assertEquals("P9", app.getSharedPreferences("login", 0).getString("selectPnum", null));
    }

    @Test
    public void aliFaceVerifiesWithServerTokenAndTellsThePage() throws Exception {
        server = StubServer.start(StubServer.PORT);
        login(app, true);
        // With verification set to pass and code "200", the page is expected to receive a success
        // JSON that carries that code.
        RPVerify.answer(RPResult.AUDIT_PASS, "200");
        final AppSiWebViewActivity activity = openPage();
        call(activity, "Native.aliFace", "");
        await(() -> loaded(activity).startsWith("javascript:J2C.aliFaceSuccess"));
        assertEquals("javascript:J2C.aliFaceSuccess('{\"code\":\"200\",\"state\":\"success\"}')", loaded(activity));
    }

    @Test
    public void aliFaceWhenLoggedOutOnlyToasts() {
        // LoginModel is initialized with no stored session. The toast is the only effect, and the
        // loaded URL stays the page URL because the page gets no answer.
        LoginModel.Instance(app);
        AppSiWebViewActivity activity = openPage();
        call(activity, "Native.aliFace", "");
        assertEquals("请重新登录app", ShadowToast.getTextOfLatestToast());
        assertEquals(URL, loaded(activity));
    }

    @Test
    public void certificationsRunTheFaceCheckAndAnswerOneOrZero() throws Exception {
        server = StubServer.start(StubServer.PORT);
        final AppSiWebViewActivity activity = openPage();
        // The test stands in for the face screen: once the handler has set an agent, the test
        // calls its success or failure method directly. The page should then get '1' for a success
        // and '0' for a failure.
        CommBDFaceManager.cancel();
        call(activity, "Native.requestInjuryCertification", "{\"idNumber\":\"210202199001011234\",\"name\":\"张三\"}");
        await(() -> null != CommBDFaceManager.getAgent());
        CompareResultBean bean = new CompareResultBean();
        bean.setReqid("r1");
        CommBDFaceManager.getAgent().onAsyncSuccess(bean);
        assertEquals("javascript:J2C.requestInjuryCertificationSuccessed('1')", loaded(activity));

        CommBDFaceManager.cancel();
        call(activity, "Native.requestPensionCertification", "{\"idNumber\":\"210202199001011234\",\"name\":\"张三\"}");
        await(() -> null != CommBDFaceManager.getAgent());
        CommBDFaceManager.getAgent().onFail("not the same person");
        assertEquals("javascript:J2C.requestPensionCertificationSuccessed('0')", loaded(activity));
    }

    @Test
    public void backOnRootPageToastsFirstAndLeavesOnSecond() {
        AppSiWebViewActivity activity = openPage();
        // The first back press on the root page only toasts and leaves the activity open. The
        // second press finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        AppSiWebViewActivity replaced = openPage();
        // With BACK_REPLACE_FLAG set, a single back press is expected to finish the page.
        replaced.tenViewNow.BACK_REPLACE_FLAG = true;
        replaced.onBackPressed();
        assertTrue(replaced.isFinishing());
    }
}
