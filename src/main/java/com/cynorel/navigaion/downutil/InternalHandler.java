/*
 * Dispatches task messages on its own thread. Code 1 hands the result to onPostExecute, passing
 * null if the future was cancelled, and marks the task FINISHED. Code 2 hands progress values to
 * onProgressUpdate. Code 3 calls onCancelled and leaves the status unchanged.
 */
package com.cynorel.navigaion.downutil;

import android.os.Handler;
import android.os.Message;

final class InternalHandler extends Handler {
	InternalHandler() {
	}

	/* (non-Javadoc)
	 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		AsyncTaskResult result = (AsyncTaskResult) msg.obj;
		switch (msg.what) {
		case 1:

			result.task.onPostExecute(result.task.future.isCancelled() ? null
					: result.arguments[0]);
			result.task.status = TaskStatus.FINISHED;
			break;

		case 2:

			result.task.onProgressUpdate(result.arguments);
			break;

		case 3:

			result.task.onCancelled();
			break;
		default:
			break;
		}

		return;
	}
}
