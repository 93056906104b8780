/*
 * Drives automatic advancing of an AdvGallery: each message nudges the gallery, moves it to the
 * next item through Gallery's private moveNext, and reposts itself after the gallery's interval,
 * so the cycle repeats once started.
 */
package com.cynorel.navigaion.vo;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class AutoScrollHandler extends Handler {
    final AdvGallery gallery;

    AutoScrollHandler(final AdvGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        // Passes a distanceX of 2 with null events before the item change.
        gallery.onScroll(null, null, 2, 0);
        Method method = null;
        try {
            // getSuperclass() reaches Gallery only when the runtime class is AdvGallery itself;
            // moveNext is private there, hence the reflection and setAccessible.
            method = gallery.getClass().getSuperclass().getDeclaredMethod("moveNext");
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }
        method.setAccessible(true);
        try {
            method.invoke(gallery);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reposts message 1 after interval milliseconds; nothing in this handler stops the loop.
        gallery.handler.sendEmptyMessageDelayed(1, gallery.interval);
    }
}
