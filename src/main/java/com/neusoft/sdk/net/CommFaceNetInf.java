/*
 * Declares the Retrofit calls of the face API, each sending os, app and token as query parameters
 * on paths relative to ISRestAdapter's base URL. The two GETs fetch a FaceConfigBean for a
 * comparison or a search run. The two POSTs send the captured images as a multipart body and get
 * back a CompareResultBean with the request id.
 */
package com.neusoft.sdk.net;

import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.bean.FaceConfigBean;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The face API: settings of a capture and the upload of its images.
 */
public interface CommFaceNetInf {

    @GET("face/config/compare")
    Call<FaceConfigBean> getAsyncFaceConfig(@Query("os") String os, @Query("app") String app, @Query("token") String token);

    @GET("face/config/search")
    Call<FaceConfigBean> getAsyncFaceSearchConfig(@Query("os") String os, @Query("app") String app, @Query("token") String token);

    @POST("face/compare")
    Call<CompareResultBean> asynCompare(@Query("os") String os, @Query("app") String app, @Query("token") String token, @Body MultipartBody body);

    @POST("face/search")
    Call<CompareResultBean> asynSearch(@Query("os") String os, @Query("app") String app, @Query("token") String token, @Body MultipartBody body);
}
