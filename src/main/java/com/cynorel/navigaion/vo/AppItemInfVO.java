/*
 * Models one market app entry and runs its download lifecycle through the state strings start,
 * wait, pause, finish and remove, which are held in status. Items are shared through the
 * MarketSources singleton: appItems lists active downloads, appsByName maps keys to items, and
 * downloadedApps and finishedApps hold completed ones. startDownload checks free space and how
 * many items are in start state, then runs a DownloadTask, whose progress calls back into
 * finishDownload at 100. Pausing, finishing or removing an item then starts the first waiting item
 * in appItems. State changes are recorded through DownloadBusiness, which drops the record on
 * finish or remove, and are announced to the registered DownloadStateListener objects.
 */
package com.cynorel.navigaion.vo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.Toast;

import com.cynorel.navigaion.activity.AppDataHelper;
import com.cynorel.navigaion.activity.NavigationState;
import com.cynorel.navigaion.downutil.ApkInstaller;
import com.cynorel.navigaion.downutil.AppInfo;
import com.cynorel.navigaion.downutil.ContextHolder;
import com.cynorel.navigaion.downutil.DownloadBusiness;
import com.cynorel.navigaion.downutil.DownloadConfig;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.util.FormatUtil;
import com.cynorel.navigaion.util.LogUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppItemInfVO
  implements Serializable
{
  public String appId = "";
  public String appName = "";
  public String appType = "";
  public String author = "";
  public String bannerUrl = "";
  public String brief = "";
  public String category = "";
  public String channel = "";
  public String comment = "";
  public String detail = "";
  public String detailId = "";
  public String description = "";
  public String editorNote = "";
  public boolean enabled = true;
  public boolean favorite = false;
  private boolean hidden = false;
  public String iconPath = "";
  public String iconUrl = "";
  public String key = "";
  public String language = "";
  /**
   * Raw list of DownloadStateListener objects; it stays null until the first addListener call, and
   * notifyListeners does nothing while it is null.
   */
  public ArrayList listeners;
  private String orderKey;
  public String packageName = "";
  private String remark;
  /**
   * Size text parsed by startDownload: a number with an MB or KB suffix, or a plain number read as
   * bytes.
   */
  public String size = "0";
  private String sourceUrl;
  private String subChannel;
  public String tags = "";
  private String title;
  public String updateInfo = "";
  public String url = "";
  public String version = "";
  /**
   * The AsyncTask of the current run; a new one is made on each start, and pause calls
   * cancel(true) on it.
   */
  public DownloadTask downloadTask = null;
  public boolean installed = false;
  /**
   * Shared download state: the state string and the downloading flag drive the lifecycle, while
   * fileName and filePath are set by DownloadTask and rewritten by finishDownload.
   */
  public DownloadStatus status = new DownloadStatus();

  private int progress;
  private int downloadedSize;
  private int totalSize;
  public String price = "";
  public String rating = "";
  public String screenshots = "";
  public String summary = "";
  public String versionCode = "";
  public List images = null;
  public boolean autoDownload = false;
  // 文件下载后目标文件夹
  String savePath = DownloadConfig.azMarketDir;
  private boolean running = true;
  private int speed;
  public int sortOrder;
  public String releaseTime = "";

  public final void setBrief(String paramString)
  {
    this.brief = paramString;
  }

  public final void setDetail(String paramString)
  {
    this.detail = paramString;
  }

  public final String getSourceUrl()
  {
    return this.sourceUrl;
  }

  private void startUrlThread(String prefix, String idParam, String nameKey, String appName, Context context)
  {
    new UrlReportThread(this, prefix, idParam, nameKey, appName, context).start();
  }

  /**
   * Registers this item with MarketSources and, when it is not already downloading, checks free
   * space and the count of started items before executing a new DownloadTask. Any exception,
   * including a size text that is not a number, is caught and printed here and does not reach the
   * caller. A bad size leaves the state at start with downloading false and no listener call.
   */
  private void startDownload(Context paramContext)
  {
    try {
      MarketSources localMarketSources = MarketSources.getInstance(paramContext);
      Map localMap = MarketSources.getInstance(paramContext).appsByName;
      // Only adds when the key is absent, so an earlier object with the same key stays mapped, and
      // that mapped object, not necessarily this one, is the one added to appItems below.
      if (!localMap.containsKey(this.key))
        localMap.put(this.key, this);
      boolean containsApp = false;
      // A match on either key or package name counts as already listed; a null package name on a
      // listed item only fails the package check, and that failure is caught.
      Iterator localIterator = localMarketSources.appItems.iterator();
      while (localIterator.hasNext()) {
        AppItemInfVO localAppItemInfVO = (AppItemInfVO)localIterator.next();
        if (localAppItemInfVO.key.equals(this.key)) {
          containsApp = true;
          break;
        }
        try {
          if (localAppItemInfVO.packageName.equals(this.packageName)) {
            containsApp = true;
            break;
          }
        } catch (Exception localException1) {
          localException1.printStackTrace();
        }
      }
      // Items carrying this excluded package name are never added to appItems.
      if ((!containsApp) && (!"com.wmzn.download".equals(this.packageName)))
        localMarketSources.appItems.add((AppItemInfVO)localMap.get(this.key));
      // A task left from an earlier run is cancelled before a new one replaces it.
      if ((this.downloadTask != null) && (!this.status.downloading))
        this.downloadTask.cancel(true);
      if (!this.status.downloading)
      {
        this.status.state = "start";
        File localFile = null;
        // Free space is measured on external storage when it is mounted, otherwise on the system
        // root directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
          localFile = Environment.getExternalStorageDirectory();
        if (localFile == null)
          localFile = Environment.getRootDirectory();
        StatFs localStatFs = new StatFs(localFile.getPath());
        // Free space in KB; the long cast keeps the product from overflowing int. For example,
        // 4096-byte blocks with 25600 available give 4096 × 25600 / 1024 = 102400 KB.
        long l = localStatFs.getBlockSize() * (long)localStatFs.getAvailableBlocks() / 1024L;
        LogUtil.verbose("AppItemInfVO", "available size:" + l + "KB");
        String str1 = this.size;
        LogUtil.verbose("AppItemInfVO", str1);
        // required space in KB is estimated from the size text: in MB, in KB, or else in bytes
        int i1 = str1.indexOf("MB");
        double d1 = 1024.0D;
        if (i1 == -1) {
          d1 = str1.indexOf("KB") == -1 ? 1.0D / 1024.0D : 1.0D;
        }
        String str2 = str1.replace("MB", "").replace("KB", "");
        LogUtil.debug("buufer", str2);
        // Required KB: 12.5MB gives 12.5 × 1024 = 12800, 300KB gives 300, and 2048 gives 2048 /
        // 1024 = 2. Text that is still not a number after the suffix is removed and the value
        // trimmed throws NumberFormatException.
        Double localDouble = Double.valueOf(d1 * Double.valueOf(str2.toString().trim()).doubleValue());
        LogUtil.debug("AppItemInfVO", "" + localDouble);
        int i3 = 1;
        // When the full size does not fit, the download may still go on if the part not yet
        // downloaded fits. Needing 12800 KB with 10000 KB free and 4096000 bytes already done
        // gives 12800 − 4000 = 8800, which is below 10000, so it proceeds.
        if (localDouble.doubleValue() > l) {
          LogUtil.info("AppItemInfVO", "down:" + this.status.downloadedSize / 1024L);
          i3 = localDouble.doubleValue() - this.status.downloadedSize / 1024L < l ? 1 : 0;
        }

        // Not enough room: the item is paused, which also starts the first waiting item, and a
        // toast tells the user.
        if (i3 == 0)
        {
          LogUtil.debug("AppItemInfVO", "sd\u5361\u7a7a\u95f4\u4e0d\ufffd?");
          pauseDownload(paramContext);
          Toast.makeText(paramContext, "sd空间不足", Toast.LENGTH_LONG).show();
          return;
        }
        LogUtil.debug("AppItemInfVO", "sd\u5361\u7a7a\u95f4\u5145\ufffd?\u5269\u4f59\u7a7a\u95f4:" + l / 1024L + "MB");
        // This item counts itself once it is listed in appItems, since its state was set to start
        // above. With a limit of 2, a third started item makes the count 3 and is put to wait
        // instead.
        if (countStartedDownloads() > DownloadConfig.maxRetries) {
          waitDownload(paramContext);
          return;
        }
        this.downloadTask = new DownloadTask(this, paramContext);
        // Set before execute so that a repeated start call skips this block while the task runs.
        this.status.downloading = true;

        this.downloadTask.execute(new AppItemInfVO[] { this });
      }
      // Also reached when the item was already downloading, so listeners hear start again and the
      // record is refreshed.
      notifyListeners("start");
      runDownloadTask(paramContext);
    } catch (NumberFormatException localNumberFormatException1) {
      localNumberFormatException1.printStackTrace();
    } catch (Exception localException3) {
      localException3.printStackTrace();
    }
    LogUtil.debug("AppItemInfVO", "----->startDownload over");
    return;
  }

  /**
   * Parks the item in wait state; pauseDownload, finishDownload and removeDownload later restart
   * the first waiting item in appItems order.
   */
  private synchronized void waitDownload(Context paramContext)
  {
    LogUtil.debug("AppItemInfVO", "----->waitDownload");
    this.status.state = "wait";
    this.status.downloading = false;
    runDownloadTask(paramContext);
    notifyListeners("wait");
  }

  /**
   * Records the item through DownloadBusiness: it updates the entry when one exists for key,
   * otherwise it adds one. No download is started here.
   */
  private void runDownloadTask(Context paramContext)
  {
    DownloadBusiness localDownloadBusiness = new DownloadBusiness(paramContext);
    if (localDownloadBusiness.isDownloading(this.key))
    {
      localDownloadBusiness.updateDownload(this);
      return;
    }
    localDownloadBusiness.addDownload(this);
  }

  /**
   * Deletes the DownloadBusiness entry for key when one exists; the AsyncTask itself is left
   * alone.
   */
  private void cancelDownloadTask(Context paramContext)
  {
    DownloadBusiness localDownloadBusiness = new DownloadBusiness(paramContext);
    if (localDownloadBusiness.isDownloading(this.key))
      localDownloadBusiness.deleteDownload(this.key);
  }

  /**
   * Counts the items in appItems whose state is exactly start; waiting, paused or finished items
   * do not count, and an empty list gives 0.
   */
  private static int countStartedDownloads()
  {
    List localList = MarketSources.getInstance(null).appItems;
    int i = 0;
    for (int j = 0; ; j++)
    {
      if (j >= localList.size())
        return i;
      if ("start".equals(((AppItemInfVO)localList.get(j)).status.state))
        i++;
    }
  }

  public final void setProgress(int paramInt)
  {
    this.progress = paramInt;
  }

  /**
   * Requires a non-empty source URL, otherwise it shows a short toast and returns; after that,
   * startDownload does the work while this item's lock is held.
   */
  public final synchronized void download(Context paramContext)
  {
    if (TextUtils.isEmpty(this.sourceUrl)) {
      Toast.makeText(paramContext, "source错误", Toast.LENGTH_SHORT).show();
      return;
    }
    Float.parseFloat(FormatUtil.formatSize(this.size).replace("M", ""));
    if ((this.status.state == null) || ("nomal".equals(this.status.state))) {
      startDownload(paramContext);
      return;
    }
    startDownload(paramContext);
    return;
  }

  /**
   * Creates the list lazily and skips a listener that is already present by equals, so adding the
   * same listener twice still gives one callback per change.
   */
  public final synchronized void addListener(DownloadStateListener paramDownloadStateListener)
  {
    if ((this.listeners == null) || (!this.listeners.contains(paramDownloadStateListener))) {
      if (this.listeners == null) {
        this.listeners = new ArrayList();
      }
      this.listeners.add(paramDownloadStateListener);
    }
  }

  public final void setChannel(String paramString) {
    this.channel = paramString;
  }

  public final void setImages(List paramList) {
    this.images = paramList;
  }

  public final void setHidden(boolean paramBoolean) {
    this.hidden = paramBoolean;
  }

  public final int getProgress() {
    return this.progress;
  }

  public final void setDownloadedSize(int paramInt) {
    this.downloadedSize = paramInt;
  }

  /**
   * Marks the item paused, cancels its task, then frees the slot by starting the first waiting
   * item in appItems; only that first one starts. The record is updated, and listeners hear pause
   * last.
   */
  public final synchronized void pauseDownload(Context paramContext)
  {
    LogUtil.debug("AppItemInfVO", "----->pauseDownload start");
    this.status.state = "pause";
    this.status.downloading = false;
    if (this.downloadTask != null)
      this.downloadTask.cancel(true);
    Iterator localIterator = MarketSources.getInstance(paramContext).appItems.iterator();
    while (localIterator.hasNext()) {
      AppItemInfVO localAppItemInfVO = (AppItemInfVO)localIterator.next();
      if ("wait".equals(localAppItemInfVO.status.state)) {
        localAppItemInfVO.startDownload(paramContext);
        break;
      }
    }

    runDownloadTask(paramContext);
    notifyListeners("pause");
    LogUtil.debug("AppItemInfVO", "----->pauseDownload over");
  }

  public final void setSubChannel(String paramString) {
    this.subChannel = paramString;
  }

  public final void setTitle(String paramString) {
    this.title = paramString;
  }

  public final void setSourceUrl(String paramString) {
    this.sourceUrl = paramString;
  }

  public final int getDownloadedSize() {
    return this.downloadedSize;
  }

  /**
   * Works like pauseDownload but starts no waiting item, so pausing while exiting does not begin
   * new downloads.
   */
  public final synchronized void pauseForExit(Context paramContext)
  {
    LogUtil.debug("AppItemInfVO", "----->pauseDownloadForExit start");
    this.status.state = "pause";
    this.status.downloading = false;
    if (this.downloadTask != null)
      this.downloadTask.cancel(true);
    notifyListeners("pause");
    runDownloadTask(paramContext);
    LogUtil.debug("AppItemInfVO", "----->pauseDownloadForExit over");
  }

  public final void setOrderKey(String paramString) {
    this.orderKey = paramString;
  }

  public final void setTotalSize(int paramInt) {
    this.totalSize = paramInt;
  }

  public final int getTotalSize() {
    return this.totalSize;
  }

  public final void setReleaseTime(String paramString) {
    this.releaseTime = paramString;
  }

  public final void setSpeed(int paramInt) {
    this.speed = paramInt;
  }

  /**
   * Runs from DownloadTask's progress callback at 100. It takes the item out of appItems and
   * renames the file to end in .apk. It checks the archive and adds an AppInfo to downloadedApps
   * unless one with the same package and versionCode exists. It then starts the first waiting item
   * and drops the DownloadBusiness record. It may install the apk and may send a download report
   * on a new thread chosen by channel.
   */
  public final synchronized void finishDownload(Context paramContext)
  {
    LogUtil.debug("dev", "----->finishDownload start = " + this.appName);

    ContextHolder localContextHolder = new ContextHolder(paramContext);
    localContextHolder.context.getSharedPreferences("set", Context.MODE_PRIVATE).getBoolean("voices", true);
    this.status.state = "finish";
    this.status.downloading = false;
    MarketSources localMarketSources = MarketSources.getInstance(paramContext);
    // Items with the excluded package name stay in appItems after finishing.
    if (!"com.nine.tx.activity".equals(this.packageName))
      localMarketSources.appItems.remove(this);
    Iterator localIterator2;
    // The raw file is savePath + fileName; for example, dl/ with app becomes dl/app.apk. fileName
    // and filePath change only when the rename succeeds; otherwise they keep the unsuffixed names.
    File localFile3 = new File(this.savePath + this.status.fileName);
    LogUtil.verbose("AppItemInfVO", "oldfile = " + localFile3.getName());
    File localFile4 = new File(this.savePath + this.status.fileName + ".apk");
    boolean bool = localFile4.exists();
    // An existing .apk of the same name is deleted first; if the delete fails, the rename is not
    // attempted.
    if (bool) {
      LogUtil.verbose("AppItemInfVO", this.status.fileName + "already exists" );
      if(localFile4.delete() && localFile3.renameTo(localFile4)){
        this.status.fileName = (localFile3.getName() + ".apk");
        this.status.filePath = (localFile3.getAbsolutePath() + ".apk");
        LogUtil.info("AppItemInfVO", "add suffix success:" + this.status.fileName);
      }
    } else{
      if(localFile3.renameTo(localFile4)){
        this.status.fileName = (localFile3.getName() + ".apk");
        this.status.filePath = (localFile3.getAbsolutePath() + ".apk");
        LogUtil.verbose("mm", "add suffix success:" + this.status.fileName);
      }else{
        LogUtil.verbose("AppItemInfVO", "add suffix fail:" +this.status.fileName);
      }
    }

    // Read from the archive on disk; getPackageArchiveInfo returns null when it cannot parse the
    // file, and the comparisons below then throw inside the try and are caught. Mismatches are
    // only logged and do not stop the finish.
    PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageArchiveInfo(this.status.filePath, PackageManager.GET_ACTIVITIES);
    try {
      if(!"com.nine.tx.activity".equals(this.packageName)){
        if(!this.packageName.equals(localPackageInfo.packageName)){
          LogUtil.verbose("AppItemInfVO", "ServerPackageNane is not equal to ApkPackageName");
        }else if(!this.versionCode.equals(String.valueOf(localPackageInfo.versionCode))){
          LogUtil.verbose("AppItemInfVO", "ServerVersionCode is not equal to ApkVersionCode");
        }
      }
    } catch (Exception e2) {
      e2.printStackTrace();
    }
    AppInfo localAppInfo = new AppInfo();
    localAppInfo.label = this.appName;
    localAppInfo.versionCode = this.versionCode;
    localAppInfo.fileName = this.status.fileName;
    // The package name read from the apk takes precedence over the server value and is written
    // back to this item.
    if (localPackageInfo != null) {
      localAppInfo.packageName = localPackageInfo.packageName;
      this.packageName = localPackageInfo.packageName;
    } else {
      localAppInfo.packageName = this.packageName;
    }
    localAppInfo.size = (int) this.status.totalSize;
    localAppInfo.sizeText = ("大小 " + FormatUtil.formatSize(String.valueOf(this.status.totalSize)));
    localAppInfo.versionName = this.appType;
    boolean bool2 = false;
    localAppInfo.setHidden(this.status.visible);
    localAppInfo.filePath = this.status.filePath;
    localAppInfo.versionName = this.versionCode;
    // Duplicates are judged by package name plus versionCode; a null field on a stored entry is
    // caught and that entry is skipped.
    localIterator2 = localMarketSources.downloadedApps.iterator();
    while (localIterator2.hasNext()) {
      AppInfo localAppInfo2 = (AppInfo) localIterator2.next();
      try {
        if (localAppInfo2.packageName.equals(localAppInfo.packageName)) {
          if (localAppInfo2.versionCode.equals(localAppInfo.versionCode)) {
            bool2 = true;
            break;
          }
        }
      } catch (Exception localException1) {
        localException1.printStackTrace();
      }
    }

    if (!bool2) {
      localMarketSources.downloadedApps.add(localAppInfo);
    }
    notifyListeners("finish");
    // Frees the slot: only the first waiting item is started.
    Iterator localIterator3 = localMarketSources.appItems.iterator();
    while (localIterator3.hasNext()) {
      AppItemInfVO localAppItemInfVO = (AppItemInfVO) localIterator3.next();
      if ("wait".equals(localAppItemInfVO.status.state)) {
        localAppItemInfVO.startDownload(paramContext);
        break;
      }
    }
    cancelDownloadTask(paramContext);
    LogUtil.debug("AppItemInfVO", "----->finishDownload over");
    // Matches DownloadTask's switch to the app files dir when storage is not mounted, so the
    // install path below points where the file was saved.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      this.savePath = DownloadConfig.appFilesDir;
    // The instal preference defaults to true, so the apk is installed unless that setting is
    // turned off.
    if (localContextHolder.context.getSharedPreferences("set", Context.MODE_PRIVATE).getBoolean("instal", true)) {
      ApkInstaller.installApk(paramContext, this.savePath + this.status.fileName);
    }

    // A null or default channel sends no report. The web channel sends one only when the id and
    // the name looked up by appId are both non-empty. One other fixed channel uses its own
    // endpoint, and any other channel builds the URL from NavigationState.baseUrl. Each report
    // runs on a new thread.
    if ((this.channel != null) && (!this.channel.equals("default"))) {
      if (this.channel.equals("web")) {
        if ((AppDataHelper.urlToId != null) && (AppDataHelper.urlToId.containsKey(this.appId))
            && (AppDataHelper.urlToName != null) && (AppDataHelper.urlToName.containsKey(this.appId))) {
          String str1 = (String) AppDataHelper.urlToId.get(this.appId);
          String str2 = (String) AppDataHelper.urlToName.get(this.appId);
          if ((str1 != null) && (!str1.equals("")) && (str2 != null) && (!str2.equals(""))) {
            new WebDownloadThread(this, str1, str2, paramContext).start();
          }
        }
      }else if (this.channel.equals("ninecell")){
        startUrlThread("http://browser.example/apkdown?id=",this.detailId, "&name=", this.appName, paramContext);
      }else {
        String localObject = NavigationState.baseUrl + "/apkdownforbrowser?appid=";

        startUrlThread(localObject, this.detailId, "&appname=", this.appName, paramContext);
      }
    }
  }

  public final int getSpeed() {
    return this.speed;
  }

  public final void setDescription(String paramString) {
    this.description = paramString;
  }

  public final void setSize(String paramString) {
    this.size = paramString;
  }

  public final void setSortOrder(int paramInt) {
    this.sortOrder = paramInt;
  }

  /**
   * Resets progress and sizes and drops the DownloadBusiness record. It marks the matching
   * finished entry, with the same package and versionCode, as removed and deletes the file. It
   * then takes the item out of appItems and starts the first waiting item before notifying
   * listeners.
   */
  public final synchronized void removeDownload(Context paramContext)
  {
    LogUtil.debug("AppItemInfVO", "----->removeDownload start");
    this.status.state = "remove";
    this.status.downloading = false;
    this.status.progress = 0;
    this.status.downloadedSize = 0L;
    this.status.totalSize = 0L;
    cancelDownloadTask(paramContext);
    Iterator localIterator1 = MarketSources.getInstance(paramContext).finishedApps.iterator();
    while (localIterator1.hasNext()) {
      AppItemInfVO localAppItemInfVO3 = (AppItemInfVO)localIterator1.next();
      if ((localAppItemInfVO3.packageName.equals(this.packageName)) && (localAppItemInfVO3.versionCode.equals(this.versionCode)))
      {
        localAppItemInfVO3.status.state = "remove";
        break;
      }
    }

    try {
      // If filePath was never set, the File constructor throws on null and the catch skips the
      // delete.
      File localFile = new File(this.status.filePath);
      if (localFile.exists()) {
        localFile.delete();
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    MarketSources.getInstance(null).appItems.remove(this);

    Iterator localIterator2 = MarketSources.getInstance(paramContext).appItems.iterator();
    while (localIterator2.hasNext()) {
      AppItemInfVO localAppItemInfVO = (AppItemInfVO)localIterator2.next();
      if ("wait".equals(localAppItemInfVO.status.state)) {
        localAppItemInfVO.startDownload(paramContext);
        break;
      }
    }

    notifyListeners("remove");
    LogUtil.debug("AppItemInfVO", "----->removeDownload over");
  }

  public final int getSortOrder() {
    return this.sortOrder;
  }

  public final void setRemark(String paramString) {
    this.remark = paramString;
  }

  public final String getLanguage() {
    return this.language;
  }

  public final void setLanguage(String paramString) {
    this.language = paramString;
  }

  public final List getImages() {
    return this.images;
  }

  public final void setScreenshots(String paramString) {
    this.screenshots = paramString;
  }

  public final String getVersionCode() {
    return this.versionCode;
  }

  public final void setComment(String paramString) {
    this.comment = paramString;
  }

  public final String getIconUrl() {
    return this.iconUrl;
  }

  public final void setVersionCode(String paramString) {
    this.versionCode = paramString;
  }

  public final String getKey() {
    return this.key;
  }

  /**
   * Calls each listener in insertion order on the caller's thread; when reached through
   * DownloadTask's progress update, this is the UI thread.
   */
  public final void notifyListeners(String state) {
    if (this.listeners != null){
        Iterator localIterator = this.listeners.iterator();
        while(localIterator.hasNext()){
            ((DownloadStateListener)localIterator.next()).onStateChanged(this.key, this, state);
        }
    }
  }

  public final String getAppName()
  {
    return this.appName;
  }

  public final void setUpdateInfo(String paramString) {
    this.updateInfo = paramString;
  }

  public final String getDescription() {
    return this.description;
  }

  public final void setKey(String paramKey) {
    this.key = paramKey;
  }

  public final String getAppType() {
    return this.appType;
  }

  public final void setAppName(String paramString) {
    this.appName = paramString;
  }

  public final String getAppId() {
    return this.appId;
  }

  public final String getSize() {
    return this.size;
  }

  public final void setIconPath(String paramString) {
    this.iconPath = paramString;
  }

  public final String getUrl() {
    return this.url;
  }

  public final void setAppType(String paramString) {
    this.appType = paramString;
  }

  public final String getBannerUrl() {
    return this.bannerUrl;
  }

  public final void setAppId(String paramString) {
    this.appId = paramString;
  }

  public final String getPackageName() {
    return this.packageName;
  }

  public final boolean isHidden() {
    return this.hidden;
  }

  public final void setUrl(String paramString) {
    this.url = paramString;
  }

  public final void setDetailId(String paramString) {
    this.detailId = paramString;
  }

  public final void setIconUrl(String paramString) {
    this.bannerUrl = paramString;
  }

  public final void setRating(String paramString) {
    this.rating = paramString;
  }

  public final void setVersion(String paramString) {
    this.version = paramString;
  }

  public final void setEditorNote(String paramString) {
    this.editorNote = paramString;
  }

  public final void setPackageName(String paramString) {
    this.packageName = paramString;
  }
}
