/*
 * Static helpers shared by the activities. They read fields from server JSON replies, where the
 * literal reply "error" means failure, turn dotted version strings into comparable numbers, fetch
 * one game's details, load and save the navigation link text, and report device information. The
 * class also holds process-wide maps from a download URL to its id and name, which
 * ApkDownloadThread fills. saveLinks and readLinks share the private file "links.txt".
 * loadLinksForLang only trusts that file when the "lang" preference matches the requested
 * language, and otherwise falls back to bundled asset files.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.cynorel.navigaion.model2.NavInfo;
import com.cynorel.navigaion.util.HttpUtil;
import com.cynorel.navigaion.util.LogUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AppDataHelper {

	public static Map extraData = new HashMap();

	//多宝url与id映射
	public static HashMap urlToId = new HashMap();
	//多宝url与名称映射
	public static HashMap urlToName = new HashMap();

	//解析升级版本
	public static String parseApkVersion(String content){
		String result = null;
		// Null input, the "error" reply, a missing "apk" object or a missing "ver" key all give
		// null; the exception is dropped silently.
		if(content != null && !content.equals("error")){
			try {	
				JSONObject jsonObject = new JSONObject(content);
				JSONObject apkObject = jsonObject.getJSONObject("apk");
				result = apkObject.getString("ver");
			} catch (Exception e) {
			}
		}
		return result;
	}

	//读取JSON中指定键的字符串
	public static String getJsonString(String content, String key){
		String result = null;
		if(content != null && !content.equals("error")){
			try {
				// getString throws when the key is absent. That is printed, and null is returned.
				result = new JSONObject(content).getString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	//获取版本号的数值
	public static long versionToNumber(String content){
		// Each dotted segment is weighted 100 times the next, so "1.2.3" gives (1*100+2)*100+3 =
		// 10203. Ordering holds only while later segments stay below 100. A non-numeric segment
		// counts as 0, so "1.a" gives 100, and null or "" gives 0.
		long result = 0;
		if(content != null && !content.equals("")){
			try{
				if(content.contains(".")){
					int end = content.lastIndexOf(".");
					long first = AppDataHelper.versionToNumber(content.substring(0, end));
					first = first * 100;
					long second = AppDataHelper.versionToNumber(content.substring(end + 1));
					result = first + second;
				}else{
					result = Long.valueOf(content);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

	//单独获取游戏信息
 	public static NavInfo fetchGameInfo(int index){
		NavInfo returnItem = null;
		try {
		     String url = "http://games.host-one.example/findGameById?id=" + index;
			 // A blocking network call, so on Android this must run off the main thread.
			 String reString = HttpUtil.httpGet(url);
			 // Null, "error", or any missing or wrongly typed field (the get calls throw) all end
			 // in a null result, never a partly filled NavInfo.
			 if ((reString != null) && !reString.equals("error")) { 
	               JSONObject jsonObject = new JSONObject(reString);
	               JSONObject navObject = jsonObject.getJSONObject("game");
	               returnItem = new NavInfo();
	               returnItem.setGameId(index);
	               returnItem.setTitle(navObject.getString("name"));
	               returnItem.setPackageName(navObject.getString("packagename"));
	               returnItem.setAppStar(navObject.getInt("appstar"));
	               returnItem.setApkSize(navObject.getInt("apksize"));
	               returnItem.setDownCount(navObject.getInt("downcount"));
	               returnItem.setDownUrl(navObject.getString("downurl"));
	               returnItem.setIconUrl(navObject.getString("iconurl"));
	               returnItem.setVersionName(navObject.getString("version"));
	               returnItem.setImageList(navObject.getString("imglist"));
	               returnItem.setRtype(navObject.getInt("rtype"));
	               returnItem.setAppDesc(navObject.getString("appdesc"));
	               returnItem.setMd5Code(navObject.getString("md5code"));
	               // Every item built here gets the fixed name "ninecell".
	               returnItem.setName("ninecell");
			 }
		} catch (Exception e1) {
			e1.printStackTrace();
			returnItem = null;
		}
 	   return returnItem;
	}

 	//获取默认值
 	public static String loadLinksForLang(Context context,String lang){
 	    String result = null;
        // Both this method and readLinks use the "file_exist" preferences.
        SharedPreferences share = context.getSharedPreferences("file_exist",Context.MODE_PRIVATE);
        String langLocal = share.getString("lang", "");
        // The saved file is read only when the stored language equals the one asked for, so after
        // a language change the asset defaults are used.
        if((langLocal!=null)&&(langLocal.equals(lang))){
 	       result = readLinks(context);//获取默认导航菜单
        }
       //读取失败，设置内置默认菜单
       if((result == null)||(result.equals(""))){
    	   // lang must be non-null here. "CN" selects defaultdata.ini, and any other value selects
    	   // englishdata.ini.
    	   if(lang.equals("CN")){
    		  result = readAssetText(context,"defaultdata.ini");
    	   }else{
    		  result = readAssetText(context,"englishdata.ini");
    	   }
    	   //内部配置失败
    	   if((result==null)||(result.equals(""))){
    		   // An empty asset read is turned into null, so callers only see null or non-empty
    		   // text.
    		   result = null;
    	   }
       }
       return result;
 	}
 	
 	//保存默认值
 	public static void saveLinks(Context context,String linksStr){
 	      String FILENAME = "links.txt";
 	      try {
			 // MODE_PRIVATE replaces the whole file, so each save overwrites the previous links.
			 OutputStream outputStream = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
	            outputStream.write(linksStr.getBytes("UTF-8"));
            /* 关闭文件 */
            outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
 	}
 	
 	//当手机文件被删除，检查初始化
 	private static String readLinks(Context context){
 		StringBuffer stringBuffer = new StringBuffer();
        	try{
                  InputStream sfis = context.openFileInput("links.txt");      
                  InputStreamReader reader = new InputStreamReader(sfis);
                  BufferedReader mReader = new BufferedReader(reader);
                  String line="";
                  // Lines are joined with no separator, so line breaks in the file are lost.
                  while((line=mReader.readLine())!=null){
                	  stringBuffer.append(line);
                  }
                  mReader.close();
                  reader.close();
                  sfis.close();
           }catch(FileNotFoundException foundExceException){
                foundExceException.printStackTrace();
           }catch(Exception e){
                e.printStackTrace();
           }
        
           String result = stringBuffer.toString();
           // An empty result, from a missing or empty file, clears "checkfile" so the app can see
           // the saved links are gone. commit writes synchronously.
           if(result.equals("")){
        	   SharedPreferences share = context.getSharedPreferences("file_exist",Context.MODE_PRIVATE);
        	   SharedPreferences.Editor editor = share.edit();
                editor.putBoolean("checkfile", false);
                editor.commit();
           }
           return result;
 	}
 	
 	//读取assets中的默认数据
 	private static String readAssetText(Context context,String fileName){
 		StringBuffer stringBuffer = new StringBuffer();
       	try{
                 // Same line joining as readLinks. A missing asset is printed and yields "".
                 InputStream sfis = context.getResources().getAssets().open(fileName);
                 InputStreamReader reader = new InputStreamReader(sfis);
                 BufferedReader mReader = new BufferedReader(reader);
                 String line="";
                 while((line=mReader.readLine())!=null){
               	    stringBuffer.append(line);
                 }
                 mReader.close();
                 reader.close();
                 sfis.close();
         }catch(IOException e){
               e.printStackTrace();
         }
          String result = stringBuffer.toString();
          if(result.equals("")){
        	   LogUtil.print("first", "read default==null");
          }
          return result;
	}
 	
 	//设备信息上报
    public static void reportDeviceInfo(Context context,String cid){
    	String androidid="";
    	String version="";
    	 // Defaults used when custom.ini cannot be read.
    	 String vid = "J99999999";
    	 String osver = Build.VERSION.SDK;
    	 String battery="";
    	 
    	 PackageManager manager = context.getPackageManager();
		 try {
			PackageInfo info = manager.getPackageInfo(
					     context.getPackageName(), 0);
			 version=info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 
    	 androidid = Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		 if (androidid==null){
			 androidid = "";
			 }
	     
		   try{
		          // custom.ini holds vid on its first line and battery on its second. If the file
		          // opens but has no first line, vid becomes null.
		          InputStream sfis = context.getResources().getAssets().open("custom.ini");
                  BufferedReader reader = new BufferedReader(new InputStreamReader(sfis));
                  vid= reader.readLine();
                  battery = reader.readLine();
                  reader.close();
                  sfis.close();
           }catch (Exception e) {
       }
		    // A missing or empty second line falls back to "1".
		    if((battery==null)||(battery.equals(""))){
		    	battery = "1";
		    }
	       // Unknown fields are passed as empty strings to the application's config.
	       SttmApplication.getInstance().getConfig().setDeviceInfo("","",cid,vid,version,androidid,"","",battery,"","",osver,"");
       }

 	public  static void startTask(Context context,String first,String second,String third){
	     // Starts a new RequestThread on each call; nothing waits for it.
	     new RequestThread(first,second,third,context).start();
	 }
 	
}
