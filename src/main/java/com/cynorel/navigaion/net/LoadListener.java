/*
 * Receives loader results; HttpLoader sends type 1 for errors and type 3 for response text.
 */
package com.cynorel.navigaion.net;

public interface LoadListener {
    void onMessage(String message, int type, int code);
}
