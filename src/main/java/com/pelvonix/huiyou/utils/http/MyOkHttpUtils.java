/*
 * Sends form-encoded POST requests through one shared OkHttpClient and reports the outcome to a
 * ServiceStatus callback on Android's main thread. Each map value becomes a form field through
 * String.valueOf, so a null value is sent as the text null. Network failures, non-2xx codes and
 * body read errors all reach faild; only a 2xx body reaches success.
 */
package com.pelvonix.huiyou.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：参数以表单 POST，回调在主线程
 */
public class MyOkHttpUtils {

    /**
     * One client for every request, so calls share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface ServiceStatus {
        void success(String response, int id);

        void faild(Call call, Exception e, int id);
    }

    public static void getServiceDatas(Map<String, Object> params, String url, final ServiceStatus status) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        // OkHttp runs callbacks on its own threads, so results are posted to the main looper.
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // The id handed to either callback is always 0.
                main.post(() -> status.faild(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so an error reply's body is read
                    // and discarded.
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    main.post(() -> status.success(body, 0));
                } catch (IOException e) {
                    // Sends a bad status or read error down the same path as a network failure,
                    // posted to the main thread.
                    onFailure(call, e);
                } finally {
                    // Closes the response on every path, including after an error.
                    response.close();
                }
            }
        });
    }
}
