/*
 * Wraps the face SDK for two server-backed flows, collection (compare) and search. An init call
 * prepares HTTPS, initialises FaceSDKManager with the license and injects configuration. It then
 * fetches a FaceConfigBean from the server and applies it to the SDK through setFaceConfig before
 * reporting success, with results and errors arriving asynchronously on the CommBDInitCallBack.
 * After a capture, faceCompare or faceSearch turns the image map into files, orders best images
 * first, uploads them as one multipart form and reports the CompareResultBean on the
 * CommBDFaceCallBack. The class holds no state itself; shared state lives in FaceSDKManager and
 * Configuration.
 */
package com.neusoft.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.idl.face.platform.CameraTypeEnum;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.commbaiduface.R;
import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.bean.FaceConfigBean;
import com.neusoft.sdk.configure.Configuration;
import com.neusoft.sdk.configure.ConfigurationUtil;
import com.neusoft.sdk.configure.LicenseConfig;
import com.neusoft.sdk.net.CommFaceNetInf;
import com.neusoft.sdk.net.ISCallback;
import com.neusoft.sdk.net.ISRestAdapter;
import com.neusoft.sdk.utils.FaceActionTypeEnum;
import com.neusoft.sdk.utils.ImageUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.net.https.HttpsConnect2Manager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 百度人脸SDK辅助类
 */
public class CommBDFaceHelper {
    /**
     * 初始化百度SDK（人脸采集）[回调IS服务端方式]
     *
     * @param context
     * @param sAppKey  appkey
     * @param imCallBack
     */
    public static void initAsync(final Context context, final String sAppKey, CommBDInitCallBack imCallBack) {
        // Uses the license ID and file name held in LicenseConfig; the overload below takes them
        // explicitly.
        initAsync(context, sAppKey, LicenseConfig.licenseID,
                LicenseConfig.licenseFileName, imCallBack);
    }

    public static void initAsync(final Context context, final String sAppKey, final String licenseID,
                                 final String licenseFileName, CommBDInitCallBack imCallBack){
        // Selects the compare-config request inside init.
        init(context, sAppKey, licenseID, licenseFileName, FaceActionTypeEnum.ASYNC_COMPARE, imCallBack);
    }

    /**
     * 初始化百度SDK（人脸检索）[回调IS服务端方式]
     *
     * @param context
     * @param sAppKey  appkey
     * @param imCallBack
     */
    public static void initSearch(final Context context, final String sAppKey, CommBDInitCallBack imCallBack) {
        // Search counterpart of initAsync, defaulting the license values from LicenseConfig.
        initSearch(context, sAppKey, LicenseConfig.licenseID, LicenseConfig.licenseFileName, imCallBack);
    }

    public static void initSearch(final Context context, final String sAppKey, final String licenseID,
                                  final String licenseFileName, CommBDInitCallBack imCallBack){
        // Selects the search-config request inside init.
        init(context, sAppKey, licenseID, licenseFileName, FaceActionTypeEnum.ASYNC_SEARCH, imCallBack);
    }

    /**
     * 初始化百度SDK，回调IS服务器
     *
     * @param context
     * @param sAppKey
     * @param licenseID
     * @param licenseFileName
     * @param faceActionTypeEnum
     * @param initCallBack
     */
    private static void init(final Context context, final String sAppKey, final String licenseID,
                             final String licenseFileName, final FaceActionTypeEnum faceActionTypeEnum, final CommBDInitCallBack initCallBack) {
        // With no context or no callback the method returns without doing anything, so no callback
        // ever fires and the caller gets no failure signal.
        if (context == null || initCallBack == null) return;

        HttpsConnect2Manager.init(context, R.array.commsiface_http);
        // The SDK is initialised and the configuration injected before any request is sent, so
        // setFaceConfig can later read FaceSDKManager's current FaceConfig.
        FaceSDKManager.getInstance().initialize(context, licenseID, licenseFileName);
        // 导入百度配置信息.
        ConfigurationUtil.injectCommSiFaceConf("", sAppKey, licenseID, licenseFileName);

        // Every request in this class goes to the same fixed host and port, and a new adapter is
        // built on each call.
        ISRestAdapter<CommFaceNetInf> netAdapter = new ISRestAdapter<>(context, "face-api.example:10443", CommFaceNetInf.class);
        CommFaceNetInf commFaceInf = netAdapter.create();
        // A null service from the adapter is reported as a network failure with the localized
        // message, before any request is made.
        if (commFaceInf == null) {
            initCallBack.onFail(context.getString(R.string.msg_error_iscallback_net_failed));
            return;
        }

        Call<FaceConfigBean> call = null;
        // Picks the endpoint from the action type: ASYNC_COMPARE fetches the collection config and
        // ASYNC_SEARCH the search config. Both send the package name and the token parameter read
        // from Configuration.
        switch (faceActionTypeEnum) {
            case ASYNC_COMPARE:
                call = commFaceInf.getAsyncFaceConfig("a", context.getPackageName(), Configuration.getInstance().getTokenParam());
                break;
            case ASYNC_SEARCH:
                call = commFaceInf.getAsyncFaceSearchConfig("a", context.getPackageName(), Configuration.getInstance().getTokenParam());
                break;
            default:
                break;
        }

        call.enqueue(new ISCallback<FaceConfigBean>(context, FaceConfigBean.class) {
            @Override
            public void onSuccess(int statusCode, FaceConfigBean faceConfigBean) {
                // The fetched config is applied to the SDK before onSuccess, so capture started
                // from the callback already uses the server's actions, timeout and camera; a null
                // body counts as a failure.
                if (faceConfigBean != null) {
                    setFaceConfig(faceConfigBean);
                    initCallBack.onSuccess(faceConfigBean);
                } else {
                    initCallBack.onFail(context.getString(R.string.msg_error_iscallback_net_failed));
                }
            }

            @Override
            public void onFailure(NetErrorKind kind, String error) {
                // An AUTH error is reported separately through onTokenError. Any other error
                // passes its message through, or the default network message when it is null or
                // blank, e.g. "   " becomes the default.
                if (kind == NetErrorKind.AUTH) {
                    initCallBack.onTokenError();
                } else {
                    if (error != null && error.trim().length() > 0) {
                        initCallBack.onFail(error);
                    } else {
                        initCallBack.onFail(context.getString(R.string.msg_error_iscallback_net_failed));
                    }
                }
            }
        });
    }

