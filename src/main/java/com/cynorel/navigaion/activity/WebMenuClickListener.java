/*
 * Handles the web screen's menu and search buttons by view id. One menu entry bookmarks the
 * current page through bookHisManager, another opens SttmBookHisActivity, and a third adds the
 * page to the navigation grid through SttmFristActivity.addNavItem. The search button starts a
 * search, and the search type image shows the menu dialog. Both add actions use the page title and
 * currentUrl as the record's key. An empty title or URL makes an action return early, so navDialog
 * stays open.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.Options;
import com.cynorel.navigaion.model2.ServerInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 网页菜单点击监听器
 */
final class WebMenuClickListener implements View.OnClickListener
{
    final SttmWebSiteWebActivity activity;

    WebMenuClickListener(SttmWebSiteWebActivity activity){
    	this.activity = activity;
    }

     public final void onClick(View v)
     { 
       switch (v.getId())
       {
         case R.id.news_fenl1:{
          if(this.activity.currentWebView!=null){
          if(this.activity.currentWebView.getTitle()!=null)
          {
           // An empty title or URL shows a toast and returns before the dialog is dismissed.
           if(this.activity.currentWebView.getTitle().equals("")){
        	    Toast.makeText(this.activity.appContext,this.activity.appContext.getResources().getString(R.string.name_not_null),Toast.LENGTH_SHORT).show();
            return;
           }else if((this.activity.currentUrl == null)||(this.activity.currentUrl.equals("")))
           {
        	   Toast.makeText(this.activity.appContext,this.activity.appContext.getResources().getString(R.string.web_not_null),Toast.LENGTH_SHORT).show();
              return;
           }
           else
           {
             String str1 = this.activity.currentWebView.getTitle().toString();
             String str2 = this.activity.currentUrl;
            // A record that already exists is not inserted again. Types 1 and 3 only toast, type 2
            // is changed to 3 and saved, and any other type does nothing.
            if (this.activity.bookHisManager.hasNoteRecord(str1, str2))
            {
              Options localBookmark = this.activity.bookHisManager.findNoteRecord(str1, str2);
              if ((localBookmark.getUrlType() == 1) || (localBookmark.getUrlType()==3)){
            	  Toast.makeText(this.activity.appContext,this.activity.appContext.getResources().getString(R.string.have_added),Toast.LENGTH_SHORT).show();
              }else if (localBookmark.getUrlType() == 2){
            	  localBookmark.setUrlType(3);
            	  this.activity.bookHisManager.updateNoteRecord(localBookmark);
            	  Toast.makeText(this.activity.appContext,this.activity.appContext.getResources().getString(R.string.add_success),Toast.LENGTH_SHORT).show();
              }
            }else{
            	// A new record keeps the title in host and the URL in path, with type 1, sort 100
            	// and today's date as yyyy-MM-dd.
            	Options localBookmark = new Options();
                localBookmark.setHost(str1);
                localBookmark.setPath(str2);
                localBookmark.setUrlType(1);
                localBookmark.setSort(100);
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String mtime = sdf.format(date);
                localBookmark.setCreateTime(mtime);
               activity.bookHisManager.insertRecord(localBookmark);
               Toast.makeText(this.activity.appContext,this.activity.appContext.getResources().getString(R.string.add_success),Toast.LENGTH_SHORT).show();
            }
          }
          }
          }
          // Also reached when the WebView or its title is null, which closes the dialog without
          // adding anything.
          this.activity.navDialog.dismiss();
         }break;
        
         case R.id.news_fenl2:{
           // isDownloading is set before the history screen opens, and the screen gets
           // currentState 1.
           this.activity.isDownloading = true;
           Intent intent = new Intent(this.activity, SttmBookHisActivity.class);
           intent.putExtra("currentState", 1);
           this.activity.startActivity(intent);
           this.activity.navDialog.dismiss();
         }break;
         case R.id.news_fenl3:{
          // If any value is null, nothing is added and the dialog is dismissed. Empty values
          // instead return below with the dialog left open.
          if((this.activity.currentWebView!=null)&&(this.activity.currentWebView.getTitle()!=null)&&(this.activity.currentUrl!=null)){
           ServerInfo serverInfo = new ServerInfo();
           serverInfo.setAddress(this.activity.currentWebView.getTitle().toString());
           serverInfo.setBody(this.activity.currentUrl);
           if((!this.activity.currentWebView.getTitle().toString().equals(""))&&(!this.activity.currentUrl.equals("")))
           {
            // 0 toasts success, 2 toasts that the grid is full, 3 toasts that the item exists, and
            // any other result shows nothing.
            int result = SttmFristActivity.addNavItem(serverInfo);
            if(result==0){
          	  Toast.makeText(this.activity.appContext,this.activity.appContext.getResources().getString(R.string.add_success),Toast.LENGTH_SHORT).show();
            }else if(result==2){
          	  Toast.makeText(this.activity.appContext,this.activity.appContext.getResources().getString(R.string.nav_full),Toast.LENGTH_SHORT).show();
            }else if(result==3){
          	  Toast.makeText(this.activity.appContext,this.activity.appContext.getResources().getString(R.string.nav_exist),Toast.LENGTH_SHORT).show();
            }
          }else{
            return;
          }
          }
          this.activity.navDialog.dismiss();
         }break;
         case R.id.search_button:{
          this.activity.startSearch();
         }break;
         case R.id.search_type_img:{
          this.activity.navDialog.show();
         }break;
         default:break;
       }
     }
}
