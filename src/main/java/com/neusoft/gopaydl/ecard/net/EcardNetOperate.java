package com.neusoft.gopaydl.ecard.net;

import com.neusoft.gopaydl.base.net.NCallback;
import com.neusoft.gopaydl.ecard.data.ECardSignDto;
import com.neusoft.gopaydl.ecard.data.IsSignableRequest;
import com.neusoft.gopaydl.ecard.data.IsSignableResponse;
import com.neusoft.gopaydl.insurance.data.PersonInfoEntity;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * 电子卡接口
 */
public interface EcardNetOperate {

    /**
     * 申领签名：响应为打开平台页面的查询串
     */
    @POST("/ecard/sign")
    void getSign(@Query("type") String type, @Query("flag") String flag, @Body ECardSignDto dto,
                 NCallback<String> callback);

    /**
     * 绑卡：响应为服务器保存的参保人
     */
    @POST("/ecard/bind")
    void bindCardBu(@Body PersonInfoEntity person, NCallback<PersonInfoEntity> callback);

    /**
     * 解绑：响应为 OK
     */
    @POST("/ecard/unbind/{id}")
    void unbindCardBu(@Path("id") String id, NCallback<String> callback);

    /**
     * 就诊：响应为 OK
     */
    @POST("/ecard/treatment/{id}")
    void treatmentBu(@Path("id") String id, NCallback<String> callback);

    /**
     * 渠道：是否可在平台申领
     */
    @POST("/ecard/channel")
    void getChannel(@Body IsSignableRequest request, NCallback<IsSignableResponse> callback);
}
