/*
 * Runs when the background callable ends and turns its outcome into a handler message. A normal
 * result is wrapped in a one-element array with code 1; a cancellation sends code 3. A failure in
 * doInBackground is rethrown as a RuntimeException on the worker thread, so no callback runs. An
 * interrupt is logged and a null result is still posted.
 */
package com.cynorel.navigaion.downutil;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {
	final FifoAsyncTask task;

	/**
	 * @param task
	 * @param callable
	 */
	@SuppressWarnings("unchecked")
	TaskFuture(FifoAsyncTask task, Callable callable) {
		super(callable);
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void done() {
		Object result = null;
		try {
			result = this.get();
		} catch (InterruptedException e) {
			Log.w("FifoAsyncTask", e);
		} catch (ExecutionException e) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()", e
							.getCause());
		} catch (CancellationException e) {
			FifoAsyncTask.handler.obtainMessage(3,
					new AsyncTaskResult(this.task, null)).sendToTarget();
			return;
		} catch (Throwable e) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()", e);
		}
		FifoAsyncTask.handler.obtainMessage(1, new AsyncTaskResult(this.task,
				new Object[] { result })).sendToTarget();
	}
}
