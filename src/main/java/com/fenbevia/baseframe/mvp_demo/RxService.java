/*
 * Retrofit endpoint declarations whose calls each return an ab of String; paths start with a
 * slash, so they resolve against the host of the Retrofit base URL. Both upload methods hit the
 * same multipart endpoint with a fixed userId in the query.
 */
package com.fenbevia.baseframe.mvp_demo;

import b.a.ab;

import com.fenbevia.baseframe.entity.QuestionEntity;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface RxService {

    @GET("/api/v1/phrase")
    ab<String> getParhse(@Query("userId") int userId);

    @POST("/api/v1/community/answers")
    ab<String> postAnswer(@Body QuestionEntity entity);


    /**
     * 上传单文件
     */
    @POST("/api/v1/third/user/upload-pic?userId=834")
    @Multipart
    ab<String> uploadPic(@Part MultipartBody.Part file);

    /**
     * 上传多文件
     */
    @POST("/api/v1/third/user/upload-pic?userId=834")
    @Multipart
    ab<String> multiUploadPic(@PartMap Map<String,RequestBody> params);

}
