package com.lorrotec.khojly.data.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorrotec.khojly.util.SessionManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService that every screen calls. The base URL is read each time a service is
 * built, so a changed setting takes effect on the next call.
 */
public final class ApiClient {

    /**
     * Retrofit's baseUrl() rejects a URL whose path does not end in "/", so an override must keep
     * the trailing slash too.
     */
    private static final String DEFAULT_BASE_URL = "https://app.service.example/api/v1/";

    private ApiClient() {}

    /**
     * The backend's base URL. The system property khojly.api.url, when set, replaces it: that is
     * how a run or a test points the app at a server on this machine.
     */
    public static String getBaseUrl() {
        return System.getProperty("khojly.api.url", DEFAULT_BASE_URL);
    }

    /**
     * A new client and Retrofit are built on every call and nothing is cached, so a service that
     * is kept around stays on the base URL it was built with.
     */
    public static ApiService getService(Context context) {
        SessionManager session = SessionManager.get(context);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // The token is read per request, so a login or logout applies at once.
                    Request.Builder request = chain.request().newBuilder()
                            .header("Accept", "application/json");
                    String token = session.getToken();
                    // An empty token counts as signed out, so no "Bearer " header with nothing
                    // after it is sent.
                    if (token != null && !token.isEmpty()) {
                        request.header("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        // Callbacks touch views, so they are delivered on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
