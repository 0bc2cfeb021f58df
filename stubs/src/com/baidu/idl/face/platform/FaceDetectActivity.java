/*
 * Stand-in for Baidu's face SDK (com.baidu.idl.face.platform), a camera device that can't be had here:
 * the detect capture screen. Before the camera would start it checks the licence, which always
 * refuses, and hands that failure to onDetectCompletion.
 */
package com.baidu.idl.face.platform;

import android.app.Activity;

import java.util.HashMap;

public abstract class FaceDetectActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        if (!FaceSDKManager.getInstance().isLicensed()) {
            onDetectCompletion(FaceStatusEnum.Error_LicenseRefused, "人脸识别授权失败", null);
        }
    }

    /**
     * Called once the capture ends; on OK the map holds the base64 images by name.
     */
    public abstract void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
