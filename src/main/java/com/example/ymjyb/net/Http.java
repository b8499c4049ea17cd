package com.example.ymjyb.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

public class Http {
    private static final String TAG = "Http";
    /** The secret that ends every sign string; the backend knows the same one. */
    private static final String SIGN_SECRET = "ymjyb-9f3c2a";

    /** Lower-case hex md5 of the UTF-8 bytes of s. */
    public static String md5_encrypt(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The end of a sign string: the service field, then the secret. */
    public static String getServce(String service) {
        return "service" + service + SIGN_SECRET;
    }

    /**
     * Posts map as a form to url off the main thread; handler then gets what with the reply
     * parsed into clazz as obj, or with a null obj when the request fails.
     */
    public static void post(Context context, final String url, final Map<String, Object> map, final Handler handler,
                            final Class<?> clazz, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object bean = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
                    bean = new Gson().fromJson(in, clazz);
                    in.close();
                } catch (Exception e) {
                    Log.w(TAG, "request failed: " + url, e);
                }
                handler.obtainMessage(what, bean).sendToTarget();
            }
        }).start();
    }
}
