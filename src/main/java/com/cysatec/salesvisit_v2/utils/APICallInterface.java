/*
 * Declares Retrofit calls that take the full request URL at call time through @Url and return the
 * raw ResponseBody, so callers parse the JSON themselves. Every method sends Connection: close,
 * which asks the server not to keep the connection open for reuse.
 */
package com.cysatec.salesvisit_v2.utils;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface APICallInterface {

    @Headers("Connection:close")
    @GET
    Call<ResponseBody> callAPI(@Url String url);

    @Headers("Connection:close")
    @GET
    Call<ResponseBody> callAPI(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Despite its name, getAPI sends a POST with the given body.
     */
    @Headers("Connection:close")
    @POST
    Call<ResponseBody> getAPI(@Url String url, @Body RequestBody jsonBody);

    @Headers("Connection:close")
    @POST
    Call<ResponseBody> postToAPI(@Url String url);

    @Headers("Connection:close")
    @POST
    Call<ResponseBody> postToAPI(@Url String url, @Body RequestBody jsonBody);

    /**
     * The params go into the query string, not the request body.
     */
    @Headers("Connection:close")
    @POST
    Call<ResponseBody> postAPI(@Url String url, @QueryMap Map<String, String> params);
}
