/*
 * Launches face-capture screens on top of a face SDK held as a process-wide singleton. `run`
 * checks a `FaceRunConfig`, copies its orientation and minimum face size into the shared
 * `FaceConfig`, then hands off to an offline liveness or detection path or to one of three loading
 * flows. Every launch path initialises the SDK with the license, writes timeouts, camera and
 * actions into that same config object, stores the caller's agent in a static field, and starts an
 * activity. The activity is picked from the config's landscape flag. Other code reads the agent
 * through `getAgent` and drops it with `cancel`.
 */
package com.neusoft.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.neusoft.commbaiduface.R;
import com.neusoft.sdk.activity.land.FaceDetectExpLandActivity;
import com.neusoft.sdk.activity.land.FaceLivenessExpLandActivity;
import com.neusoft.sdk.activity.land.LoadingLandActivity;
import com.neusoft.sdk.activity.port.FaceDetectExpPortActivity;
import com.neusoft.sdk.activity.port.FaceLivenessExpPortActivity;
import com.neusoft.sdk.activity.port.LoadingPortActivity;
import com.neusoft.sdk.config.FaceRunConfig;
import com.neusoft.sdk.configure.ConfigurationUtil;
import com.neusoft.sdk.configure.LicenseConfig;
import com.neusoft.sdk.utils.FaceActionTypeEnum;
import com.neusoft.si.base.net.https.HttpsConnect2Manager;

import java.util.ArrayList;
import java.util.List;

public class CommBDFaceManager {

    /**
     * Holds the single callback agent for the flow in progress; each successful launch overwrites
     * it, so starting a second flow replaces the first caller's agent.
     */
    private static CommBDFaceAgent staticAgent;

    /**
     * Orientation and minimum face width are written into the shared config before dispatch, so
     * the chosen path sees them when it picks a landscape or portrait activity. Direct calls to
     * sync, detect and the rest skip this step and reuse whatever was last set. Returns quietly
     * after showing a toast when validation fails.
     */
    public static void run(Context context, CommBDFaceAgent agent, FaceRunConfig config) {
        boolean result = CommBDFaceManager.isValid(context, agent, config);
        if (!result) {
            return;
        }

        FaceSDKManager.getInstance().getFaceConfig().setLandScape(config.isLandScape());
        FaceSDKManager.getInstance().getFaceConfig().setMinFaceWidthRadio(config.getMinFaceWidthRadio());

        switch (config.getFaceActionTypeEnum()) {
            case OFFLINE:
                detectOffline(context, config.getLicenseID(), config.getLicenseFileName(), config.getTimeout()
                        , config.getCameraTypeEnum(), config.isHasAction(), config.getLivenessTypeEnums(), agent);

                break;
            case SYNC_DETECT:
                sync(context, agent, config.getScope(), config.getLicenseID(), config.getLicenseFileName());
                break;
            case ASYNC_COMPARE:
                async(context, agent, config.getToken(), config.getLicenseID(), config.getLicenseFileName());
                break;
            case ASYNC_SEARCH:
                search(context, agent, config.getToken(), config.getLicenseID(), config.getLicenseFileName());
                break;
        }
    }

