/*
 * Builds a Retrofit 1 RestAdapter over OkHttp and exposes the generated ApiInterface. Each new
 * RestClient builds its own HTTP client, interceptor and adapter.
 */
package com.melsafen.api;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestClient {

    /**
     * Read once when this class loads, from the value AutoSingletone fixed when it loaded, so
     * later changes to the system property have no effect.
     */
    public static final String BASE_URL = AutoSingletone.getInstance().TEST_URL;
    private ApiInterface apiService;

    public RestClient() {

        // Runs before every request and adds the API key, authorization and JSON content-type
        // headers.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("x-api-key", "YOUR_API_KEY");
                request.addHeader("Authorization", "YOUR_AUTHORIZATION_TOKEN");
                request.addHeader("Content-Type", "application/json");

            }
        };

        OkHttpClient okHttpClient = new OkHttpClient();
        // Slow responses or connects fail after 60 seconds instead of the OkHttp defaults.
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()

                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setRequestInterceptor(requestInterceptor)
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(BASE_URL)
                .build();

        apiService = restAdapter.create(ApiInterface.class);
    }

    public ApiInterface getApiService() {
        return apiService;
    }
}
