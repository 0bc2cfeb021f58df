/*
 * Carries the face settings that CommFaceNetInf's two config calls return. Jackson fills act_list,
 * timeout and camera from the JSON keys of the same names, and ISRestAdapter's mapper ignores any
 * other keys.
 */
package com.neusoft.sdk.bean;

/**
 * The server's face settings: comma-separated actions, timeout in seconds and camera.
 */
public class FaceConfigBean {

    private String act_list;

    private int timeout;

    private String camera;

    public String getAct_list() {
        return act_list;
    }

    public void setAct_list(String act_list) {
        this.act_list = act_list;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }
}
