package com.neusoft.gopaydl.insurance.net;

import com.neusoft.gopaydl.base.net.NCallback;
import com.neusoft.gopaydl.insurance.data.PersonInfoEntity;
import com.neusoft.gopaydl.insurance.data.PhotoCompareRequest;
import com.neusoft.gopaydl.insurance.data.PhotoCompareResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 参保人接口
 */
public interface InsuranceNetOperate {

    /**
     * 该身份证号已有的授权；没有时响应体为空
     */
    @GET("/insurance/auth/status")
    void getAuthStatus(@Query("idCardNo") String idCardNo, NCallback<PersonInfoEntity> callback);

    /**
     * 未登录状态下取人脸识别 token
     */
    @POST("/insurance/face/token/logout")
    void getFaceTokenLogout(@Body PhotoCompareRequest request, NCallback<PhotoCompareResponse> callback);
}