    /**
     * Returns false with a long toast for the first failed check: missing objects, an empty
     * license ID or file name, and then the field that the chosen action needs. An unrecognised
     * action type shows a toast but still falls through to return true.
     */
    private static boolean isValid(Context context, CommBDFaceAgent agent, FaceRunConfig config) {

        if (config == null || agent == null || config == null) {
            Toast.makeText(context, "参数【context】【agent】【config】不能为空", Toast.LENGTH_LONG).show();
            return false;
        }

        if (TextUtils.isEmpty(config.getLicenseID()) || TextUtils.isEmpty(config.getLicenseFileName())) {
            Toast.makeText(context, "参数【licenseID、licenseFileName】不能为空", Toast.LENGTH_LONG).show();
            return false;
        }

        switch (config.getFaceActionTypeEnum()) {
            case OFFLINE:

                // Only the four listed camera types pass, so in the run path the FRONT fallback in
                // detectOffline is never reached. Timeout is not checked here; detectOffline
                // replaces values of zero or below.
                if (!(config.getCameraTypeEnum() == CameraTypeEnum.FRONT
                        || config.getCameraTypeEnum() == CameraTypeEnum.BACK
                        || config.getCameraTypeEnum() == CameraTypeEnum.OPTION
                        || config.getCameraTypeEnum() == CameraTypeEnum.OPTIONBACK)) {
                    Toast.makeText(context, "前后置摄像头参数【CameraTypeEnum】有误", Toast.LENGTH_LONG).show();
                    return false;
                }
                break;
            case SYNC_DETECT:
                if (TextUtils.isEmpty(config.getScope())) {
                    Toast.makeText(context, "参数【scope】不能为空", Toast.LENGTH_LONG).show();
                    return false;
                }
                break;
            case ASYNC_COMPARE:
                if (TextUtils.isEmpty(config.getToken())) {
                    Toast.makeText(context, "参数【token】不能为空", Toast.LENGTH_LONG).show();
                    return false;
                }
                break;
            case ASYNC_SEARCH:
                if (TextUtils.isEmpty(config.getToken())) {
                    Toast.makeText(context, "参数【token】不能为空", Toast.LENGTH_LONG).show();
                    return false;
                }
                break;
            default:
                Toast.makeText(context, "请核对刷脸SDK类型参数【FaceActionTypeEnum】是否正确", Toast.LENGTH_LONG).show();
                break;
        }
        return true;

    }

    /**
     * Each sync, async and search overload passes an empty string for the field its mode does not
     * use. The short forms read the license from LicenseConfig's static fields.
     */
    public static void sync(Context context, CommBDFaceAgent agent, String scope, String licenseID, String licenseFileName) {
        init(context, agent, scope, "", FaceActionTypeEnum.SYNC_DETECT, licenseID, licenseFileName);
    }

    public static void sync(Context context, CommBDFaceAgent agent, String scope) {
        init(context, agent, scope, "", FaceActionTypeEnum.SYNC_DETECT, LicenseConfig.licenseID, LicenseConfig.licenseFileName);
    }

    public static void async(Context context, CommBDFaceAgent agent, String token, String licenseID, String licenseFileName) {
        init(context, agent, "", token, FaceActionTypeEnum.ASYNC_COMPARE, licenseID, licenseFileName);
    }

    public static void async(Context context, CommBDFaceAgent agent, String token) {
        init(context, agent, "", token, FaceActionTypeEnum.ASYNC_COMPARE, LicenseConfig.licenseID, LicenseConfig.licenseFileName);
    }


    public static void search(Context context, CommBDFaceAgent agent, String token, String licenseID, String licenseFileName) {
        init(context, agent, "", token, FaceActionTypeEnum.ASYNC_SEARCH, licenseID, licenseFileName);
    }

    public static void search(Context context, CommBDFaceAgent agent, String token) {
        init(context, agent, "", token, FaceActionTypeEnum.ASYNC_SEARCH, LicenseConfig.licenseID, LicenseConfig.licenseFileName);
    }

