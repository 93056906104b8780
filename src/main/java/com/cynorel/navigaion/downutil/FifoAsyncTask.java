/*
 * Runs one-shot background tasks on one shared single-thread executor, so all tasks run one after
 * another in submission order. execute calls onPreExecute on the calling thread, then
 * WorkerCallable calls doInBackground on the worker thread. TaskFuture posts the result or
 * cancellation, and publishProgress posts progress, to the shared InternalHandler, which invokes
 * the callbacks on its own thread.
 */
package com.cynorel.navigaion.downutil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public abstract class FifoAsyncTask {

	private static final ThreadFactory threadFactory = new TaskThreadFactory();

	private final static ExecutorService executor = Executors
			.newSingleThreadExecutor(threadFactory);

	/**
	 * Created when the class is first used, so it is bound to that thread's looper, and every
	 * task's callbacks run there.
	 */
	final static InternalHandler handler = new InternalHandler();

	/**
	 * Volatile because the calling thread and the handler thread both read and write it.
	 */
	volatile TaskStatus status = TaskStatus.PENDING;
	final FutureTask future;
	private final TaskCallable worker;

	/**
	 * Creates a new instance of FifoAsyncTask.
	 */
	public FifoAsyncTask() {
		this.worker = new WorkerCallable(this);
		this.future = new TaskFuture(this, this.worker);
	}

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onProgressUpdate(Object... values) {
	}

	protected void onCancelled() {
	}

	protected abstract Object doInBackground(Object... args);

	public final FifoAsyncTask execute(Object... args) {
		// Only a PENDING task may start. A second execute throws whether the first run is still
		// going or already done.
		if (this.status != TaskStatus.PENDING) {
			switch (this.status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		}
		this.status = TaskStatus.RUNNING;
		this.onPreExecute();
		// The arguments are stored before submission so the worker thread sees them when it calls
		// doInBackground.
		this.worker.params = args;
		executor.execute(this.future);
		return this;
	}

	protected final void publishProgress(Object... values) {
		// Code 2 is the progress case in InternalHandler.
		handler.obtainMessage(2, new AsyncTaskResult(this, values))
				.sendToTarget();
	}
}
