/*
 * Reports whether an active network exists and is available; having no active network counts as
 * unavailable.
 */
package com.cynorel.navigaion.vo;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkUtils {

    public static String lastNetworkType = "";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr.getActiveNetworkInfo() != null) {
            return mgr.getActiveNetworkInfo().isAvailable();
        }

        return false;
    }
}
