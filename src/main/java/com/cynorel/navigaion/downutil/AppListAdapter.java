/*
 * Shows a paged list of app items, each row with a download button whose image and label follow
 * the item's download state. Tapping the button area starts, resumes, pauses, installs or launches
 * the app, and tapping the row opens a detail screen. Scrolling near the end asks MarketSources
 * for the next page, and onResult adds the reply to items. viewKeys links each row view to the key
 * of the item it shows, so a state callback can find the row and post a ProgressUpdater through
 * handler. pageNumber, loading and reachedEnd are shared between onScroll and onResult so that
 * only one page request is out at a time.
 */
package com.cynorel.navigaion.downutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.SttmFristActivity;
import com.cynorel.navigaion.activity.SttmGameDescrible;
import com.cynorel.navigaion.util.FormatUtil;
import com.cynorel.navigaion.view.RemoteImageView;
import com.cynorel.navigaion.view.StarImage;
import com.cynorel.navigaion.vo.AppItemInfVO;
import com.cynorel.navigaion.vo.DownloadStateListener;
import com.cynorel.navigaion.vo.NavText;
import com.cynorel.navigaion.vo.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AppListAdapter extends BaseAdapter
  implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, UrlCallback, DownloadStateListener
{
  /**
   * Created in the constructor as a CallbackHandler; onStateChanged posts its row updates through
   * it instead of changing widgets directly.
   */
  Handler handler;
  private Context context;
  private LayoutInflater inflater;
  private List items;
  private BitmapLoader imageLoader;
  /**
   * A value of 0 turns paging off in onScroll; any other value is passed on to requestUrl with
   * each page request.
   */
  private int listType;
  /**
   * Number of the next page to request, starting at 1; onScroll raises it as each request goes out
   * and onResult lowers it again when a reply fails.
   */
  private int pageNumber = 1;
  private ListView listView;
  private int scrollState = 0;
  /**
   * Row view to item key, filled by getView; a recycled view is put again with its new key,
   * replacing the old one, so a view maps to at most one key.
   */
  Map viewKeys = new HashMap();
  private Activity activity;
  public String pageUrl;
  /**
   * Request URL to request type; onScroll stores 3 for page requests, and onResult expects
   * result.message to be one of these keys.
   */
  private Map requestTypes = new HashMap();
  private List bitmaps = new ArrayList();
  /**
   * reachedEnd stops paging once a short or empty page arrives; loading blocks a second request
   * while one is still pending.
   */
  boolean reachedEnd = false; boolean loading = false;

  /**
   * Registers itself as the list's item-click and scroll listener, so row taps and paging work
   * with no further setup; listView must be non-null here.
   */
  public AppListAdapter(Context context, List items, int listType, ListView listView, Activity activity) {
    this.items = items;
    this.context = context;
    this.imageLoader = new BitmapLoader(this.context);
    this.activity = activity;
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.listType = listType;
    this.listView = listView;
    this.listView.setOnItemClickListener(this);
    this.listView.setOnScrollListener(this);
    this.handler = new CallbackHandler(this);
  }

