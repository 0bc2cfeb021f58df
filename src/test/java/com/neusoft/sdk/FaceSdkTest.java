/*
 * Exercises the face SDK's entry points against one StubServer started for the whole class.
 * CommBDFaceManager.run and its shortcuts are checked for which screen they start and which
 * configs they refuse with a toast. The loading and liveness screens are built from the recorded
 * intents and driven by calling their completion and back methods directly. CommBDFaceHelper's
 * upload and config calls are checked through the records kept by the stub's FaceApi. A single Rec
 * serves as both agent and callback and records calls in order, so tests assert on the sequence;
 * the until helper awaits answers from background threads.
 */
package com.neusoft.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.neusoft.commbaiduface.R;
import com.neusoft.sdk.activity.FaceLivenessExpActivity;
import com.neusoft.sdk.activity.land.FaceLivenessExpLandActivity;
import com.neusoft.sdk.activity.port.FaceDetectExpPortActivity;
import com.neusoft.sdk.activity.port.FaceLivenessExpPortActivity;
import com.neusoft.sdk.activity.port.LoadingPortActivity;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.bean.FaceConfigBean;
import com.neusoft.sdk.config.FaceRunConfig;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceCallBack;
import com.neusoft.sdk.manager.CommBDFaceHelper;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.utils.FaceActionTypeEnum;
import com.neusoft.stubserver.FaceApi;
import com.neusoft.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FaceSdkTest {

    /**
     * Every config built by config() gets this licence id and file name; leaving them out is
     * refused, as runRejectsFaultyConfigs shows.
     */
    private static final String LIC = "yb-shandong-linyi-face-android";
    private static final String FILE = "idl-license.face-android";
    /**
     * Started once in startServer and shared by every test, so anything the stub records stays
     * across tests.
     */
    private static StubServer server;

    private final Application app = RuntimeEnvironment.getApplication();
    /** The Activity that a caller starts the screens from. */
    private Activity host;
    private final Rec rec = new Rec();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // FaceSDKManager is reached through getInstance, so its config is reset here to keep one
        // test's liveness list and timeout out of the next.
        FaceSDKManager.getInstance().setFaceConfig(new FaceConfig());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void runOpensTheScreenOfEachType() {
        // An OFFLINE config with the back camera is expected to open the plain detect screen.
        CommBDFaceManager.run(host, rec, config(FaceActionTypeEnum.OFFLINE).withCameraTypeEnum(CameraTypeEnum.BACK).build());
        assertEquals(FaceDetectExpPortActivity.class.getName(), next().getComponent().getClassName());

        // The front camera with actions in landscape is expected to open the landscape liveness
        // screen with isSync true and exactly one liveness action.
        CommBDFaceManager.run(host, rec, config(FaceActionTypeEnum.OFFLINE).withCameraTypeEnum(CameraTypeEnum.FRONT)
                .withHasAction(true).withIsLandScape(true).build());
        Intent liveness = next();
        assertEquals(FaceLivenessExpLandActivity.class.getName(), liveness.getComponent().getClassName());
        assertTrue(liveness.getBooleanExtra("isSync", false));
        assertEquals(1, FaceSDKManager.getInstance().getFaceConfig().getLivenessTypeList().size());

        // Async types go to the loading screen first, which receives the type as a serializable
        // extra, and the agent passed in must be the one stored.
        CommBDFaceManager.run(host, rec, config(FaceActionTypeEnum.ASYNC_COMPARE).withToken("tok").build());
        Intent loading = next();
        assertEquals(LoadingPortActivity.class.getName(), loading.getComponent().getClassName());
        assertEquals(FaceActionTypeEnum.ASYNC_COMPARE, loading.getSerializableExtra("type"));
        assertTrue(rec == CommBDFaceManager.getAgent());

        // from a context that is not an Activity
        CommBDFaceManager.run(app, rec, config(FaceActionTypeEnum.OFFLINE).withCameraTypeEnum(CameraTypeEnum.BACK).build());
        // Robolectric records starts from the application context as well, so next() also sees
        // these.
        assertEquals(FaceDetectExpPortActivity.class.getName(), next().getComponent().getClassName());
        CommBDFaceManager.detect(app, LIC, FILE, rec);
        assertEquals(FaceLivenessExpPortActivity.class.getName(), next().getComponent().getClassName());
        CommBDFaceManager.detectWithActions(app, LIC, FILE, 15, CameraTypeEnum.FRONT, null, rec);
        assertEquals(FaceLivenessExpPortActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void runRejectsFaultyConfigs() {
        // Each config misses one more requirement, and the toasts show the order of the checks: a
        // null config, a missing licence, an OFFLINE config with no camera type, SYNC_DETECT with
        // no scope, and ASYNC_SEARCH with no token.
        CommBDFaceManager.run(host, rec, null);
        assertEquals("参数【context】【agent】【config】不能为空", ShadowToast.getTextOfLatestToast());
        CommBDFaceManager.run(host, rec, FaceRunConfig.newBuilder().withFaceActionTypeEnum(FaceActionTypeEnum.OFFLINE).build());
        assertEquals("参数【licenseID、licenseFileName】不能为空", ShadowToast.getTextOfLatestToast());
        CommBDFaceManager.run(host, rec, config(FaceActionTypeEnum.OFFLINE).build());
        assertEquals("前后置摄像头参数【CameraTypeEnum】有误", ShadowToast.getTextOfLatestToast());
        CommBDFaceManager.run(host, rec, config(FaceActionTypeEnum.SYNC_DETECT).build());
        assertEquals("参数【scope】不能为空", ShadowToast.getTextOfLatestToast());
        CommBDFaceManager.run(host, rec, config(FaceActionTypeEnum.ASYNC_SEARCH).build());
        assertEquals("参数【token】不能为空", ShadowToast.getTextOfLatestToast());
        // A refused config must not start any screen.
        assertNull(next());
    }

    @Test
    public void loadingScreenAppliesServerSettingsAndOpensLiveness() throws Exception {
        CommBDFaceManager.async(app, rec, "tok");
        // Setting up the loading screen makes it fetch settings from the stub. The test expects it
        // to finish, to open portrait liveness with isSync false, and to apply three liveness
        // actions and a 20000 ms timeout.
        Activity loading = Robolectric.buildActivity(LoadingPortActivity.class, next()).setup().get();
        until(() -> loading.isFinishing());
        Intent liveness = next();
        assertEquals(FaceLivenessExpPortActivity.class.getName(), liveness.getComponent().getClassName());
        assertFalse(liveness.getBooleanExtra("isSync", true));
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        assertEquals(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth, LivenessTypeEnum.HeadLeftOrRight),
                config.getLivenessTypeList());
        assertEquals(20000L, config.getDetectTimeOut());
    }

    @Test
    public void initAuthFailureReachesOnTokenError() throws Exception {
        // With an empty token, authorization is expected to fail with only onTokenError and no
        // further screen.
        CommBDFaceManager.search(app, rec, "");
        Activity loading = Robolectric.buildActivity(LoadingPortActivity.class, next()).setup().get();
        until(() -> loading.isFinishing());
        assertEquals(Arrays.asList("token"), rec.calls);
        assertNull(next());
    }

    @Test
    public void livenessScreenHandsOnSyncImagesFailuresAndCancel() {
        CommBDFaceManager.detect(host, LIC, FILE, rec);
        Intent intent = next();
        HashMap<String, String> images = images();
        // create() alone stops short of starting capture. The completion call stands in for the
        // SDK, and the same map instance must reach onSyncSuccess.
        FaceLivenessExpActivity screen = Robolectric.buildActivity(FaceLivenessExpPortActivity.class, intent).create().get();
        screen.onLivenessCompletion(FaceStatusEnum.OK, "", images);
        assertTrue(images == rec.images && screen.isFinishing());

        // the licence check refuses when the capture would start
        Robolectric.buildActivity(FaceLivenessExpPortActivity.class, intent).setup();
        Robolectric.buildActivity(FaceLivenessExpPortActivity.class, intent).create().get().onBackPressed();
        assertEquals(Arrays.asList("sync", "fail:人脸识别授权失败", "cancel"), rec.calls);
    }

    @Test
    public void asyncCaptureUploadsBestImageFirst() throws Exception {
        CommBDFaceManager.async(app, rec, "tok");
        // The intent is built by hand with the async type. The agent is the one registered by the
        // async call above.
        Intent intent = new Intent().putExtra("type", FaceActionTypeEnum.ASYNC_COMPARE);
        FaceLivenessExpActivity screen = Robolectric.buildActivity(FaceLivenessExpPortActivity.class, intent).create().get();
        screen.onLivenessCompletion(FaceStatusEnum.OK, "", images());
        until(() -> screen.isFinishing());
        Map<String, byte[]> kept = FaceApi.upload(rec.bean.getReqid());
        // The upload must put the best image first even though images() returns it last from the
        // HashMap.
        assertEquals(Arrays.asList("bestImage0", "image1", "image2"), new ArrayList<>(kept.keySet()));
        // The stored bytes read "best", so the image is expected to be sent Base64-decoded and not
        // as text.
        assertEquals("best", new String(kept.get("bestImage0"), "UTF-8"));

        Rec search = new Rec();
        CommBDFaceHelper.faceSearch(app, images(), "tok", search);
        until(() -> null != search.bean);
        assertEquals(3, FaceApi.upload(search.bean.getReqid()).size());
    }

    @Test
    public void uploadFailuresReachOnFail() throws Exception {
        // An empty image map is expected to fail on the client with msg_error_face_live, and an
        // empty token is expected to fail with the server's "invalid token". The test waits for
        // both failures to arrive.
        CommBDFaceHelper.faceCompare(app, new HashMap<String, String>(), "tok", rec);
        CommBDFaceHelper.faceCompare(app, images(), "", rec);
        until(() -> rec.calls.size() == 2);
        assertEquals(Arrays.asList("fail:" + app.getString(R.string.msg_error_face_live), "fail:invalid token"), rec.calls);
    }

    @Test
    public void setFaceConfigReadsActionsTimeoutAndCamera() {
        FaceConfigBean bean = new FaceConfigBean();
        // With this list, "nod" and the space-led " mouth" are expected to be dropped while order
        // and the repeated "eye" are kept, which gives HeadUp, Eye, Eye, HeadRight. With no
        // timeout set, 15000 ms is expected.
        bean.setAct_list("up,nod,eye, mouth,eye,right");
        bean.setCamera("optionback");
        CommBDFaceHelper.setFaceConfig(bean);
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        assertEquals(Arrays.asList(LivenessTypeEnum.HeadUp, LivenessTypeEnum.Eye, LivenessTypeEnum.Eye, LivenessTypeEnum.HeadRight),
                config.getLivenessTypeList());
        assertEquals(15000L, config.getDetectTimeOut());
        assertEquals(CameraTypeEnum.OPTIONBACK, config.getCameraTypeEnum());

        // config is still the object fetched above, so these checks expect setFaceConfig to change
        // it in place. A null list gives an empty list, 7 seconds becomes 7000 ms, and an unknown
        // camera name falls back to FRONT.
        bean.setAct_list(null);
        bean.setTimeout(7);
        bean.setCamera("side");
        CommBDFaceHelper.setFaceConfig(bean);
        assertTrue(config.getLivenessTypeList().isEmpty());
        assertEquals(7000L, config.getDetectTimeOut());
        assertEquals(CameraTypeEnum.FRONT, config.getCameraTypeEnum());
    }

    /**
     * Only the type and licence are set; each caller adds the camera, token or other options its
     * case needs.
     */
    private static FaceRunConfig.Builder config(FaceActionTypeEnum type) {
        return FaceRunConfig.newBuilder().withFaceActionTypeEnum(type).withLicenseID(LIC).withLicenseFileName(FILE);
    }

    /**
     * Returns null once every recorded start has been taken.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** A HashMap gives these back with bestImage0 last. */
    private static HashMap<String, String> images() {
        HashMap<String, String> images = new HashMap<>();
        for (String name : new String[]{"image1", "image2", "bestImage0"}) {
            // Each entry holds its own name Base64-encoded, except bestImage0, which holds "best",
            // so the upload test can tell the parts apart.
            images.put(name, Base64.encodeToString((name.startsWith("best") ? "best" : name).getBytes(), Base64.DEFAULT));
        }
        return images;
    }

    /** Idles the main looper until the background call's answer has run. */
    private static void until(Callable<Boolean> done) throws Exception {
        // At most 1000 rounds of 10 ms, about ten seconds. The sleep comes first so the background
        // thread has time to post its answer before the looper is idled.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Records the callbacks: failures, sync results, token errors and cancels are added to calls
     * in order. The async bean and sync images are kept by reference, so tests can compare them
     * with ==.
     */
    private static class Rec implements CommBDFaceAgent, CommBDFaceCallBack {
        final List<String> calls = new ArrayList<>();
        CompareResultBean bean;
        HashMap<String, String> images;

        @Override
        public void onAsyncSuccess(CompareResultBean bean) {
            this.bean = bean;
        }

        @Override
        public void onFail(String error) {
            calls.add("fail:" + error);
        }

        @Override
        public void onSyncSuccess(HashMap<String, String> images) {
            this.images = images;
            calls.add("sync");
        }

        @Override
        public void onTokenError() {
            calls.add("token");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    }
}
