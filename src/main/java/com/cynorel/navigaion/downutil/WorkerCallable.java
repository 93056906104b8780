/*
 * Runs a task's doInBackground on the executor thread at background priority, passing the
 * arguments stored by execute. Its return value becomes the future's result.
 */
package com.cynorel.navigaion.downutil;

final class WorkerCallable extends TaskCallable {
	final FifoAsyncTask task;

	/**
	 * @param task
	 */
	WorkerCallable(FifoAsyncTask task) {
		this.task = task;
	}

	@Override
	public final Object call() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return this.task.doInBackground(this.params);
	}
}
