/*
 * Tests ECardAgent, ECardRouter and NCallback under Robolectric against a local StubServer. Most
 * tests log in by writing an auth record, start the agent, and idle the main looper until the
 * platform SDK has a URL or a callback has fired. Platform results are fed back through
 * EsscSDK.onResult. The tests then check what the agent saved locally, the stored user level,
 * toasts, alerts and whether a platform page was opened.
 */
package com.neusoft.gopaydl.ecard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.neusoft.gopaydl.base.net.NCallback;
import com.neusoft.gopaydl.function.account.LoginModel;
import com.neusoft.gopaydl.insurance.data.PersonInfoEntity;
import com.neusoft.gopaydl.insurance.utils.InsuranceUtils;
import com.neusoft.stubserver.StubServer;

import hc.mhis.paic.com.essclibrary.EsscSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedString;

@RunWith(RobolectricTestRunner.class)
public class ECardAgentTest {

    private StubServer server;
    private Activity activity;
    private PersonInfoEntity applied;
    /**
     * Stays null until onApplyError fires; it is boxed so that await can poll for that.
     */
    private Integer errorCode;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.PORT);
        activity = Robolectric.setupActivity(Activity.class);
        // Runs before each test; the tests later read a null getUrl as "no platform page was
        // opened".
        EsscSDK.getInstance().closeSDK();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login() {
        // Writes an auth record holding token t1. notLoggedInAsksToLogInAndSendsNothing skips this
        // call and expects a login prompt instead.
        activity.getSharedPreferences("login", 0).edit()
                .putString("authDTO", "{\"token\":\"t1\",\"type\":\"bearer\"}").commit();
    }

    private static PersonInfoEntity person(String id, String name, String idCardNo, boolean auth) {
        PersonInfoEntity person = new PersonInfoEntity();
        person.setId(id);
        person.setName(name);
        person.setIdCardNo(idCardNo);
        person.setRelation("0");
        person.setAuth(auth);
        return person;
    }

    private ECardAgent agent(PersonInfoEntity person) {
        return new ECardAgent(activity, person) {
            @Override
            protected void onApplyError(int statusCode, List<Header> headers, int code, String message, Throwable t) {
                errorCode = code;
            }

            @Override
            protected void onApplySuccess(PersonInfoEntity result) {
                applied = result;
            }

            // Left empty; no test here asserts on the local flow.
            @Override
            protected void onLocalFlow() {
            }
        };
    }

    /** Idles the main looper until the condition holds, while the HTTP calls run. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, which is about 5 s in
        // all. The final assert makes a timeout fail the test rather than pass silently.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private static void awaitPlatform() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-null URL means the agent has opened the platform page.
                return null != EsscSDK.getInstance().getUrl();
            }
        });
    }

    @Test
    public void applyBindsNewPersonThenSecondApplyStopsAtAlert() throws Exception {
        login();
        // The person is not yet authorised and is saved locally first, so the bind result can
        // update this stored copy.
        PersonInfoEntity zhang = person("1", "张三", "210202199001011234", false);
        InsuranceUtils.saveInsurance(activity, zhang);
        agent(zhang).startCheck();
        awaitPlatform();
        // The expected URL carries the stub host, a fixed cityId, the id number, and the name
        // percent-encoded as UTF-8.
        assertEquals("http://127.0.0.1:18080/essc/index.html?cityId=210200&idNo=210202199001011234"
                + "&name=%E5%BC%A0%E4%B8%89", EsscSDK.getInstance().getUrl());

        // An "001" result with sign number SN9 must leave the person authorised, with mgwId SN9 in
        // both the returned and the saved record, the user level at l2, and the platform URL
        // cleared.
        EsscSDK.getInstance().onResult("{\"actionType\":\"001\",\"signNo\":\"SN9\"}");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != applied;
            }
        });
        assertTrue(applied.isAuth());
        assertEquals("SN9", applied.getMgwId());
        assertEquals("SN9", InsuranceUtils.getInsurance(activity).getMgwId());
        assertEquals("l2", LoginModel.readGFUserLevel());
        assertNull(EsscSDK.getInstance().getUrl());

        // A second apply for the same id number, using a fresh unauthorised copy, must stop at a
        // non-cancelable alert and never open the platform page.
        agent(person("1", "张三", "210202199001011234", false)).startCheck();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != ShadowAlertDialog.getLatestAlertDialog();
            }
        });
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.neusoft.gopaydl.R.string.insurance_auth_only_one2),
                shadowOf(alert).getMessage());
        assertFalse(shadowOf(alert).isCancelable());
        assertNull(EsscSDK.getInstance().getUrl());
    }

    @Test
    public void routerRunsPlatformFlowForPersonWithoutAuthorization() throws Exception {
        login();
        // A one-slot array lets the anonymous router set a flag that await can read.
        final boolean[] bu = new boolean[1];
        // A person without authorisation must be routed to onBuFlow.
        new ECardRouter(activity, person("7", "王五", "210202199303033456", false)) {
            @Override
            protected void onBuFlow() {
                bu[0] = true;
            }

            @Override
            protected void onLocalFlow() {
            }
        }.startRouter();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bu[0];
            }
        });
    }

    @Test
    public void notLoggedInAsksToLogInAndSendsNothing() throws Exception {
        agent(person("1", "张三", "210202199001011234", true)).startCheck();
        // No auth record is stored, so the agent should only show a toast; the short sleep and one
        // idle give it time to appear.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(EsscSDK.getInstance().getUrl());
    }

    @Test
    public void unbindClearsLocalCopyAndDropsLevel() throws Exception {
        login();
        PersonInfoEntity li = person("2", "李四", "210202199202022345", true);
        // Already bound, so the platform URL must end with this sign number.
        li.setMgwId("SN0002");
        InsuranceUtils.saveInsurance(activity, li);
        // Level l2 is set up front so the test can see it drop to l1.
        LoginModel.Instance(activity).saveUserLevel("l2");
        agent(li).startCheck();
        awaitPlatform();
        assertTrue(EsscSDK.getInstance().getUrl().endsWith("&signNo=SN0002"));

        // An "003" result must lower the level to l1, mark the local copy unauthorised with no
        // mgwId, and clear the platform URL.
        EsscSDK.getInstance().onResult("{\"actionType\":\"003\",\"signNo\":\"SN0002\"}");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "l1".equals(LoginModel.readGFUserLevel());
            }
        });
        assertFalse(InsuranceUtils.getInsurance(activity).isAuth());
        assertNull(InsuranceUtils.getInsurance(activity).getMgwId());
        assertNull(EsscSDK.getInstance().getUrl());
    }

    @Test
    public void serverBusinessErrorIsToastedButNetworkFailureIsNot() throws Exception {
        login();
        // The stub answers this person with a business error, and its message must be shown as a
        // toast.
        agent(person("99", "赵六", "210202199404044567", true)).startCheck();
        awaitPlatform();
        EsscSDK.getInstance().onResult("{\"actionType\":\"003\",\"signNo\":\"SN1\"}");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != ShadowToast.getLatestToast();
            }
        });
        assertEquals("参保人不存在", ShadowToast.getTextOfLatestToast());

        // Reset so the later assertNull sees only toasts from the second run.
        ShadowToast.reset();
        // With the server stopped, the next apply fails at the network. onApplyError must get
        // NCallback.ERROR_NETWORK, and no toast must be shown.
        server.stop();
        agent(person("1", "张三", "210202199001011234", true)).startCheck();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != errorCode;
            }
        });
        assertEquals(NCallback.ERROR_NETWORK, errorCode.intValue());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void errorBodyWithoutBusinessCodeReportsHttpStatusAndText() {
        // Holds the code and message that the anonymous callback receives.
        final Object[] failure = new Object[2];
        NCallback<String> callback = new NCallback<String>(activity, String.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, String response) {
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int code, String message, Throwable t) {
                failure[0] = code;
                failure[1] = message;
            }
        };
        String url = "http://127.0.0.1:18080/base/ecard/sign";
        // A 502 whose body "busy" carries no business code must be reported with the HTTP status
        // as the code and the body text as the message.
        callback.failure(RetrofitError.httpError(url, new Response(url, 502, "Bad Gateway",
                java.util.Collections.<Header>emptyList(), new TypedString("busy")), null, String.class));
        assertEquals(502, failure[0]);
        assertEquals("busy", failure[1]);
    }
}
