/*
 * Drives the home screen's startup and its UI events on the UI thread, keyed by message.what.
 * Startup is a chain of messages posted back to the activity's uiHandler: 10000 sets up the views
 * and posts 10004, which loads the local category files, starts TypeFetchThread and posts 10005.
 * Step 10005 applies the cached config and then posts either 10001 (a network fetch whose thread
 * posts 10002) or 10002 directly. Step 10002 wires the listeners and posts 10003, which checks for
 * updates. The other codes add a favourite slot, open game details, run a search and rotate the
 * message banner. All shared state lives in activity fields, several of them static.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.db.LoverUrlDBHelper;
import com.cynorel.navigaion.downutil.ApkInstaller;
import com.cynorel.navigaion.downutil.CategoryParser;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.model2.NavInfo;
import com.cynorel.navigaion.model2.ServerInfo;
import com.cynorel.navigaion.util.JsonDataParser;
import com.cynorel.navigaion.util.TextFileReader;
import com.cynorel.navigaion.view.NavigationListAdapter;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class MainMessageHandler extends Handler {
    final SttmFristActivity activity;

    MainMessageHandler(SttmFristActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Each shared grid adapter is created only once, and the second-page adapter only when
            // second-page items exist; both pages then refresh through loadHomeItems.
            case 1:
                if (SttmFristActivity.firstGridAdapter == null) {
                    SttmFristActivity.firstGridAdapter = new NavigationListAdapter(
                            SttmFristActivity.firstPageItems, activity,
                            activity.screenWidth, activity.screenHeight, "1");
                }
                if (SttmFristActivity.secondGridAdapter == null
                        && SttmFristActivity.secondPageItems != null) {
                    SttmFristActivity.secondGridAdapter = new NavigationListAdapter(
                            SttmFristActivity.secondPageItems, activity,
                            activity.screenWidth, activity.screenHeight, "2");
                }
                activity.loadHomeItems();
                break;
            // Adds an empty favourite slot named by its position, only while fewer than
            // maxItemCount rows exist. Example: three stored rows whose last code is 5 give code 6
            // and the title "NO.4".
            case 7: {
                LoverUrlDBHelper lurl = new LoverUrlDBHelper(activity.appContext);
                List<ServerInfo> url = lurl.getLoveUrls();
                // With no rows stored the new slot takes the first code, 0.
                int code = url.isEmpty() ? -1 : url.get(url.size() - 1).getCode();
                if (url.size() <= SttmFristActivity.maxItemCount - 1) {
                    code++;
                    long rowId = lurl.insertLoveUrl(new ServerInfo(code,
                            "NO." + (url.size() + 1), "", "false"));
                    // A row id of -1 is treated as failure, which shows the add-failed toast
                    // instead of reloading.
                    if (rowId != -1) {
                        activity.loadHomeItems();
                    } else {
                        Toast.makeText(activity.appContext,
                                activity.appContext.getResources().getString(R.string.add_nav_fail), 2000)
                                .show();
                    }
                } else {
                    Toast.makeText(activity.appContext,
                            activity.appContext.getResources().getString(R.string.add_reach_max), 2000).show();
                }
                break;
            }
            // Opens the game detail screen. If selectedGameId is already a key in appsByName, it
            // is passed as both extras; otherwise the cached NavInfo is converted and registered
            // first.
            case 22: {
                if (MarketSources.getInstance(activity.appContext).appsByName.containsKey(String.valueOf(SttmFristActivity.selectedGameId))) {
                    Intent launchIntent = new Intent(activity, SttmGameDescrible.class);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.putExtra("id", String.valueOf(SttmFristActivity.selectedGameId));
                    launchIntent.putExtra("gameid",String.valueOf(SttmFristActivity.selectedGameId));
                    activity.startActivity(launchIntent);
                } else {
                    NavInfo temp = activity.cachedItem;
                    if (temp != null) {
                        AppItemInfVO appVob = SttmFristActivity.toAppItemInfVO(temp);
                        if (!MarketSources.getInstance(activity.appContext).appsByName.containsKey(appVob
                                .getKey())) {
                            MarketSources.getInstance(activity.appContext).appsByName.put(appVob
                                    .getKey(), appVob);// 将新的资源也添加进appsByName中
                        } else {
                            // A known entry goes through copyNonNullFields with the new value only
                            // while nothing has been downloaded, and from then on the stored entry
                            // is used.
                            if (appVob.getDownloadedSize() == 0) {
                                String mkey = appVob.getKey();
                                ApkInstaller.copyNonNullFields(MarketSources.getInstance(activity.appContext).appsByName
                                        .get(mkey), appVob);
                                appVob = (AppItemInfVO) MarketSources.getInstance(activity.appContext).appsByName
                                        .get(mkey);
                            }
                        }
                        // 恢复状态
                        MarketSources.getInstance(activity.appContext)
                                .copyStateFromList(appVob);
                        // The download and install checks run after the saved state is copied in,
                        // and before the detail screen starts.
                        MarketSources.getInstance(activity.appContext)
                                .checkDownloaded(appVob);
                        MarketSources.getInstance(activity.appContext)
                                .markInstalled(appVob);

                        Intent launchIntent = new Intent(activity, SttmGameDescrible.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Here "id" carries the app key, which may differ from "gameid".
                        launchIntent.putExtra("id", String.valueOf(appVob.getKey()));
                        launchIntent.putExtra("gameid",String.valueOf(SttmFristActivity.selectedGameId));
                        activity.startActivity(launchIntent);
                    } else {
                        // With no cached item there is nothing to show, so only a toast appears.
                        Toast.makeText(activity.appContext,
                                activity.appContext.getResources().getString(R.string.gameinfo_not_get),
                                2000).show();
                    }
                }
                break;
            }
            case 23:
                activity.saveSearchHistory();
                break;
            //搜索
            case 25:
            	// Builds SEARCH_URL?keyword= followed by the input encoded as UTF-8 and the
            	// session's query parameters, then opens it with "true". For example, the input "a
            	// b" is encoded as "a+b". Any exception is only logged, and nothing opens.
            	try {
    				StringBuilder builder = new StringBuilder();
    				builder.append(SttmWebSiteMainActivity.SEARCH_URL);
    				builder.append('?');
    				
    				String queryKeyword = "keyword="
    						+ URLEncoder.encode(activity.searchInput.getText()
    								.toString(), "utf-8")
    						+ activity.appSession
    								.buildQueryParams(activity
    										.getApplicationContext());

    				builder.append(queryKeyword);
    				activity.openUrlInWeb(builder.toString(),"true");

    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            		
            	break;
            case 27:
                activity.searchInput.setText("");
                break;
            // Advances the message banner, posted by MessagePollTask. Each call shows the entry at
            // messageIndex and then increments it, and an index equal to the list size wraps to 0.
            // Example with three entries: indices 0, 1 and 2 are shown, then the fourth call
            // resets to 0 and leaves the index at 1.
            case 33:
                if (activity.searchResults != null && activity.searchResults.size() > 0) {
                    activity.advertText.setVisibility(View.VISIBLE);
                    if (activity.searchResults.size() > activity.messageIndex) {
                        // The text holds the title, the hint the URL and the tag the id;
                        // MessageClickListener reads all three when the banner is tapped.
                        activity.advertText.setText(((NavInfo) activity.searchResults
                                .get(activity.messageIndex)).getTitle());
                        activity.advertText.setHint(((NavInfo) activity.searchResults
                                .get(activity.messageIndex)).getUrl());
                        activity.advertText.setTag(String.valueOf(((NavInfo) activity.searchResults
                                .get(activity.messageIndex)).getId()));
                    } else if (activity.searchResults.size() == activity.messageIndex) {
                        activity.messageIndex = 0;
                        activity.advertText.setText(((NavInfo) activity.searchResults
                                .get(activity.messageIndex)).getTitle());
                        activity.advertText.setHint(((NavInfo) activity.searchResults
                                .get(activity.messageIndex)).getUrl());
                        activity.advertText.setTag(String.valueOf(((NavInfo) activity.searchResults
                                .get(activity.messageIndex)).getId()));
                    }
                    activity.messageIndex++;
                } else {
                    // With no entries, the banner is hidden and bannerTimer is cancelled.
                    activity.advertText.setVisibility(View.GONE);
                    activity.bannerTimer.cancel();
                }
                break;
            // First startup step: sets up the tab, the download service, the grid views and the
            // category views, then continues at once with 10004.
            case 10000:
                activity.appSession.createTab();
                activity.downloadService = MarketSources.getInstance(activity.appContext);
                SttmFristActivity.initGridViews(activity);
                SttmFristActivity.initCategoryViews(activity);
                SttmFristActivity.resetReloadFlag();
                activity.uiHandler.sendEmptyMessage(10004);
                break;
            case 10001:
            	// The thread posts 10002 when it finishes, whether or not the fetch succeeded.
            	new LoadingFetchThread(this).start(); // 获取首屏参数
            	break;
            // Builds the history grid from topCells and wires the grid, category and search
            // listeners. The history adapter is refreshed only after a successful fetch, and
            // saveItems decides whether the home items must reload. The update check follows 300
            // ms later.
            case 10002: {
                new JsonDataParser();
                activity.historyItems = JsonDataParser.parseNewsList(activity.topCells);
                if (activity.configFetched)
                {
                    activity.refreshHistoryAdapter();
                }
                activity.historyGrid.setOnItemClickListener(new LogoItemClickListener(this));
                SttmFristActivity.showCategoryTitles(activity);
                SttmFristActivity.setCategoryListeners(activity);
                SttmFristActivity.setupSearchHints(activity);
                SttmFristActivity.startAdvertTimer(activity);
                activity.searchInput
                        .setOnClickListener(activity.searchClickListener);
                boolean needRefresh = activity
                        .saveItems(activity.parsedItems);
                if (needRefresh) {
                    activity.loadHomeItems();
                }
                activity.uiHandler.sendEmptyMessageDelayed(10003, 300);
                break;
            }
            case 10003: {
                // configFetched is set by LoadingFetchThread on a good response; without it, no
                // update check runs.
                if (activity.configFetched) {
                    SttmFristActivity.checkUpdate(activity);
                }
                break;
            }
            // Parses the category files from local storage or the bundled assets first, so
            // categories exist before the network versions from TypeFetchThread arrive. Null or
            // empty text is skipped.
            case 10004: {
                activity.loadHomeItems();
                
                
                String gameTypelocal = TextFileReader.readFileOrAsset(
						activity.appContext, "gametype", "game_type.json");
				String appTypelocal = TextFileReader.readFileOrAsset(
						activity.appContext, "apptype", "app_type.json");
				if (gameTypelocal != null && !gameTypelocal.equals("")) {
					CategoryParser.parseCategories(activity.appContext,
							gameTypelocal,"gametype");
				}
				if (appTypelocal != null && !appTypelocal.equals("")) {
					CategoryParser.parseCategories(activity.appContext,
							appTypelocal,"apptype");
				}

				// 异步获取类别文件数据
				new TypeFetchThread(this).start();
				
                activity.uiHandler.sendEmptyMessageDelayed(10005, 500);
                break;
            }
            // Applies the cached config for the current locale, then decides whether a fresh fetch
            // is due today.
            case 10005: {
                String configStr = AppDataHelper.loadLinksForLang(activity.appContext,
                        activity.localeCode);
                // Without a cached config for the locale, the app exits.
                if (configStr == null) {
                    activity.exitApp();
                    break;
                }
                
                // Strips a leading byte-order mark, which would otherwise break JSON parsing.
                if (configStr != null && configStr.startsWith("\uFEFF")){
            		configStr = configStr.substring(1);
            	}
                activity.categoryItems = JsonDataParser.parseLeftMenu(configStr);
                activity.searchHints = JsonDataParser
                        .parseHotwords(configStr);
                activity.searchResults = JsonDataParser.parseAdList(configStr, "msgtext");
                try {
                    JSONObject json = new JSONObject(configStr);
                    activity.topCells = json.getJSONArray("logosites");
                    activity.appSession.setJsonArray(activity.topCells);
                } catch (JSONException e) {
                    // On a parse error, topCells keeps its previous value.
                    e.printStackTrace();
                }
                new JsonDataParser();
                activity.historyItems = JsonDataParser.parseNewsList(activity.topCells);
                final String appsurl = AppDataHelper.getJsonString(configStr, "gameplaturl2");//游戏城
                final String gamelib = AppDataHelper.getJsonString(configStr, "appstoreurl2");//应用超市
                final String baseSearch = AppDataHelper.getJsonString(configStr, "searchbaseurl");//搜索

                // Server-supplied URLs replace the base, fallback and search hosts only when
                // present and non-empty.
                if (!"".equals(appsurl) && appsurl != null) {
                	NavigationState.baseUrl = appsurl;
                }
                if (!"".equals(gamelib) && gamelib != null) {
                	NavigationState.fallbackUrl = gamelib;
                }
                if (!"".equals(baseSearch) && baseSearch != null) {
                    SttmFristActivity.HOST_URL = baseSearch;
                }
                // Rebuilt on every pass, so the search URL follows the current host.
                SttmWebSiteMainActivity.SEARCH_URL = SttmWebSiteMainActivity.HOST_URL + SttmWebSiteMainActivity.SEARCH_PATH;
                
                activity.refreshHistoryAdapter();
                SttmFristActivity.showCategoryTitles(activity);
                activity.expandRowsByCount();

                AppDataHelper.reportDeviceInfo(activity.appContext,
                        activity.localeCode);

                String pckName = activity.getPackageName();
                PackageManager packageManager = activity.getPackageManager();
                try {
                    PackageInfo info = packageManager.getPackageInfo(pckName, 0);
                    activity.localVersion = info.versionName;
                } catch (Exception ex) {
                    // If the package lookup throws, localVersion keeps its previous value.
                    ex.printStackTrace();
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String date = format.format(new Date());
                SharedPreferences DateSP = activity.getSharedPreferences("file_exist", Context.MODE_PRIVATE);
                // The default "00" can never equal a yyyy-MM-dd date, so a first run always
                // fetches.
                String DateDate = DateSP.getString("date", "00");
                String GridRefresh = DateSP.getString("Grid_lang", "");
                // 当前日期和上次写入的日期比较
                if (DateDate.equals(date) == false) {
                	activity.uiHandler.sendEmptyMessageDelayed(10001, 100);
                } else if (DateDate.equals(date) && !"".equals(GridRefresh) && !activity.localeCode.equals(GridRefresh)) {
                    // 同一天进来
                    activity.parsedItems = activity.parseTopCells(configStr);
                    activity.saveNavItemsToDb();
                    // 实例化SharedPreferences.Editor对象
                    SharedPreferences.Editor editor = activity.getSharedPreferences("file_exist", Context.MODE_PRIVATE).edit();
                    // 用putString的方法保存数据
                    editor.putString("Grid_lang", activity.localeCode);
                    // 提交当前数据
                    editor.commit();
                    activity.uiHandler.sendEmptyMessageDelayed(10002, 100);
                } else {
                    activity.uiHandler.sendEmptyMessageDelayed(10002, 100);
                }
                break;
            }
            default:
                break;
        }
    }
}
