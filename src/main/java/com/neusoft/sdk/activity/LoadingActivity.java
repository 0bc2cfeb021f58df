/*
 * Prepares a face capture. It reads the type extra and opens the liveness screen at once for
 * SYNC_DETECT; otherwise it runs the SDK setup for search or comparison with the token and license
 * from Configuration, opening the screen only when setup succeeds. On failure or a token error the
 * agent is told and this screen closes.
 */
package com.neusoft.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.neusoft.commbaiduface.R;
import com.neusoft.sdk.activity.land.FaceLivenessExpLandActivity;
import com.neusoft.sdk.activity.port.FaceLivenessExpPortActivity;
import com.neusoft.sdk.bean.FaceConfigBean;
import com.neusoft.sdk.configure.Configuration;
import com.neusoft.sdk.manager.CommBDFaceAgent;
import com.neusoft.sdk.manager.CommBDFaceHelper;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.manager.CommBDInitCallBack;
import com.neusoft.sdk.utils.FaceActionTypeEnum;

/**
 * Runs the online flow named by the "type" extra, then opens the liveness screen.
 */
public class LoadingActivity extends Activity {

    /**
     * Kept in a field because openLiveness runs later, from the setup callback.
     */
    private FaceActionTypeEnum type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_activity_loading);
        // A missing extra gives null, which is not SYNC_DETECT or ASYNC_SEARCH and so takes the
        // initAsync path.
        type = (FaceActionTypeEnum) getIntent().getSerializableExtra("type");
        if (FaceActionTypeEnum.SYNC_DETECT == type) {
            openLiveness();
            return;
        }
        CommBDInitCallBack callBack = new CommBDInitCallBack() {
            @Override
            public void onSuccess(FaceConfigBean faceConfigBean) {
                openLiveness();
            }

            @Override
            public void onFail(String error) {
                CommBDFaceAgent agent = CommBDFaceManager.getAgent();
                if (null != agent) {
                    agent.onFail(error);
                }
                finish();
            }

            @Override
            public void onTokenError() {
                CommBDFaceAgent agent = CommBDFaceManager.getAgent();
                if (null != agent) {
                    agent.onTokenError();
                }
                finish();
            }
        };
        Configuration conf = Configuration.getInstance();
        if (FaceActionTypeEnum.ASYNC_SEARCH == type) {
            CommBDFaceHelper.initSearch(this, conf.getTokenParam(), conf.getLicenseID(), conf.getLicenseFileName(), callBack);
        } else {
            CommBDFaceHelper.initAsync(this, conf.getTokenParam(), conf.getLicenseID(), conf.getLicenseFileName(), callBack);
        }
    }

    private void openLiveness() {
        Intent intent;
        // In the SYNC_DETECT path, no setup runs in this activity before this config is read.
        if (FaceSDKManager.getInstance().getFaceConfig().isLandScape()) {
            intent = new Intent(this, FaceLivenessExpLandActivity.class);
        } else {
            intent = new Intent(this, FaceLivenessExpPortActivity.class);
        }
        // True only for SYNC_DETECT, which makes the liveness screen return images instead of
        // uploading them.
        intent.putExtra("isSync", FaceActionTypeEnum.SYNC_DETECT == type);
        intent.putExtra("type", type);
        startActivity(intent);
        // Finishing here keeps this screen out of the back stack, so leaving the liveness screen
        // does not return to it.
        finish();
    }
}
