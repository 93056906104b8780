/*
 * Background thread that sends one HTTP GET and parses the reply as JSON. The URL is built from a
 * base URL, a suffix, the name URL-encoded as UTF-8, and query parameters from the application
 * config.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;

import com.cynorel.navigaion.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestThread extends Thread {
    private final String baseUrl;
    private final String suffix;
    private final String name;
    private final Context context;

    RequestThread(String baseUrl, String suffix, String name, Context context) {
        super();
        this.baseUrl = baseUrl;
        this.suffix = suffix;
        this.name = name;
        this.context = context;
    }

    public final void run() {
        String s = null;
        try {
            // The suffix is appended as given, so it must supply the "?" or "&" before the added
            // name parameter. For example, a suffix "?a=b" with name "x y" gives
            // "...?a=b&name=x+y", followed by the config parameters.
            s = HttpUtil.httpGet((new StringBuilder(String.valueOf(baseUrl))).append(suffix).append("&name=").append(URLEncoder.encode(name, "utf-8")).append(SttmApplication.getInstance().getConfig().buildQueryParams(context)).toString());
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            unsupportedencodingexception.printStackTrace();
        }
        // A null, empty or "error" reply skips parsing. A reply that is not valid JSON, or has no
        // "res" key, is caught and its stack trace printed.
        if (s != null && !s.equals("") && !s.equals("error"))
            try {
                JSONObject jsonobject = new JSONObject(s);
                "1".equals(jsonobject.getString("res"));
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        super.run();
    }
}
