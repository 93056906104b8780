/*
 * Passes each progress value from the download code into its DownloadTask, which publishes it on
 * the UI thread.
 */
package com.cynorel.navigaion.vo;

final class DownloadProgressForwarder
  implements ProgressListener
{
  final DownloadTask task;
  
  DownloadProgressForwarder(DownloadTask paramDownloadTask)
  {
    this.task = paramDownloadTask;
  }
  
  public final void onProgress(Integer paramInteger)
  {
    this.task.reportProgress(new Integer[] { paramInteger });
  }
}
