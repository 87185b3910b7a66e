/*
 * Turns name and value pairs into a urlencoded form body, writes it to gServerUrl plus path and
 * parses the JSON reply with Gson. All network work runs on the single thread of
 * HandlerThreadUtils, so requests go out one at a time. The callback is always posted back to the
 * main looper.
 */
package com.fenledor.mobile.net;

import android.os.Handler;
import android.os.Looper;

import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.utils.HandlerThreadUtils;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * POSTs form fields to the SDK server on the SDK's background thread and hands the JSON reply, parsed as
 * type, to the callback on the main thread.
 */
public class ZwHttpHelper {
    /**
     * @param fields names and values in turn; a null value is left out
     */
    public static <T> void post(String path, Class<T> type, ZwHttpCallback<T> callback, String... fields) {
        // Queued on the SDK thread, so the caller, often the UI thread, never blocks on the
        // network.
        HandlerThreadUtils.getInstance().post(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                StringBuilder body = new StringBuilder();
                // Fields are read in pairs; an odd count throws ArrayIndexOutOfBoundsException
                // inside the try and ends in onFailed.
                for (int i = 0; i < fields.length; i += 2) {
                    // Null values are skipped and only values are encoded: for example ("uid",
                    // null, "sid", "a b") gives sid=a+b&, with the trailing & left in.
                    if (fields[i + 1] != null) {
                        body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(ZwBaseInfo.gServerUrl + path).openConnection();
                // Ten seconds for each limit; a timeout is caught below and reaches onFailed.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Writing a body makes HttpURLConnection send a POST.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // An HTTP error status makes getInputStream throw, which ends in onFailed; a code
                // field inside a readable JSON reply is left for the caller to judge.
                T bean = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), type);
                main.post(() -> callback.onSuccess(bean));
            } catch (Exception e) {
                // Any failure, whether bad url, network or parse, reaches the caller as
                // e.toString() on the main thread.
                main.post(() -> callback.onFailed(e.toString()));
            }
        });
    }
}