    /**
     * The HTTPS client is set up from the resource array before the argument checks, so it runs
     * even when the method then returns without launching anything.
     */
    private static void init(Context context, CommBDFaceAgent agent, String scope, String token, FaceActionTypeEnum actionType, String licenseID, String licenseFileName) {

        HttpsConnect2Manager.init(context, R.array.commsiface_http);

        if (context == null || agent == null || TextUtils.isEmpty(licenseID) || TextUtils.isEmpty(licenseFileName)) {
            return;
        }

        FaceSDKManager.getInstance().initialize(context, licenseID, licenseFileName);

        // Scope, token and license are stored for later readers before the loading screen starts.
        ConfigurationUtil.injectCommSiFaceConf(scope, token, licenseID, licenseFileName);

        Intent intent;
        if (FaceSDKManager.getInstance().getFaceConfig().isLandScape()) {
            intent = new Intent(context, LoadingLandActivity.class);
        }
        else {
            intent = new Intent(context, LoadingPortActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The loading activity gets the action type under the "type" key to tell the three flows
        // apart.
        intent.putExtra("type", actionType);
        context.startActivity(intent);

        // The agent is stored only after startActivity has been called; an early return above
        // leaves the previous agent in place.
        staticAgent = agent;

    }

    public static CommBDFaceAgent getAgent() {
        return staticAgent;
    }

    /**
     * Clearing the field means later getAgent calls return null until the next launch stores an
     * agent.
     */
    public static void cancel() {
        staticAgent = null;
    }

    /**
     * Fills in defaults before launching. A timeout of zero or below becomes 15 seconds, and an
     * unknown camera type becomes FRONT. Without actions it starts a plain detection screen and
     * leaves the liveness list in the shared config as it was. With actions it delegates to
     * detect.
     */
    public static void detectOffline(Context context, String licenseID, String licenseFileName, int timeout, CameraTypeEnum cameraTypeEnum,
                                     boolean hasAction, List<LivenessTypeEnum> livenessTypeEnums, CommBDFaceAgent agent) {
        if (context == null || agent == null || TextUtils.isEmpty(licenseID) || TextUtils.isEmpty(licenseFileName)) {
            return;
        }

        if (timeout <= 0) {
            timeout = 15;
        }

        if (!(cameraTypeEnum == CameraTypeEnum.FRONT
                || cameraTypeEnum == CameraTypeEnum.BACK
                || cameraTypeEnum == CameraTypeEnum.OPTION
                || cameraTypeEnum == CameraTypeEnum.OPTIONBACK)) {
            cameraTypeEnum = CameraTypeEnum.FRONT;
        }

        if (!hasAction) {
            // This branch sets its own timeouts and camera and then stores the agent, matching
            // what detect does on the action branch.
            FaceSDKManager.getInstance().initialize(context, licenseID,
                    licenseFileName);
            setOfflineFaceConfigNoAction(timeout, cameraTypeEnum);
            staticAgent = agent;
            if (FaceSDKManager.getInstance().getFaceConfig().isLandScape()) {
                context.startActivity(new Intent(context, FaceDetectExpLandActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                context.startActivity(new Intent(context, FaceDetectExpPortActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        else {
            detect(context, licenseID, licenseFileName, timeout, cameraTypeEnum, livenessTypeEnums, agent);
        }
    }

    /**
     * Shortcut using a 15-second timeout, the front camera and a null action list, so exactly one
     * random action is chosen.
     */
    public static void detect(Context context, String licenseID, String licenseFileName, CommBDFaceAgent agent) {
        detect(context, licenseID, licenseFileName, 15, CameraTypeEnum.FRONT, null, agent);
    }

    public static void detect(Context context, String licenseID, String licenseFileName, int timeout, CameraTypeEnum cameraTypeEnum,
                              List<LivenessTypeEnum> livenessTypeEnums, CommBDFaceAgent agent) {
        if (context == null || agent == null || TextUtils.isEmpty(licenseID) || TextUtils.isEmpty(licenseFileName)) {
            return;
        }

        FaceSDKManager.getInstance().initialize(context, licenseID, licenseFileName);

        // A null or empty list falls back to one randomly chosen action. A non-empty list is used
        // as given, in its own order.
        if (livenessTypeEnums != null && !livenessTypeEnums.isEmpty()) {
            setOfflineFaceConfigHasActionFixed(livenessTypeEnums, timeout, cameraTypeEnum);
        } else {
            setOfflineFaceConfigHasActionRandomOne(timeout, cameraTypeEnum);
        }

        staticAgent = agent;
        Intent intent;
        if (FaceSDKManager.getInstance().getFaceConfig().isLandScape()) {
            intent = new Intent(context, FaceLivenessExpLandActivity.class);
        } else {
            intent = new Intent(context, FaceLivenessExpPortActivity.class);
        }

        // The liveness screen receives "isSync" set to true on this path.
        intent.putExtra("isSync", true);
        // As in init, the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Picks one action out of seven. Math.random() is in [0, 1), so index is in 0..6. For example,
     * 0.5 × 7 = 3.5 truncates to 3, which gives HeadDown.
     */
    private static void setOfflineFaceConfigHasActionRandomOne(int timeout, CameraTypeEnum cameraTypeEnum) {
        List<LivenessTypeEnum> livenessTypeEnums = new ArrayList<>();
        List<LivenessTypeEnum> actionTypeEnums = new ArrayList<>();
        actionTypeEnums.add(LivenessTypeEnum.Eye);
        actionTypeEnums.add(LivenessTypeEnum.Mouth);
        actionTypeEnums.add(LivenessTypeEnum.HeadUp);
        actionTypeEnums.add(LivenessTypeEnum.HeadDown);
        actionTypeEnums.add(LivenessTypeEnum.HeadLeft);
        actionTypeEnums.add(LivenessTypeEnum.HeadRight);
        actionTypeEnums.add(LivenessTypeEnum.HeadLeftOrRight);
        // Starts at 1 so the catch block still has an index. If the throw comes before
        // reassignment, it adds Mouth.
        int index = 1;
        try {
            index = (int) (Math.random() * actionTypeEnums.size());
            livenessTypeEnums.add(actionTypeEnums.get(index));
        } catch (Throwable e) {
            e.printStackTrace();
            livenessTypeEnums.add(actionTypeEnums.get(index));
        }
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(livenessTypeEnums);
        // The timeout is in seconds and is converted to milliseconds with long arithmetic, so 15
        // becomes 15000L without int overflow. The same value feeds both the detect and liveness
        // timeouts.
        config.setDetectTimeOut(timeout * 1000L);
        config.setLivenessTimeOut(timeout * 1000L);
        config.setCameraTypeEnum(cameraTypeEnum);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Uses the caller's list object directly as the liveness sequence.
     */
    private static void setOfflineFaceConfigHasActionFixed(List<LivenessTypeEnum> livenessTypeEnums, int timeout, CameraTypeEnum cameraTypeEnum) {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(livenessTypeEnums);

        config.setDetectTimeOut(timeout * 1000L);
        config.setLivenessTimeOut(timeout * 1000L);
        config.setCameraTypeEnum(cameraTypeEnum);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Changes only timeouts and camera; the liveness list left in the shared config by an earlier
     * call stays as it was.
     */
    private static void setOfflineFaceConfigNoAction(int timeout, CameraTypeEnum cameraTypeEnum) {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        config.setDetectTimeOut(timeout * 1000L);
        config.setLivenessTimeOut(timeout * 1000L);
        config.setCameraTypeEnum(cameraTypeEnum);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }


    /**
     * Unlike detect, it applies no defaults. The list is set even when null or empty, and timeout
     * and camera are used exactly as passed, so a zero timeout becomes 0 ms.
     */
    public static void detectWithActions(Context context, String licenseID, String licenseFileName, int timeout, CameraTypeEnum cameraTypeEnum, List<LivenessTypeEnum> livenessTypeEnums, CommBDFaceAgent agent) {
        if (context == null || agent == null || TextUtils.isEmpty(licenseID) || TextUtils.isEmpty(licenseFileName)) {
            return;
        }

        FaceSDKManager.getInstance().initialize(context, licenseID, licenseFileName);

        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(livenessTypeEnums);

        config.setDetectTimeOut(timeout * 1000L);
        config.setLivenessTimeOut(timeout * 1000L);
        config.setCameraTypeEnum(cameraTypeEnum);
        FaceSDKManager.getInstance().setFaceConfig(config);

        staticAgent = agent;
        Intent intent;
        // Orientation comes from the shared config, set by run or by an earlier call. This method
        // does not change it.
        if (FaceSDKManager.getInstance().getFaceConfig().isLandScape()) {
            intent = new Intent(context, FaceLivenessExpLandActivity.class);
        } else {
            intent = new Intent(context, FaceLivenessExpPortActivity.class);
        }

        intent.putExtra("isSync", true);
        // As in init, the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
