/*
 * Reports the device's app list to the server. User apps come from InstalledAppScanner and system
 * apps from MarketSources.getSystemApps, and each list is turned into a JSON object with one "app"
 * array of package and version-name pairs. The two JSON strings are sent as the form fields user
 * and sys in a single form POST.
 */
package com.cynorel.navigaion.downutil;

import com.cynorel.navigaion.activity.NavigationState;
import com.cynorel.navigaion.activity.SttmWebSiteMainActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class UploadAppListTask
  implements Runnable
{
  final MarketSources marketSources;

  UploadAppListTask(MarketSources marketSources)
  {
    this.marketSources = marketSources;
  }

  @Override
  public final void run()
  {
    List userApps = InstalledAppScanner.scanInstalledApps(this.marketSources.context);
    List systemApps = this.marketSources.getSystemApps();
    HashMap userPayload = new HashMap();
    JSONArray userArray = new JSONArray();
    Iterator userIterator = userApps.iterator();
    while (userIterator.hasNext())
    {
      AppInfo app = (AppInfo)userIterator.next();
      HashMap entry = new HashMap();
      // Each entry holds just the package name and version name; no version code is sent.
      entry.put("pkg", app.packageName);
      entry.put("ver", app.versionName);
      userArray.put(new JSONObject(entry));
    }
    userPayload.put("app", userArray);
    HashMap systemPayload = new HashMap();
    JSONArray systemArray = new JSONArray();
    Iterator systemIterator = systemApps.iterator();
    while (systemIterator.hasNext())
    {
      AppInfo app = (AppInfo)systemIterator.next();
      HashMap entry = new HashMap();
      entry.put("pkg", app.packageName);
      entry.put("ver", app.versionName);
      systemArray.put(new JSONObject(entry));
    }
    systemPayload.put("app", systemArray);
    HashMap form = new HashMap();
    // Each field is a JSON string such as {"app":[{"pkg":"a.b","ver":"1.0"}]}, not a nested form.
    form.put("user", new JSONObject(userPayload).toString());
    form.put("sys", new JSONObject(systemPayload).toString());
    // The query is HOST_URL plus the action path, then "?type=3", then whatever buildQueryParams
    // returns, joined with no separator; the POST's return value is not read.
    HttpClientUtil.httpPostForm(this.marketSources.context, SttmWebSiteMainActivity.HOST_URL + "/commonloadingvisit.action" + "?type=3" + NavigationState.getInstance().buildQueryParams(this.marketSources.context), form);
  }
}
