/*
 * AsyncTask that downloads one AppItemInfVO's source URL in the background and turns progress into
 * lifecycle calls on the UI thread. startDownload executes it with the item itself, so currentVo
 * and owner are the same object there. A progress of 100 triggers finishDownload; any other value
 * sends progres to the listeners.
 */
package com.cynorel.navigaion.vo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.cynorel.navigaion.downutil.DownloadConfig;
import com.cynorel.navigaion.downutil.HttpClientUtil;

public final class DownloadTask
  extends AsyncTask<AppItemInfVO, Integer, Object>
{
  final AppItemInfVO owner;
  private AppItemInfVO currentVo;
  private Context context;
  private volatile boolean running = true;
  
  public DownloadTask(AppItemInfVO paramAppItemInfVO, Context paramContext)
  {
    this.owner = paramAppItemInfVO;
    this.context = paramContext;
  }
  
  /**
   * Names the target file with the full source URL string and saves it under the owner's savePath.
   * When external storage is not mounted, it switches to the app files dir and marks the file
   * visible.
   */
  protected final Object doInBackground(AppItemInfVO[] paramArrayOfAppItemInfVO)
  {
    if (paramArrayOfAppItemInfVO != null) {
      this.currentVo = paramArrayOfAppItemInfVO[0];
    }
    String str = this.currentVo.getSourceUrl();
    this.currentVo.status.fileName = str;
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
      this.owner.savePath = DownloadConfig.appFilesDir;
      this.currentVo.status.visible = true;
    }
    this.currentVo.status.filePath = (this.owner.savePath + str);
    HttpClientUtil.downloadFile(this.context, this.currentVo, new DownloadProgressForwarder(this));
    return null;
  }

  // lets the progress listener reach the protected publishProgress
  final void reportProgress(Integer[] paramArrayOfInteger)
  {
    publishProgress(paramArrayOfInteger);
  }
  
  protected final void onProgressUpdate(Integer[] paramArrayOfInteger)
  {
    // Only exactly 100 counts as done; a run whose progress never reaches 100 leaves the item
    // unfinished.
    if (paramArrayOfInteger[0].intValue() == 100) {
      this.owner.finishDownload(this.context);
    } else {
      this.owner.notifyListeners("progres");
    }
  }
}
