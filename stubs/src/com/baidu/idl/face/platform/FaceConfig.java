/*
 * Stand-in for Baidu's face SDK (com.baidu.idl.face.platform), a camera device that can't be had here:
 * the settings of a capture.
 */
package com.baidu.idl.face.platform;

import java.util.List;

public class FaceConfig {

    private List<LivenessTypeEnum> livenessTypeList;
    private long detectTimeOut;
    private long livenessTimeOut;
    private CameraTypeEnum cameraTypeEnum = CameraTypeEnum.FRONT;
    private boolean isLandScape;
    private float minFaceWidthRadio;

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
        this.livenessTypeList = livenessTypeList;
    }

    public long getDetectTimeOut() {
        return detectTimeOut;
    }

    public void setDetectTimeOut(long detectTimeOut) {
        this.detectTimeOut = detectTimeOut;
    }

    public void setLivenessTimeOut(long livenessTimeOut) {
        this.livenessTimeOut = livenessTimeOut;
    }

    public CameraTypeEnum getCameraTypeEnum() {
        return cameraTypeEnum;
    }

    public void setCameraTypeEnum(CameraTypeEnum cameraTypeEnum) {
        this.cameraTypeEnum = cameraTypeEnum;
    }

    public boolean isLandScape() {
        return isLandScape;
    }

    public void setLandScape(boolean landScape) {
        isLandScape = landScape;
    }

    public void setMinFaceWidthRadio(float minFaceWidthRadio) {
        this.minFaceWidthRadio = minFaceWidthRadio;
    }
}
