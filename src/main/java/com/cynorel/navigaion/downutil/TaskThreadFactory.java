/*
 * Names each new thread with a number that counts up from 1, so the first is "FifoAsyncTask #1".
 * The atomic counter keeps numbers unique even when threads are created concurrently.
 */
package com.cynorel.navigaion.downutil;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the worker thread of FifoAsyncTask's single-thread executor.
 */
final class TaskThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "FifoAsyncTask #" + count.getAndIncrement());
	}
}
