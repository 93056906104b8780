/*
 * Polls the loader every 100 ms until its running flag clears, then starts the loader again, so
 * one run ends before the next begins.
 */
package com.cynorel.navigaion.net;

final class DelayedStarter extends Thread {
    final BaseLoader loader;

    DelayedStarter(BaseLoader baseLoader) {
        this.loader = baseLoader;
    }

    @Override
    public final void run() {
        while (this.loader.running) {
            try {
                sleep(100);
            } catch (Exception e) {
            }
        }
        if (!this.loader.running) {
            this.loader.startWorker();
        }
    }
}