    /**
     * 通过图片比对（人脸比对）
     *
     * @param context
     * @param data
     * @param token
     * @param faceCallBack
     */
    public static void faceCompare(Context context, HashMap<String, String> data, String token, final CommBDFaceCallBack faceCallBack) {
        // Empty or null data is reported through onFail with the liveness error message; a null
        // callback makes the call a silent no-op.
        if (data == null || data.isEmpty() || faceCallBack == null) {
            if (faceCallBack != null) {
                faceCallBack.onFail(context.getString(R.string.msg_error_face_live));
            }
            return;
        }
        ISRestAdapter<CommFaceNetInf> netAdapter = new ISRestAdapter<>(context, "face-api.example:10443", CommFaceNetInf.class);
        CommFaceNetInf commFaceInf = netAdapter.create();
        if (commFaceInf == null) {
            faceCallBack.onFail(context.getString(R.string.msg_error_iscallback_net_failed));
            return;
        }
        // Only files whose name begins with bestImage move ahead, and the others keep their
        // relative order; e.g. [a, bestImage0, b] is sent as [bestImage0, a, b].
        List<File> tempList = ImageUtil.base64toFile(context, data);
        List<File> bestFileList = new ArrayList<>();
        List<File> otherFileList = new ArrayList<>();
        // 最佳图片排在前面
        for (File file : tempList) {
            if (file.getName().startsWith("bestImage")) {
                bestFileList.add(file);
            } else {
                otherFileList.add(file);
            }
        }
        bestFileList.addAll(otherFileList);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // 设置为表单类型
        builder.setType(MultipartBody.FORM);
        for (File file : bestFileList) {
            // Files that do not exist on disk are skipped, so the form may hold fewer parts than
            // the map had entries; every part uses the field name image.
            if (file.exists()) {
                // 聚合文件
                builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        // Uses the token passed in here, not the one from Configuration that init uses.
        Call<CompareResultBean> call = commFaceInf.asynCompare("a", context.getPackageName(), token, builder.build());
        call.enqueue(new ISCallback<CompareResultBean>(context, new TypeReference<CompareResultBean>() {
        }) {
            @Override
            public void onSuccess(int statusCode, CompareResultBean result) {
                // A null body becomes the compare error message. A transport or server failure
                // forwards the error string unchanged, with no default substituted, unlike init.
                if (result != null) {
                    faceCallBack.onAsyncSuccess(result);
                } else {
                    faceCallBack.onFail(context.getString(R.string.msg_error_face_compare));
                }
            }

            @Override
            public void onFailure(NetErrorKind kind, String error) {
                faceCallBack.onFail(error);
            }
        });
    }

    /**
     * 通过图片比对（人脸检索）
     *
     * @param context
     * @param data
     * @param token
     * @param faceCallBack
     */
    public static void faceSearch(Context context, HashMap<String, String> data, String token, final CommBDFaceCallBack faceCallBack) {
        // Same validation, ordering and upload as faceCompare; only the endpoint and the
        // null-result message differ.
        if (data == null || data.isEmpty() || faceCallBack == null) {
            if (faceCallBack != null) {
                faceCallBack.onFail(context.getString(R.string.msg_error_face_live));
            }
            return;
        }
        ISRestAdapter<CommFaceNetInf> netAdapter = new ISRestAdapter<>(context, "face-api.example:10443", CommFaceNetInf.class);
        CommFaceNetInf commFaceInf = netAdapter.create();
        if (commFaceInf == null) {
            faceCallBack.onFail(context.getString(R.string.msg_error_iscallback_net_failed));
            return;
        }
        List<File> tempList = ImageUtil.base64toFile(context, data);
        List<File> bestFileList = new ArrayList<>();
        List<File> otherFileList = new ArrayList<>();
        // 最佳图片排在前面
        for (File file : tempList) {
            if (file.getName().startsWith("bestImage")) {
                bestFileList.add(file);
            } else {
                otherFileList.add(file);
            }
        }
        bestFileList.addAll(otherFileList);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // 设置为表单类型
        builder.setType(MultipartBody.FORM);
        for (File file : bestFileList) {
            if (file.exists()) {
                // 聚合文件
                builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        // Sends to the search endpoint; a null result reports the search error message instead of
        // the compare one.
        Call<CompareResultBean> call = commFaceInf.asynSearch("a", context.getPackageName(), token, builder.build());
        call.enqueue(new ISCallback<CompareResultBean>(context, new TypeReference<CompareResultBean>() {
        }) {
            @Override
            public void onSuccess(int statusCode, CompareResultBean result) {
                if (result != null) {
                    faceCallBack.onAsyncSuccess(result);
                } else {
                    faceCallBack.onFail(context.getString(R.string.msg_error_face_search));
                }
            }

            @Override
            public void onFailure(NetErrorKind kind, String error) {
                faceCallBack.onFail(error);
            }
        });
    }

    /**
     * 组装参数到百度控件中
     *
     * @param faceConfigBean
     */
    public static void setFaceConfig(FaceConfigBean faceConfigBean) {
        // Precondition: faceConfigBean must not be null, since its getters are called directly.
        // Actions come from a comma-separated act_list matched exactly and case-sensitively, with
        // unknown tokens dropped and duplicates kept; e.g. "eye,mouth,shake,nod" gives [Eye,
        // Mouth, HeadLeftOrRight], while "eye, mouth" gives only [Eye] because " mouth" has a
        // leading space. An empty or null act_list leaves the list empty.
        List<LivenessTypeEnum> list = new ArrayList<>();
        String livingActionStr = faceConfigBean.getAct_list();
        if (!TextUtils.isEmpty(livingActionStr)) {
            List<String> strs = Arrays.asList(livingActionStr.split(","));
            for (String str : strs) {
                if ("eye".equals(str)) {
                    list.add(LivenessTypeEnum.Eye);
                } else if ("mouth".equals(str)) {
                    list.add(LivenessTypeEnum.Mouth);
                } else if ("up".equals(str)) {
                    list.add(LivenessTypeEnum.HeadUp);
                } else if ("down".equals(str)) {
                    list.add(LivenessTypeEnum.HeadDown);
                } else if ("left".equals(str)) {
                    list.add(LivenessTypeEnum.HeadLeft);
                } else if ("right".equals(str)) {
                    list.add(LivenessTypeEnum.HeadRight);
                } else if ("shake".equals(str)) {
                    list.add(LivenessTypeEnum.HeadLeftOrRight);
                }
            }
        }

        // 人脸检测的超时时间
        int timeout = faceConfigBean.getTimeout();
        // A zero or negative timeout falls back to 15 seconds.
        if (timeout <= 0) {
            timeout = 15;
        }

        // Null or unrecognised camera values keep FRONT.
        CameraTypeEnum cameraTypeEnum = CameraTypeEnum.FRONT;
        if ("front".equals(faceConfigBean.getCamera())) {
            cameraTypeEnum = CameraTypeEnum.FRONT;
        } else if ("back".equals(faceConfigBean.getCamera())) {
            cameraTypeEnum = CameraTypeEnum.BACK;
        } else if ("option".equals(faceConfigBean.getCamera())) {
            cameraTypeEnum = CameraTypeEnum.OPTION;
        } else if ("optionback".equals(faceConfigBean.getCamera())) {
            cameraTypeEnum = CameraTypeEnum.OPTIONBACK;
        }

        // Reads the SDK's current config, edits it and writes it back, so settings not touched
        // here keep their existing values.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(list);
        // The timeout is in seconds and is converted to milliseconds for both detection and
        // liveness, e.g. 20 becomes 20000; the long literal makes the multiplication happen in
        // long.
        config.setDetectTimeOut(timeout * 1000L);
        config.setLivenessTimeOut(timeout * 1000L);
        config.setCameraTypeEnum(cameraTypeEnum);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
