/*
 * Holds the settings for one face run: detection timeout, camera, orientation flag, minimum face
 * width ratio, whether action results are carried, license ID and file name, access token and
 * scope, action type and a list of liveness actions. Instances are made only through Builder,
 * either fresh via newBuilder() or seeded from an existing config via newBuilder(copy). build()
 * copies the builder's fields in through the private constructor. The public setters remain, so a
 * built config can still be changed afterwards.
 */
package com.neusoft.sdk.config;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.neusoft.sdk.utils.FaceActionTypeEnum;

import java.util.List;

public class FaceRunConfig {

    /**
     * 人脸检测超时时间
     */
    private int timeout;

    /**
     * 使用的摄像头
     */
    private CameraTypeEnum cameraTypeEnum;

    /**
     * Orientation flag; it stays false unless withIsLandScape(true) or setLandScape(true) is
     * called, since the builder field starts as false.
     */
    private boolean isLandScape;

    /**
     * 检测到的人脸宽度占屏幕宽度
     */
    private float minFaceWidthRadio;

    /**
     * 是否携带动作结果
     */
    private boolean hasAction;

    /**
     * 授权ID
     */
    private String licenseID;

    /**
     * 授权文件名
     */
    private String licenseFileName;

    /**
     * 访问凭证
     */
    private String token;

    /**
     * 凭证的作用范围
     */
    private String scope;

    /**
     * {@link FaceActionTypeEnum}
     */
    private FaceActionTypeEnum faceActionTypeEnum;

    /**
     * Liveness actions in the order given; the list reference passed to the builder is stored as
     * is, so the caller's list and this config share the same object.
     */
    private List<LivenessTypeEnum> livenessTypeEnums;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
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

    /**
     * Reads hasAction; the getter keeps the is-prefix naming, so callers use isHasAction() rather
     * than getHasAction().
     */
    public boolean isHasAction() {
        return hasAction;
    }

    public void setMinFaceWidthRadio(float minFaceWidthRadio) {
        this.minFaceWidthRadio = minFaceWidthRadio;
    }

    public float getMinFaceWidthRadio() {
        return minFaceWidthRadio;
    }

    public void setHasAction(boolean hasAction) {
        this.hasAction = hasAction;
    }

    public String getLicenseID() {
        return licenseID;
    }

    public void setLicenseID(String licenseID) {
        this.licenseID = licenseID;
    }

    public String getLicenseFileName() {
        return licenseFileName;
    }

    public void setLicenseFileName(String licenseFileName) {
        this.licenseFileName = licenseFileName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public FaceActionTypeEnum getFaceActionTypeEnum() {
        return faceActionTypeEnum;
    }

    public void setFaceActionTypeEnum(FaceActionTypeEnum faceActionTypeEnum) {
        this.faceActionTypeEnum = faceActionTypeEnum;
    }

    public List<LivenessTypeEnum> getLivenessTypeEnums() {
        return livenessTypeEnums;
    }

    public void setLivenessTypeEnums(List<LivenessTypeEnum> livenessTypeEnums) {
        this.livenessTypeEnums = livenessTypeEnums;
    }

    /**
     * Copies each of the eleven builder fields through its setter; a field the builder never set
     * keeps its Java default (0, 0f, false or null).
     */
    private FaceRunConfig(Builder builder) {
        setTimeout(builder.timeout);
        setCameraTypeEnum(builder.cameraTypeEnum);
        setHasAction(builder.hasAction);
        setLicenseID(builder.licenseID);
        setLicenseFileName(builder.licenseFileName);
        setToken(builder.token);
        setScope(builder.scope);
        setFaceActionTypeEnum(builder.faceActionTypeEnum);
        setLandScape(builder.isLandScape);
        setMinFaceWidthRadio(builder.minFaceWidthRadio);

        setLivenessTypeEnums(builder.livenessTypeEnums);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Seeds a builder with every field of copy so a variant can be built by overriding a few
     * values, e.g. newBuilder(cfg).withTimeout(30).build() keeps cfg's camera and license but
     * changes the timeout. The liveness list reference is shared, not duplicated, so both configs
     * see later edits to that list; copy must not be null.
     */
    public static Builder newBuilder(FaceRunConfig copy) {
        Builder builder = new Builder();
        builder.timeout = copy.timeout;
        builder.cameraTypeEnum = copy.cameraTypeEnum;
        builder.faceActionTypeEnum = copy.faceActionTypeEnum;
        builder.isLandScape = copy.isLandScape;
        builder.hasAction = copy.hasAction;
        builder.licenseID = copy.licenseID;
        builder.licenseFileName = copy.licenseFileName;
        builder.token = copy.token;
        builder.scope = copy.scope;
        builder.minFaceWidthRadio = copy.minFaceWidthRadio;

        builder.livenessTypeEnums = copy.livenessTypeEnums;
        return builder;
    }

    /**
     * Mutable and not synchronized; each with* method overwrites one field and returns the same
     * builder for chaining. No value is validated, so e.g. a timeout of 0 or a null camera reaches
     * the config unchanged.
     */
    public static final class Builder {
        private int timeout;
        private CameraTypeEnum cameraTypeEnum;
        private FaceActionTypeEnum faceActionTypeEnum;
        private boolean hasAction;
        private String licenseID;
        private String licenseFileName;
        private String token;
        private String scope;
        private boolean isLandScape = false;
        private float minFaceWidthRadio;
        private List<LivenessTypeEnum> livenessTypeEnums;

        private Builder() {
        }

        public Builder withTimeout(int val) {
            timeout = val;
            return this;
        }

        public Builder withCameraTypeEnum(CameraTypeEnum val) {
            cameraTypeEnum = val;
            return this;
        }

        public Builder withIsLandScape(boolean isLandScape) {
            this.isLandScape = isLandScape;
            return this;
        }


        public Builder withMinFaceWidthRadio(float minFaceWidthRadio) {
            this.minFaceWidthRadio = minFaceWidthRadio;
            return this;
        }

        public Builder withHasAction(boolean val) {
            hasAction = val;
            return this;
        }

        public Builder withLicenseID(String val) {
            licenseID = val;
            return this;
        }

        public Builder withLicenseFileName(String val) {
            licenseFileName = val;
            return this;
        }

        public Builder withToken(String val) {
            token = val;
            return this;
        }

        public Builder withScope(String val) {
            scope = val;
            return this;
        }

        public Builder withFaceActionTypeEnum(FaceActionTypeEnum val) {
            faceActionTypeEnum = val;
            return this;
        }

        public Builder withLivenessTypeEnums(List<LivenessTypeEnum> livenessTypeEnums) {
            this.livenessTypeEnums = livenessTypeEnums;
            return this;
        }

        /**
         * Each call makes a new FaceRunConfig from the current builder state, so one builder can
         * yield several configs; later builder changes do not affect configs already built, apart
         * from the shared liveness list.
         */
        public FaceRunConfig build() {
            return new FaceRunConfig(this);
        }
    }
}