  // Picks the button image and label for the item's download state and progress.
  void updateDownloadButton(AppItemInfVO item, TextView progressText, ProgressBar progressBar)
  {
    // The state string picks a branch; a null state matches none of the equals checks and falls to
    // the final else.
    String state = item.status.state;
    Resources resources = this.context.getResources();
    if ("nomal".equals(state)) {
      Drawable drawable = resources.getDrawable(R.drawable.down_btn_0);
      progressBar.setProgressDrawable(drawable);
      progressBar.setBackgroundDrawable(drawable);
      progressText.setText(R.string.download);
    } else if ("pause".equals(state)) {
      progressText.setText(R.string.down_continue);
      // This is the bar's progress from the previous call, set at the end of this method, so the
      // image is picked from that older value; e.g. 10 falls in 9–16 and shows pause_btn_2.
      int progress = progressBar.getProgress();
      if ((progress >= 0) && (progress <= 8)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.pause_btn_1));
        progressBar.setBackgroundResource(R.drawable.pause_btn_1);
      } else if ((progress >= 9) && (progress <= 16)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.pause_btn_2));
        progressBar.setBackgroundResource(R.drawable.pause_btn_2);
      } else if ((progress >= 17) && (progress <= 24)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.pause_btn_3));
        progressBar.setBackgroundResource(R.drawable.pause_btn_3);
      } else if ((progress >= 25) && (progress <= 32)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.pause_btn_4));
        progressBar.setBackgroundResource(R.drawable.pause_btn_4);
      } else if ((progress >= 33) && (progress <= 40)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.pause_btn_5));
        progressBar.setBackgroundResource(R.drawable.pause_btn_5);
      } else if ((progress >= 41) && (progress <= 48)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.pause_btn_6));
        progressBar.setBackgroundResource(R.drawable.pause_btn_6);
      } else if ((progress >= 49) && (progress <= 56)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.pause_btn_7));
        progressBar.setBackgroundResource(R.drawable.pause_btn_7);
      } else if ((progress >= 57) && (progress <= 64)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.pause_btn_8));
        progressBar.setBackgroundResource(R.drawable.pause_btn_8);
      } else if ((progress >= 65) && (progress <= 72)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.pause_btn_9));
        progressBar.setBackgroundResource(R.drawable.pause_btn_9);
      } else if ((progress >= 73) && (progress <= 80)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.pause_btn_10));
        progressBar.setBackgroundResource(R.drawable.pause_btn_10);
      } else if ((progress >= 81) && (progress <= 88)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.pause_btn_11));
        progressBar.setBackgroundResource(R.drawable.pause_btn_11);
      } else if ((progress >= 89) && (progress <= 100)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.pause_btn_12));
        progressBar.setBackgroundResource(R.drawable.pause_btn_12);
      }
    } else if ("start".equals(state)) {
      // The label shows item.status.progress, but the image bucket uses the bar's earlier value;
      // e.g. 50 falls in 49–56 and shows down_btn_8, and a value outside 0–100 matches no branch
      // and leaves the image as it was.
      int progress = progressBar.getProgress();
      progressText.setText(item.status.progress + "%");
      if ((progress >= 0) && (progress <= 8)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_2));
        progressBar.setBackgroundResource(R.drawable.down_btn_2);
      } else if ((progress >= 9) && (progress <= 16)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_3));
        progressBar.setBackgroundResource(R.drawable.down_btn_3);
      } else if ((progress >= 17) && (progress <= 24)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_4));
        progressBar.setBackgroundResource(R.drawable.down_btn_4);
      } else if ((progress >= 25) && (progress <= 32)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_5));
        progressBar.setBackgroundResource(R.drawable.down_btn_5);
      } else if ((progress >= 33) && (progress <= 40)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_6));
        progressBar.setBackgroundResource(R.drawable.down_btn_6);
      } else if ((progress >= 41) && (progress <= 48)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_7));
        progressBar.setBackgroundResource(R.drawable.down_btn_7);
      } else if ((progress >= 49) && (progress <= 56)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_8));
        progressBar.setBackgroundResource(R.drawable.down_btn_8);
      } else if ((progress >= 57) && (progress <= 64)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_9));
        progressBar.setBackgroundResource(R.drawable.down_btn_9);
      } else if ((progress >= 65) && (progress <= 72)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_10));
        progressBar.setBackgroundResource(R.drawable.down_btn_10);
      } else if ((progress >= 73) && (progress <= 80)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_11));
        progressBar.setBackgroundResource(R.drawable.down_btn_11);
      } else if ((progress >= 81) && (progress <= 88)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_12));
        progressBar.setBackgroundResource(R.drawable.down_btn_12);
      } else if ((progress >= 89) && (progress <= 100)) {
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_13));
        progressBar.setBackgroundResource(R.drawable.down_btn_13);
      }
    } else if ("update".equals(state)) {
      progressText.setText(this.context.getResources().getString(R.string.btn_updatever));
      progressBar.setProgressDrawable(resources.getDrawable(R.drawable.update_btn));
      progressBar.setBackgroundResource(R.drawable.update_btn);
    } else if ("remove".equals(state)) {
      // A removed item that is still installed gets the update look; otherwise it returns to the
      // plain download look.
      if (item.installed) {
        progressText.setText(this.context.getResources().getString(R.string.btn_updatever));
        progressText.setText(this.context.getResources().getString(R.string.btn_updatever));
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.update_btn));
        progressBar.setBackgroundResource(R.drawable.update_btn);
      } else {
        progressText.setText(R.string.download);
        progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_0));
        progressBar.setBackgroundResource(R.drawable.down_btn_0); } 
    }
    else if ("install".equals(state)) {
      progressText.setText(R.string.play_down);
      progressBar.setProgressDrawable(resources.getDrawable(R.drawable.installed_icon));
      progressBar.setBackgroundResource(R.drawable.installed_icon);
    } else if ("wait".equals(state)) {
      progressText.setText(R.string.wait_down);
      progressBar.setProgressDrawable(resources.getDrawable(R.drawable.wait_icon));
      progressBar.setBackgroundResource(R.drawable.wait_icon);
    } else {
      // Any state not listed above lands here, "finish" included; the check below then replaces
      // this look for "finish".
      progressBar.setProgressDrawable(resources.getDrawable(R.drawable.down_btn_0));
      progressBar.setBackgroundResource(R.drawable.down_btn_0);
      progressText.setText(R.string.download);
    }
    // Applied after the branches, so the next call's bucket lookup reads this value.
    progressBar.setProgress(item.status.progress);
    // "finish" also forces the stored progress to 100, so later calls see a full bar whatever the
    // download reported.
    if ("finish".equals(state)) {
      item.status.progress = 100;
      progressBar.setProgress(100);
      progressText.setText(R.string.install_down);
      progressBar.setProgressDrawable(resources.getDrawable(R.drawable.install_icon));
      progressBar.setBackgroundResource(R.drawable.install_icon);
    }
  }

  /**
   * Clears the loader's cache, then recycles each bitmap in bitmaps that isn't recycled yet and
   * empties the list; recycled bitmaps can't be drawn again, so this belongs after the rows stop
   * showing them.
   */
  public final void releaseBitmaps() {
    this.imageLoader.clearCache();
    Iterator iterator = this.bitmaps.iterator();
    while (iterator.hasNext()) {
      Bitmap bitmap = (Bitmap)iterator.next();
      if (!bitmap.isRecycled())
        bitmap.recycle();
    }
    this.bitmaps.clear();
  }

  @Override
  public final void onResult(DownloadResult result)
  {
    // A failed page (null result or data) clears loading and steps the page number back, so the
    // next scroll to the end asks for that page again.
    if ((result == null) || (result.data == null))
    {
      --this.pageNumber;
      this.loading = false;
      return;
    }
    // The message is the request URL that onScroll registered in requestTypes, which tells a page
    // reply from other replies.
    String requestKey = result.message;
    if (((Integer)this.requestTypes.get(requestKey)).intValue() == 3)
    {
      // next page of the app list
      ArrayList adList = (ArrayList)result.data;
      
      if(adList==null){return;};
      
      if (adList.size() > 0) {
    	 // When the first item's icon URL is "0" the page is not added to items, but its size
    	 // still decides reachedEnd below.
    	 String flag = ((AppItemInfVO)( (List)result.data).get(0)).getIconUrl();
    	 if (!"0".equals(flag)) {
			this.items.addAll(adList);
		}
        // A page shorter than ApkInstaller.pageSize is taken as the last; e.g. 7 items against a
        // page size of 20 sets reachedEnd, and 20 items leave paging on.
        if (adList.size() < ApkInstaller.pageSize)
          this.reachedEnd = true;
      }
      else {
        this.reachedEnd = true;
      }
      // Rows are refreshed before loading is cleared, so the next onScroll works with the longer
      // list.
      notifyDataSetChanged();
      this.loading = false;
    }
    else
    {
      ArrayList textList = (ArrayList)result.data;
      if (textList.size() > 0) {
        String text = ((NavText)textList.get(0)).text;
        if (!text.equals("1"))
          text.equals("2");
      }
    }
  }

  @Override
  public final void onStateChanged(Object requestKey)
  {
    if (requestKey != null)
    {
      String key = (String)requestKey;
      ((Integer)this.requestTypes.get(key)).intValue();
    }
  }

  @Override
  public final void onStateChanged(String key, AppItemInfVO item, String extra)
  {
    // Searches viewKeys one entry at a time for the first view bound to key; if no row on screen
    // shows that item, nothing is posted.
    View itemView = null;
    if ((!TextUtils.isEmpty(key)) && (this.viewKeys.size() != 0))
    {
      Iterator iterator = this.viewKeys.keySet().iterator();
      while (iterator.hasNext())
      {
        View candidate = (View)iterator.next();
        if (((String)this.viewKeys.get(candidate)).equals(key))
        {
          itemView = candidate;
          break;
        }
      }
    }
    if (itemView != null)
    {
      TextView progressText = (TextView)itemView.findViewById(R.id.progress_number);
      ProgressBar progressBar = (ProgressBar)itemView.findViewById(R.id.down_state);
      // The widgets are not touched here; ProgressUpdater applies the item's state to them later,
      // when handler runs it.
      this.handler.post(new ProgressUpdater(this, item, progressText, progressBar));
    }
  }

  @Override
  public final int getCount() { if (this.items != null){
	  
	  return this.items.size();
  }else{
     return 0;
  
  }
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The position doubles as the id, so ids change when items are inserted earlier in the list.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    AppItemInfVO item = (AppItemInfVO)this.items.get(position);
    // An item whose getTotalSize() is 1 gets a fresh, empty TextView instead of a row.
    if (item.getTotalSize() == 1)
    {
      return new TextView(this.context);
    }
    ViewHolder holder;
    // A TextView handed back for reuse is one of those empty views and has no ViewHolder, so a
    // real row is inflated and its holder stored as the tag.
    if ((convertView == null) || ((convertView instanceof TextView)))
    {
        convertView = this.inflater.inflate(R.layout.applistitem, null);
        holder = new ViewHolder(this);
        holder.nameView = ((TextView)convertView.findViewById(R.id.appname));
        holder.sizeView = ((TextView)convertView.findViewById(R.id.s_size));
        holder.progressBar = ((ProgressBar)convertView.findViewById(R.id.down_state));
        holder.container = ((LinearLayout)convertView.findViewById(R.id.left_layout));
        holder.statusView = ((TextView)convertView.findViewById(R.id.progress_number));
        holder.iconView = ((RemoteImageView)convertView.findViewById(R.id.soft_icon));
        holder.starView = ((StarImage)convertView.findViewById(R.id.rating_img));
        holder.ratingView = ((TextView)convertView.findViewById(R.id.count_down));
        convertView.setTag(holder);
   	 }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    // Registers the adapter as the item's listener each time the item is bound to a row.
    item.addListener(this);
    updateDownloadButton(item, holder.statusView, holder.progressBar);
    int n = item.getSortOrder();
    holder.starView.setStarLevel(n);
    holder.iconView.setTag(item.getDescription());
    // The container's tag carries the item key, which onClick uses to find the item again.
    holder.container.setTag(item.getKey());
    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
    holder.nameView.setText(item.getAppName());
    holder.sizeView.setText(FormatUtil.formatSize(item.getSize()));
    holder.ratingView.setText(FormatUtil.formatCount(this.context, item.getSpeed()));
    // Records which item this view now shows, so state callbacks for that key reach this row.
    this.viewKeys.put(convertView, item.getKey());
    holder.container.setOnClickListener(this);
    Bitmap bitmap = null;
    // The default icon is set first, so a recycled row never keeps the previous item's image.
    holder.iconView.setImageResource(R.drawable.app_default1);

    if (!"".equals(item.getDescription()))
    {
      holder.iconView.setTag(item.getDescription());
      // loadAsync returns a bitmap at once when it has one; a null return leaves the default icon
      // in place here.
      bitmap = this.imageLoader.loadAsync(item.getDescription(), new ImageLoadCallback(this));

      if (bitmap != null)
      {
        holder.iconView.setImageBitmap(bitmap);
      }
    }
    return convertView;
  }

  @Override
  public final void onClick(View view)
  {
    // Only the left_layout container reacts; its tag holds the item key that getView set.
    switch (view.getId())
    {
    case R.id.left_layout:
      String key = (String)view.getTag();
      if (key != null){
    	  // Walks items for the first entry with a matching key; item stays null when none
    	  // matches.
    	  AppItemInfVO item;Iterator iterator = items.iterator();
      while (true)
        {
          if (!iterator.hasNext())
          {
            item = null;
            break;
          }
          AppItemInfVO candidate = (AppItemInfVO)iterator.next();

          if (key.equals(candidate.getKey()))
          {
            item = candidate;
            break;
          }
        }
		String state = item.status.getState();
		// An empty, nomal, update or remove state starts a download, and pause or wait resumes it;
		// both need a network connection, otherwise a short toast is shown instead.
		if(TextUtils.isEmpty(state) || "nomal".equals(state) || "update".equals(state) || "remove".equals(state)){
			  if(!NetworkUtils.isNetworkAvailable(context)){
	        		Toast.makeText(this.context, this.context.getResources().getString(R.string.no_webnet), Toast.LENGTH_SHORT).show();
	        	}else{
	        		item.download(this.activity);
	        	}
		}else if("pause".equals(state) || "wait".equals(state)){
			 if(!NetworkUtils.isNetworkAvailable(context)){
	        		Toast.makeText(this.context, this.context.getResources().getString(R.string.no_webnet), Toast.LENGTH_SHORT).show();
	        	}else{
	        		item.download(this.activity);
	        	}
		}else if("start".equals(state)){
			// A running download is paused by a second tap.
			item.pauseDownload(this.context);
		}else if("finish".equals(state)){
				// A finished download is opened as an APK with the package-archive type; if the
				// file at status.filePath is gone, the download record is removed instead.
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				File apkFile = new File(item.status.filePath);
				if (!apkFile.exists()){
					// enabled is false only while removeDownload runs and is set back to true
					// afterwards.
					item.enabled=false;
					item.removeDownload(this.context);
					item.enabled=true;
					return;
				}
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				this.context.startActivity(intent);
		}else if("install".equals(state)){
				try {
					// An installed-state item whose package is gone (the lookup returns null or
					// throws) has its record removed instead of being launched.
					if (this.context.getPackageManager()
							.getPackageInfo(item.getPackageName(), PackageManager.GET_GIDS) == null) {
						item.enabled=false;
						item.removeDownload(this.context);
						item.enabled=true;
						// break leaves the switch, so the launch below is skipped.
						break;
					}
				} catch (PackageManager.NameNotFoundException e) {
					item.enabled=false;
					item.removeDownload(this.context);
					item.enabled=true;
					break;
				}
			  try {
				// Starts the package's launch activity in a new task.
				Intent launchIntent = this.context.getPackageManager()
						.getLaunchIntentForPackage(item.getPackageName());
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(launchIntent);
			} catch (Exception e) {
				// launch failures are ignored
			}
		}
    }
      break;
    default:
      break;
    }
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
	  AppItemInfVO item=null;
	    ListView listView = (ListView)parent;
	    // With a header row, positions shift by one; e.g. with 3 items, positions 1–3 map to items
	    // 0–2, position 0 also maps to item 0, and position 4 returns.
	    if (listView.getHeaderViewsCount() != 0) {
	      if (position - 1 == this.items.size())
	        return;
	      if (position - 1 < 0)
	        item = (AppItemInfVO)this.items.get(0);
	      else
	        item = (AppItemInfVO)this.items.get(position - 1); 
	    }
	    else {
	      // Without a header, a position equal to the item count is past the last item and is
	      // ignored.
	      if (position == this.items.size())
	        return; 
	      item = (AppItemInfVO)this.items.get(position);
	    } 
	    // The empty rows that getView draws for getTotalSize() == 1 don't open a detail screen.
	    if (item.getTotalSize() == 1)
	      return;

	    // Opens SttmGameDescrible for the tapped item, passing its key as id and
	    // SttmFristActivity.returnMarket as activity.
	    Intent intent = new Intent(this.context, SttmGameDescrible.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.putExtra("id", item.getKey());
	    intent.putExtra("activity", SttmFristActivity.returnMarket);
	      context.startActivity(intent);
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if ((this.listType == 0) || (this.pageUrl == null))
    {
      return;
    }
    // near the end of the list: request the next page
    if ((firstVisibleItem > 0) && (((firstVisibleItem + visibleItemCount == totalItemCount) || (firstVisibleItem + visibleItemCount == totalItemCount - 1))) && (!this.reachedEnd) && (!this.loading))
    {
      // Reached when the list has scrolled past its first row and the last visible row is the
      // final one or the one before it, with no request pending and the end not yet reached; e.g.
      // first 10 with 8 visible matches a total of 18 or 19.
      if (this.listView == null)
        this.listView = ((ListView)view);
      // Strips any existing pno parameter and appends the current page; e.g. "list?a=1&pno=2" with
      // pageNumber 3 becomes "list?a=1&pno=3".
      this.pageUrl = this.pageUrl.replaceAll("[&?]pno=\\d*", "");
      this.pageUrl = this.pageUrl + "&pno=" + this.pageNumber;
      // Registered before the request so onResult can identify the reply as a page.
      this.requestTypes.put(this.pageUrl, Integer.valueOf(3));
      MarketSources.getInstance(this.context).requestUrl(this.pageUrl, this, this.listType);
      // Raised as soon as the request is sent, and lowered again by onResult if the reply fails.
      ++this.pageNumber;
      this.loading = true;
    }
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int state)
  {
    this.scrollState = state;
  }
}
