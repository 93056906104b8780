/*
 * Lifecycle of a FifoAsyncTask: execute sets RUNNING, and InternalHandler sets FINISHED once the
 * result is delivered.
 */
package com.cynorel.navigaion.downutil;

public enum TaskStatus {
	PENDING, RUNNING, FINISHED;
}
