/*
 * Callable base that carries the argument array FifoAsyncTask.execute stores before the task is
 * submitted.
 */
package com.cynorel.navigaion.downutil;

import java.util.concurrent.Callable;

abstract class TaskCallable implements Callable {
	Object[] params;
}
