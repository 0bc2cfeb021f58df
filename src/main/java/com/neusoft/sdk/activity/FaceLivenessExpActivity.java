/*
 * Ends a liveness capture by reporting to the agent from CommBDFaceManager. A missing agent just
 * closes the screen, a failed status reports the message, and a sync run returns the images.
 * Otherwise the images are uploaded for search or comparison, and the screen closes only when that
 * call answers.
 */
package com.neusoft.sdk.activity;

import com.baidu.idl.face.platform.FaceLivenessActivity;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.configure.Configuration;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceCallBack;
import com.neusoft.sdk.manager.CommBDFaceHelper;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.utils.FaceActionTypeEnum;

import java.util.HashMap;

/**
 * Liveness capture: the images go back to the agent in a sync run ("isSync"), or are uploaded for
 * the "type" extra's comparison or search.
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        final CommBDFaceAgent agent = CommBDFaceManager.getAgent();
        if (null == agent) {
            finish();
        } else if (status != FaceStatusEnum.OK) {
            agent.onFail(message);
            finish();
        } else if (getIntent().getBooleanExtra("isSync", false)) {
            agent.onSyncSuccess(base64ImageMap);
            finish();
        } else {
            // The callback both reports and finishes, so the screen stays open while the upload
            // runs.
            CommBDFaceCallBack callBack = new CommBDFaceCallBack() {
                @Override
                public void onAsyncSuccess(CompareResultBean bean) {
                    agent.onAsyncSuccess(bean);
                    finish();
                }

                @Override
                public void onFail(String error) {
                    agent.onFail(error);
                    finish();
                }
            };
            String token = Configuration.getInstance().getTokenParam();
            // Only ASYNC_SEARCH searches; any other type, or a missing extra read as null,
            // compares.
            if (FaceActionTypeEnum.ASYNC_SEARCH == getIntent().getSerializableExtra("type")) {
                CommBDFaceHelper.faceSearch(this, base64ImageMap, token, callBack);
            } else {
                CommBDFaceHelper.faceCompare(this, base64ImageMap, token, callBack);
            }
        }
    }

    @Override
    public void onBackPressed() {
        CommBDFaceAgent agent = CommBDFaceManager.getAgent();
        if (null != agent) {
            agent.onCancel();
        }
        // The agent hears onCancel before the screen closes.
        super.onBackPressed();
    }
}
