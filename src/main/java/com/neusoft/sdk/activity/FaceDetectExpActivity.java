/*
 * Hands the SDK's detection result to the current agent. On completion, OK images go to
 * onSyncSuccess and any other status sends its message to onFail; a back press reports onCancel.
 */
package com.neusoft.sdk.activity;

import com.baidu.idl.face.platform.FaceDetectActivity;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceManager;

import java.util.HashMap;

/**
 * Offline capture with no actions: the images go back to the agent.
 */
public class FaceDetectExpActivity extends FaceDetectActivity {

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        CommBDFaceAgent agent = CommBDFaceManager.getAgent();
        // With no agent the result is dropped, but the screen still closes.
        if (null != agent) {
            if (status == FaceStatusEnum.OK) {
                agent.onSyncSuccess(base64ImageMap);
            } else {
                agent.onFail(message);
            }
        }
        // Closes after every completion, whatever the status.
        finish();
    }

    @Override
    public void onBackPressed() {
        CommBDFaceAgent agent = CommBDFaceManager.getAgent();
        if (null != agent) {
            agent.onCancel();
        }
        super.onBackPressed();
    }
}
