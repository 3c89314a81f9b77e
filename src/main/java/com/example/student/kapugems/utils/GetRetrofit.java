/*
 * Builds Retrofit clients that parse JSON with Gson and hand every call's callback to the Android
 * main thread; the one-argument form takes its base address from the app's base_url string
 * resource.
 */
package com.example.student.kapugems.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.student.kapugems.R;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetRetrofit {

    public Retrofit getRetrofit(Context context) {
        return getRetrofit(context, context.getString(R.string.base_url));
    }

    public Retrofit getRetrofit(Context context, String baseUrl) {
        // Each callback runnable is posted to this main-looper handler, so callbacks run only when
        // the main looper runs its queue.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit does on a phone
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
    }
}
