/*
 * Lazily created shared queue that starts HTTP loads and keeps at most three loaders, cancelling
 * the oldest to make room; each loader removes itself when it finishes.
 */
package com.cynorel.navigaion.net;

import android.content.Context;

import java.util.Vector;

public final class LoaderQueue {
    private static LoaderQueue instance;
    private Vector queue;
    private final int timeoutMs = 10000;
    private boolean busy = false;
    private boolean closed = false;

    
    public static LoaderQueue getInstance() {
        if (instance == null) {
            instance = new LoaderQueue();
        }
        return instance;
    }

    
    public final void load(Context ctx, String url, String body, LoadListener listener) {
        HttpLoader loader = null;
        if (url.indexOf("http://") >= 0 || url.indexOf("https://") >= 0) {
            loader = new HttpLoader(body, url, listener);
            // Refreshes the static NetConfig.wapMode flag from this context; every HttpLoader
            // reads it when execute starts, including queued loaders that restart later.
            NetConfig.wapMode = NetworkUtils.isWapNetwork(ctx);
        }

        if (this.queue == null) {
            this.queue = new Vector();
        }
        if (this.queue.size() < 3) {
            loader.startWorker();
            this.queue.add(loader);
        }
        else {
            // at most three loaders at once: cancel the oldest one
            BaseLoader firstLoader = (BaseLoader)this.queue.elementAt(0);
            firstLoader.cancel();
            this.queue.remove(0);
            loader.startWorker();
            this.queue.add(loader);
        }
    }

    
    /**
     * Does nothing when the loader is absent, so a cancelled loader that was already dropped can
     * call it without effect.
     */
    protected final void remove(BaseLoader loader) {
        if ((this.queue != null) && (this.queue.size() > 0) && this.queue.contains(loader)) {
            this.queue.remove(loader);
        }
    }
}
