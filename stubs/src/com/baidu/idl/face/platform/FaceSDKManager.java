/*
 * Stand-in for Baidu's face SDK (com.baidu.idl.face.platform), a camera device that can't be had here.
 * initialize() runs the SDK's licence check; no key is made for it, so the check always refuses.
 */
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();
    private boolean licensed;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checks the licence with this id and licence file. The stand-in has no licence to check
     * against, so it always refuses.
     */
    public void initialize(Context context, String licenseID, String licenseFileName) {
        licensed = false;
    }

    boolean isLicensed() {
        return licensed;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
