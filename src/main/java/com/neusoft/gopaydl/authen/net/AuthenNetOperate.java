package com.neusoft.gopaydl.authen.net;

import com.neusoft.gopaydl.authen.data.ALITokenResult;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The network hall's identity verification.
 */
public interface AuthenNetOperate {

    /** Issues a verification token for the user. */
    @GET("/authen/token")
    void getToken(@Query("username") String username, @Query("idNumber") String idNumber, Callback<ALITokenResult> callback);
}
