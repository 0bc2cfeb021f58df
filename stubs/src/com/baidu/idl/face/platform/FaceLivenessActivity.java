/*
 * Stand-in for Baidu's face SDK (com.baidu.idl.face.platform), a camera device that can't be had here:
 * the liveness capture screen. Before the camera would start it checks the licence, which always
 * refuses, and hands that failure to onLivenessCompletion.
 */
package com.baidu.idl.face.platform;

import android.app.Activity;

import java.util.HashMap;

public abstract class FaceLivenessActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        if (!FaceSDKManager.getInstance().isLicensed()) {
            onLivenessCompletion(FaceStatusEnum.Error_LicenseRefused, "人脸识别授权失败", null);
        }
    }

    /**
     * Called once the capture ends; on OK the map holds the base64 images by name.
     */
    public abstract void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
