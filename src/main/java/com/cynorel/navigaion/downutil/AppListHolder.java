/*
 * Receives the parsed item list of a URL request and spreads it into the owner's queues according
 * to the list type given to bind. It then sends a code to the bound handler and refreshes the
 * bound adapters. bind should come before the request: until then listType is 0, so items go to
 * pendingQueue and no handler or adapter is notified. onStateChanged runs when the request starts
 * and records the URL; onResult overwrites it with the result's message.
 */
package com.cynorel.navigaion.downutil;

import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import com.cynorel.navigaion.adapter.DownloadAdapter;
import com.cynorel.navigaion.util.LogUtil;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.util.ArrayList;

public final class AppListHolder implements UrlCallback
{
    /**
     * Set to the requested URL when a request starts and to the result's message when it ends. It
     * is handed on as the page URL of an AppListAdapter.
     */
    public String requestUrl;

    /**
     * Updated only when the result carries at least one item.
     */
    public String currentUrl;
    private android.widget.BaseAdapter listAdapter;
    private View anchorView;
    /**
     * Selects which queues of the owner receive the loaded items.
     */
    private int listType;
    /**
     * Refreshed together with the main adapter, and only when a main adapter is bound.
     */
    private DownloadAdapter secondAdapter;
    final MarketSources owner;
	private Handler handler;
    /**
     * Holds "State" while a request is running and "End" once its result has arrived.
     */
    private String status;
	/**
	 * Code sent to the handler. It is 2 for types that copy the whole list into one queue, and 3
	 * or 4 for types that split it. An unknown type leaves the previous value, starting at 0.
	 */
	private int resultCode;
    public final String getStatus() {
		return status;
	}
    public AppListHolder (MarketSources owner)
    {
        this.owner = owner;
        listAdapter = null;
        anchorView = null;
    }
    /**
     * <p>Bind list</p>
     * @param arrayAdapter 
     * @param listView 
     * @param type 
     */
    public final void bind (BaseAdapter arrayAdapter, View listView, int type,DownloadAdapter secondAdapter,Handler handler)
    {
        listAdapter = arrayAdapter;
        anchorView = listView;
        listType = type;
        this.secondAdapter = secondAdapter;
        this.handler = handler;
    }
    @Override
    @SuppressWarnings("unchecked")
    public final void onResult (DownloadResult result)
    {
        status = "End";
        requestUrl = result.message;
        // Assumes the result data is a list of items; any other non-null type makes this cast
        // throw.
        ArrayList<AppItemInfVO> newAdds = (ArrayList<AppItemInfVO> ) result.data;
        // A null or empty list skips all queues and goes straight to the 101 message below.
        if(newAdds != null && newAdds.size() != 0)
        {
        	if (result.data != null ) 
            { 
                switch (listType)
                { 
                    // Types 0, 7 and 8 append the whole list to one queue. Types 1 to 6 split by
                    // downloaded size: an item with any downloaded bytes goes to the first queue,
                    // and one with zero goes to the second. For example, type 1 with sizes [0,
                    // 512] sends the first item to activeQueue and the second to errorQueue.
                    case 0:
                     	owner.pendingQueue.addAll((ArrayList<AppItemInfVO>) result.data);
                     	resultCode = 2;
                        break;
                    case 1:
                    	for(AppItemInfVO item:(ArrayList<AppItemInfVO>) result.data){
                    		if(item.getDownloadedSize() != 0)
                    			owner.errorQueue.add(item);
                    		else
                    			owner.activeQueue.add(item);
                    	}
                        resultCode = 3;
                        break;
                    case 2:
                    	for(AppItemInfVO item:(ArrayList<AppItemInfVO>) result.data){
                    		if(item.getDownloadedSize() != 0)
                    			owner.cancelQueue.add(item);
                    		else
                    			owner.doneQueue.add(item);
                    	}
                        resultCode = 4;
                        break;
                    case 3:
                    	for(AppItemInfVO item:(ArrayList<AppItemInfVO>) result.data){
                    		if(item.getDownloadedSize() != 0)
                    			owner.scheduleQueue.add(item);
                    		else
                    			owner.skipQueue.add(item);
                    	}
                        resultCode = 3;
                        break;
                    case 4:
                    	for(AppItemInfVO item:(ArrayList<AppItemInfVO>) result.data){
                    		if(item.getDownloadedSize() != 0)
                    			owner.stalledQueue.add(item);
                    		else
                    			owner.retryQueue.add(item);
                    	}
                        resultCode = 4;
                        break;
                    case 5:
                    	for(AppItemInfVO item:(ArrayList<AppItemInfVO>) result.data){
                    		if(item.getDownloadedSize() != 0)
                    			owner.reportQueue.add(item);
                    		else
                    			owner.verifiedApps.add(item);
                    	}
                        resultCode = 3;
                        break;
                    case 6:
                    	for(AppItemInfVO item:(ArrayList<AppItemInfVO>) result.data){
                    		if(item.getDownloadedSize() != 0)
                    			owner.sharedApps.add(item);
                    		else
                    			owner.updateQueue.add(item);
                    	}
                        resultCode = 4;
                        break;
                    case 7:
                     	owner.ignoredApps.addAll((ArrayList<AppItemInfVO>) result.data);
                    	resultCode = 2;
                        break;
                    case 8:
                    	owner.recentApps.addAll((ArrayList<AppItemInfVO>) result.data);
                    	resultCode = 2;
                        break;
                    // An unknown type adds nothing but still updates currentUrl and sends the last
                    // resultCode.
                    default:
                        break;
                }
                
                currentUrl = result.message;
            }
             
            // The handler is told before the adapters redraw, so both see the queues already
            // filled.
            if(handler!=null){
				handler.sendEmptyMessage(resultCode);
            } 
            
            if (listAdapter != null) 
            {
            	// Refreshed only after the queues were filled, so the list redraws with the new
            	// items.
            	listAdapter.notifyDataSetChanged();
            	if(listAdapter instanceof AppListAdapter)
            		((AppListAdapter)listAdapter).pageUrl = requestUrl;
                if(secondAdapter != null)secondAdapter.notifyDataSetChanged();
            }
        }else{
        	if(handler!=null){
        		// 101 marks a missing or empty result. This includes a failed request, whose data
        		// is null.
        		handler.sendEmptyMessage(101);
        	}
        	}
    }
    @Override
    public final void onStateChanged (Object result)
    {
        // Called on the starting thread before the background request begins; the argument is the
        // URL string.
        status = "State";
        requestUrl = (String) result;
        LogUtil.log("MarketSources","\ufffd?\ufffd\ufffd\u83b7\u53d6Home \u7684AppList-------->" + status);
    }
}
