package com.cynorel.navigaion.net;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkUtils
{
    /**
     * Replaces every occurrence of parten with replace, scanning on after each inserted replace.
     * Returns src unchanged when src or parten counts as empty or the two are equal.
     */
    public static String replaceAll(String src, String parten, String replace)
    {
        String result = src;
        if (isNullOrEmpty(src) || isNullOrEmpty(parten) || parten.equals(replace))
        {
            return result;
        }
        StringBuffer str = new StringBuffer(src);
        
        int pos = str.toString().indexOf(parten);
        while (pos >= 0)
        {
            str.delete(pos, pos + parten.length());
            str.insert(pos, replace);
            pos = str.toString().indexOf(parten, pos + replace.length());
            
        }
        
        result = str.toString();
        
        return result;
        
    }
    
    private static boolean isNullOrEmpty(String value)
    {
        boolean result = true;
        
        // The literal strings "null" and "null null" count as empty, as well as null and "".
        if (null == value || value.equals("null")||value.equals("")||value.equals("null null"))
        {
            result = true;
        }
        else
        {
            result = false;
        }
        
        return result;
    }
    
    public static boolean isWapNetwork(Context context)
    {
        try
        {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any null along this chain (no active network, no extra info) lands in the catch and
            // yields false.
            String extraInfo = conManager.getActiveNetworkInfo().getExtraInfo().toLowerCase();
            int pos = extraInfo.indexOf(":");
            // Only the part before the first colon is checked for a "wap" suffix
            if ((pos > 1 ? extraInfo.substring(0, pos) : extraInfo).endsWith("wap"))
            {
                return true;
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }
}
