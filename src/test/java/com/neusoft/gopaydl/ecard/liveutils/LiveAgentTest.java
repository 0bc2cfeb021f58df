/*
 * Checks under Robolectric how LiveAgent turns the face SDK's callbacks into its own. The first
 * test starts a run against the stub server, waits until CommBDFaceManager holds a face agent,
 * feeds that agent three outcomes and compares the recorded trace. The second test runs with no
 * server and expects a network error instead.
 */
package com.neusoft.gopaydl.ecard.liveutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.base.net.NCallback;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveAgentTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Each callback appends a short token ending in ';', so one string comparison checks both
     * which callbacks fired and in what order.
     */
    private final StringBuilder told = new StringBuilder();

    private final LiveAgent agent = new LiveAgent(activity, "张三", "210202199001011234") {
        @Override
        protected void onProcessSuccess(String certifyId) {
            told.append("success ").append(certifyId).append(';');
        }

        @Override
        protected void onProcessFailed() {
            told.append("failed;");
        }

        @Override
        protected void onProcessCancel() {
            told.append("cancel;");
        }

        @Override
        protected void onProcessError(int errorCode, String errorString) {
            told.append("error ").append(errorCode).append(';');
        }
    };

    /** Idles the main looper until something is told or the face screen has the agent. */
    private void await() throws Exception {
        // Stops at whichever comes first: a recorded callback, a registered face agent, or 500
        // rounds of an idle plus a 10 ms sleep. It asserts nothing itself, so each caller checks
        // the outcome.
        for (int i = 0; i < 500 && told.length() == 0 && null == CommBDFaceManager.getAgent(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void faceAnswersAreMappedToTheAgentsCallbacks() throws Exception {
        StubServer server = StubServer.start(StubServer.PORT);
        try {
            CommBDFaceManager.cancel();
            agent.process();
            await();
            // The agent that LiveAgent handed to CommBDFaceManager; calling it directly stands in
            // for the face screen reporting back.
            CommBDFaceAgent face = CommBDFaceManager.getAgent();
            assertTrue(null != face);
            face.onFail("not the same person");
            face.onCancel();
            face.onTokenError();
            // onFail must reach onProcessFailed, onCancel must reach onProcessCancel, and
            // onTokenError must reach onProcessError with LiveAgent.ERROR_TOKEN, in that order.
            assertEquals("failed;cancel;error " + LiveAgent.ERROR_TOKEN + ";", told.toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void networkFailureIsAnError() throws Exception {
        // No stub server is started here, so LiveAgent's request fails.
        CommBDFaceManager.cancel();
        agent.process();
        await();
        // The network failure must reach onProcessError with NCallback.ERROR_NETWORK and no other
        // callback.
        assertEquals("error " + NCallback.ERROR_NETWORK + ";", told.toString());
    }
}
