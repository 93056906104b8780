/*
 * Handler that drives the type list display by message code. Codes 100 and 101 hide the loading
 * layout and show a no-data toast. Code 1 builds the adapter and requests a page of apps for the
 * current type, and code 2 swaps the loading layout for the list. Other codes are ignored.
 */
package com.cynorel.navigaion.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.AppListAdapter;

/**
 * 数据加载完成，显示列表
 */
final class TypeListHandler extends Handler {
final TypeListActivity activity;

TypeListHandler(TypeListActivity activity){
	this.activity = activity;
}

public final void handleMessage(Message paramMessage)
{
   super.handleMessage(paramMessage);
   switch (paramMessage.what)
   {
   case 100:
   case 101:
      activity.loadLayout.setVisibility(View.GONE);
      Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
     break;
   case 1:
     activity.items = activity.downloadManager.ignoredApps;
     // The adapter is built over the items list taken from downloadManager.ignoredApps, with type
     // 7 passed to both the adapter and the requests.
     activity.downloadHelper = new AppListAdapter(activity.getApplicationContext(), activity.items, 7, activity.listView,activity);
     activity.listView.setAdapter(activity.downloadHelper);
     // The page number is loadedCount, and the tab manager's query parameters are appended after
     // it.
     String url = (new StringBuilder("http://downloads.host-two.example/findappbytype?typeid=")).append(activity.typeId).append("&pno=").append(activity.loadedCount).append(activity.tabManager.buildQueryParams(activity.getApplicationContext())).toString();
     activity.downloadManager.requestUrl(url, activity.downloadManager.retryHolder,7);
     // The retry holder's status picks the next step. null requests again and binds the adapter.
     // "State" only binds. "End" only refreshes the list. Any other status does nothing more.
     String s = activity.downloadManager.retryHolder.getStatus();
     if(s==null){
         activity.downloadManager.requestUrl(url, activity.downloadManager.retryHolder,7); 	       
         activity.downloadManager.retryHolder.bind(activity.downloadHelper, activity.listView, 7,null,this);
     }else{
    	if(s.equals("State")){
              activity.downloadManager.retryHolder.bind(activity.downloadHelper, activity.listView, 7,null,this);
    	}else if(s.equals("End")){
    	   activity.downloadHelper.notifyDataSetChanged();
    	}
     }
    break;
   case 2:
	 activity.loadLayout.setVisibility(View.GONE);
     activity.listView.setVisibility(View.VISIBLE);
    break;
   }
 }
}
