/*
 * Pairs a task with the values a handler message carries: progress values, or a one-element result
 * array.
 */
package com.cynorel.navigaion.downutil;

final class AsyncTaskResult {
	final FifoAsyncTask task;
	final Object[] arguments;

	/**
	 * @param task
	 * @param args
	 */
	AsyncTaskResult(FifoAsyncTask task, Object... args) {
		this.task = task;
		this.arguments = args;
	}
}
