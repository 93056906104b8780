/*
 * Runs one background load. startWorker runs execute on a new thread, scheduleStart waits for the
 * current run to end before starting another, and cancel marks the load to stop. The running flag
 * keeps two runs from overlapping.
 */
package com.cynorel.navigaion.net;

public class BaseLoader implements Runnable {
    private Thread worker;
    protected int requestMethod;
    /**
     * volatile because DelayedStarter polls it from its own thread while the worker thread clears
     * it.
     */
    protected volatile boolean running = false;
    protected boolean stopRequested = false;
    protected boolean loaded = false;
    protected String url;
    protected String postData;
    protected int timeout = 20;
    protected int retries = 0;
    protected int resultCode = 111;

    public BaseLoader(String postData, String url) {
        this.url = url;
        this.postData = postData;
        // A requestMethod of 1 makes HttpLoader send POST; any other value makes it send GET.
        this.requestMethod = 1;
    }

    // performs the actual load on the worker thread; subclasses override it
    protected void execute() {
    }

    public final int getTimeout() {
    	 return this.timeout;
    }

    /**
     * Also clears running, so a waiting DelayedStarter can go on; HttpLoader's execute stops at
     * its next stopRequested check.
     */
    public final void cancel() {
        this.stopRequested = true;
        this.running = false;
    }

    public final void scheduleStart() {
        new DelayedStarter(this).start();
    }

    /**
     * running is set before the thread starts, so a second call made while a run is in progress
     * does nothing.
     */
    public final void startWorker() {
        if (!this.running) {
            this.running = true;
            if (this.worker != null) {
                this.worker = null;
            }
            this.worker = new Thread(this);
            this.worker.start();
        }
    }

    @Override
    public void run() {
        execute();
    }
}
