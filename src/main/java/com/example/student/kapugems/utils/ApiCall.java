/*
 * Retrofit service interface in which each method builds a POST Call that returns a Gson
 * JsonObject, except saveExcel. No method has a fixed path: the @Url argument supplies the
 * endpoint for each call. Values such as clientkey, modulekey, loginid, method, ds, appkey and
 * source travel as headers beside a JSON body. Each returned Call can run only once, through
 * execute or enqueue; reusing it needs clone.
 */
package com.example.student.kapugems.utils;

import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiCall {

    @POST
    Call<JsonObject> getRequest(@Header("Content-Type") String contentType, @Header("method") String method,
                                @Header("clientkey") String clientKey,
                                @Header("modulekey") String modulekey, @Header("loginid") String loginId, @Url String url, @Body JsonObject object);

    /**
     * The three getRequest overloads differ only in how many parameters they take: seven, eight or
     * nine, counting the JsonObject. Their header order also differs: this one starts with
     * clientkey, while the first starts with Content-Type. Passing arguments in the wrong order
     * sends values under the wrong header names without any error.
     */
    @POST
    Call<JsonObject> getRequest(@Header("clientkey") String clientKey, @Header("method") String method,@Header("Content-Type") String contentType,
                                @Header("modulekey") String modulekey, @Header("loginid") String loginId, @Header("source") String source, @Url String url, @Body JsonObject object);

    @POST
    Call<JsonObject> getBidRequest(@Header("clientkey") String clientKey,@Header("Content-Type") String contentType,
                                @Header("modulekey") String modulekey, @Header("loginid") String loginId, @Header("source") String source, @Url String url, @Body JsonObject object);

    /**
     * This request sends no clientkey or loginid header; it carries ds and appkey instead.
     */
    @POST
    Call<JsonObject> getAuthenticationRequest(@Header("Content-Type") String contentType, @Header("method") String method,@Header("ds") String dsValue,
                                @Header("modulekey") String modulekey,@Header("appkey") String appkey, @Header("source") String source, @Url String url, @Body JsonObject object);
    @POST
    Call<JsonObject> getForGotPasswordRequest(@Header("Content-Type") String contentType, @Header("method") String method,@Header("ds") String dsValue,
                                      @Header("modulekey") String modulekey,@Header("appkey") String appkey,  @Url String url, @Body JsonObject object);
    @POST
    Call<JsonObject> getResetPasswordRequest(@Header("Content-Type") String contentType, @Header("appkey") String appkey,
                                 @Header("modulekey") String modulekey, @Header("method") String method,@Header("ds") String dsValue,@Header("source") String source, @Url String url, @Body JsonObject object);


    @POST
    Call<JsonObject> getRequest(@Header("clientkey") String clientKey, @Header("method") String method, @Header("ds") String ds,@Header("Content-Type") String contentType,
                                @Header("modulekey") String modulekey, @Header("loginid") String loginId, @Header("source") String source, @Url String url, @Body JsonObject object);
    @POST
    Call<JsonObject> getRequestParamsForCall(@Url String url,
                                  @Body JsonObject object);
    /**
     * Headers come from the map, so callers choose header names at runtime; this variant declares
     * no body parameter.
     */
    @POST
    Call<JsonObject> getRequestWithMapHeader(@HeaderMap Map<String,String> headers,@Url String url);
    @POST
    Call<JsonObject> getRequestWithMapHeader(@HeaderMap Map<String,String> headers,@Url String url,@Body JsonObject object);
    /**
     * Takes and returns org.json JSONObject instead of Gson's JsonObject, unlike every other
     * method here.
     */
    @POST
    Call<JSONObject> saveExcel(@Header("clientkey") String clientKey, @Header("method") String method,@Header("Content-Type") String contentType,
                               @Header("modulekey") String modulekey, @Header("loginid") String loginId, @Header("source") String source, @Url String url, @Body JSONObject object);

}
