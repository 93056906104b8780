/*
 * Drives the download manager list of AppItemInfVO rows and reacts to download state changes.
 * getView binds each row and tags its widgets with a prefix plus the item key; for key 42 these
 * are "pb42", "pro_tv42", "ivStart42", "tvProgress42", "item42", "llInstall42" and "layout42".
 * onStateChanged, the click listeners and ItemImageCallback later reach the live widgets through
 * those tags via findItemView or listView.findViewWithTag, so a row that has scrolled off is
 * skipped. Each bound item gets this adapter as its listener, and the per-row listeners receive
 * the adapter and the row position.
 */
package com.cynorel.navigaion.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.AppInfo;
import com.cynorel.navigaion.downutil.DownloadBusiness;
import com.cynorel.navigaion.downutil.BitmapLoader;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.util.FormatUtil;
import com.cynorel.navigaion.view.DownloadItemHolder;
import com.cynorel.navigaion.vo.AppItemInfVO;
import com.cynorel.navigaion.vo.DownloadStateListener;

import java.util.Iterator;
import java.util.List;

public final class ListAdapter extends BaseAdapter implements View.OnClickListener, AbsListView.OnScrollListener, DownloadStateListener {

    /**
     * Raw list of AppItemInfVO; the click listeners read and change it directly by position.
     */
    List items;
    Context context;
    /**
     * Searched by tag to reach a row's widgets; ToggleClickListener also uses it to move the
     * selection.
     */
    ListView listView;
    private LayoutInflater inflater;
	
    /**
     * onStateChanged applies its updates only while this is 0.
     */
    private int mode = 0;
  
    /**
     * Created anew for each finished download in onStateChanged.
     */
    private DownloadBusiness downloadBusiness;  
    /**
     * Loads row icons, using the item description as the load key.
     */
    private BitmapLoader downloadManager;

    public ListAdapter(Context context, List items, ListView listView) {
        super();
        this.items = items;
        this.context = context;
        this.listView = listView;

        this.inflater = LayoutInflater.from(context);
        downloadManager = new BitmapLoader(context);
    }
    
    /**
     * Looks up a widget by the tag type+id; "pb" with "42" gives "pb42". Returns null for a null
     * or empty id, with no list view, or when no attached row has that tag, so callers must check
     * for null.
     */
    final View findItemView(String type,String id){
    	View result = null;
    	if(!TextUtils.isEmpty(id)&&listView!=null){
    		result = listView.findViewWithTag(type+id);
    	}
    	return result;
    }
    
    /**
     * Linear scan of items by key that returns the first match, or null if none matches. id must
     * be non-null because equals is called on it.
     */
    public final AppItemInfVO findItem(String id) {
		for(Iterator iter = items.iterator();iter.hasNext();){
			AppItemInfVO current = (AppItemInfVO) iter.next();
			if(id.equals(current.getKey())) return current;
		}
		return null;
	}
	

    @Override
    public final void onStateChanged(String from, AppItemInfVO downloadInfo, String state) {
        if(mode == 0){
            //处理进度条
            ProgressBar progress = (ProgressBar) findItemView("pb",from);
            TextView proTv = (TextView) findItemView("pro_tv",from);
            if(progress!=null){
                progress.setProgress(downloadInfo.status.progress);
            }
            if(proTv!=null){
                // Shows bytes downloaded over total size, each formatted by FormatUtil.
                proTv.setText(FormatUtil.formatSize(String.valueOf(downloadInfo.status.downloadedSize))+"/"+FormatUtil.formatSize(String.valueOf(downloadInfo.getSize())));
            }
            //处理下载状态
            TextView tvStart = (TextView) findItemView("tvProgress",from);
            ImageView ivStart = (ImageView) findItemView("ivStart",from);
            // Maps the item's current status state to the button icon and label; a state outside
            // the four listed gets the download-state icon with the wait label.
            if(tvStart!=null){
                if(downloadInfo.status.state.equals("wait")){
                    ivStart.setImageDrawable(context.getResources().getDrawable(R.drawable.down_manager_item_wait_state));
                    tvStart.setText(context.getResources().getString(R.string.wait_down));
                }else if(downloadInfo.status.state.equals("start")){
                    ivStart.setImageDrawable(context.getResources().getDrawable(R.drawable.down_manager_item_pause));
                    tvStart.setText(context.getResources().getString(R.string.pause_down));
                }else if(downloadInfo.status.state.equals("pause")){
                    ivStart.setImageDrawable(context.getResources().getDrawable(R.drawable.down_manager_item_downstate));
                    tvStart.setText(context.getResources().getString(R.string.down_continue));
                }else if(downloadInfo.status.state.equals("finish")){
                    ivStart.setImageDrawable(context.getResources().getDrawable(R.drawable.install_state));
                    tvStart.setText(context.getResources().getString(R.string.install_down));
                }else{
                    ivStart.setImageDrawable(context.getResources().getDrawable(R.drawable.down_manager_item_downstate));
                    tvStart.setText(context.getResources().getString(R.string.wait_down));
                }
            }
            
            // Completion is read from the state argument, not the item's status. On finish the
            // whole list is rebound and the download record is stored: updated when
            // DownloadBusiness already reports the key, otherwise added.
            if(state.equals("finish")){
                //通过adapter刷新整个列表
                notifyDataSetChanged();
                
                downloadBusiness = new DownloadBusiness(context);
                //下载完成后更新下载记录
                if(downloadBusiness.isDownloading(downloadInfo.getKey())){
                    downloadBusiness.updateDownload(downloadInfo);
                }else{
                    downloadBusiness.addDownload(downloadInfo);
                }
            }
        }
    }

    @Override
    public final int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated from manage_sub_download_item; recycled rows already hold
        // their DownloadItemHolder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.manage_sub_download_item, null);
            DownloadItemHolder holder = new DownloadItemHolder(convertView);
            convertView.setTag(holder);
        }

        DownloadItemHolder holder = (DownloadItemHolder) convertView.getTag();
        
        final AppItemInfVO downInfo = (AppItemInfVO) items.get(position);
        // Registers the adapter so this item's state changes reach onStateChanged.
        downInfo.addListener(this);

        holder.getItemBackground();
        TextView nameTv = holder.getFileName();
        nameTv.setText(((AppItemInfVO) items.get(position)).getAppName());
        ProgressBar pb = holder.getProgressBar();
        // Tags are rewritten on every bind because a recycled row may have shown a different key
        // before.
        pb.setTag("pb"+((AppItemInfVO) items.get(position)).getKey());
        pb.setProgress(((AppItemInfVO) items.get(position)).status.progress);
        
        TextView proTv = holder.getProgressTv();//"pro_tv"
        proTv.setTag("pro_tv"+downInfo.getKey());
        proTv.setText(FormatUtil.formatSize(String.valueOf(downInfo.status.downloadedSize))+"/"+FormatUtil.formatSize(String.valueOf(downInfo.getSize())));
        
        ImageView isStartIv = holder.getStartImage();//"ivStart"
        isStartIv.setTag("ivStart"+((AppItemInfVO) items.get(position)).getKey());
        
        LinearLayout llInstall = holder.getOperateLayout();//"llInstall"
        llInstall.setTag("llInstall"+((AppItemInfVO) items.get(position)).getKey());
        // When isHidden() is true the operate layout is shown; ToggleClickListener flips this flag
        // and sets the matching open or close icon.
        if(((AppItemInfVO) items.get(position)).isHidden()){
            llInstall.setVisibility(View.VISIBLE);
        }else{
            llInstall.setVisibility(View.GONE);
        }
        
        ImageView ivOpenOrClose = holder.getItemImage();//"item"
        if(downInfo.isHidden()){
            ivOpenOrClose.setImageResource(R.drawable.down_manager_item_close_iv);
        }else{
            ivOpenOrClose.setImageResource(R.drawable.down_manager_item_open_iv);
        }
        ivOpenOrClose.setTag("item"+downInfo.getKey());
        
        ImageView reDownImage = holder.getReDownImage();
        // Listeners are built on each bind so they carry this row's current position, not the one
        // from its previous use.
        reDownImage.setOnClickListener(new ResetClickListener(this, position)); //清楚下载信息
        
        ImageView delete = holder.getCancelImage();
        delete.setOnClickListener(new RemoveClickListener(this, position)); //删除下载
	  
        ImageView icon = holder.getIcon(); //下载图标
        // With no description, the icon comes from a matching installed app, else the default
        // one. The URL tag of a recycled view is cleared so a late bitmap is not drawn here.
        if(((AppItemInfVO) items.get(position)).getDescription()==null||"".equals(((AppItemInfVO) items.get(position)).getDescription())){
            icon.setTag(null);
            icon.setImageResource(R.drawable.ic_launcher); // 默认图片
            Iterator<AppInfo> iter = MarketSources.getInstance(context).installedApps.iterator();
            while (iter.hasNext()) {
                AppInfo app = iter.next();
                if (((AppItemInfVO) items.get(position)).getPackageName().equals(app.packageName)) {
                    icon.setImageDrawable(app.icon);
                    break;
                }
            }
        } else {
            // The tag is the same string passed as the load key, so ItemImageCallback can find
            // this icon with findViewWithTag.
            icon.setTag(((AppItemInfVO) items.get(position)).getDescription());
            // A bitmap returned at once is shown now; otherwise the default icon stays until the
            // callback finds the tagged view.
            Bitmap bitmap = downloadManager.loadAsync(((AppItemInfVO) items.get(position)).getDescription(), new ItemImageCallback(this));
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            } else {
                icon.setImageResource(R.drawable.ic_launcher); // 默认图片
            }
        }

        TextView tvStart = holder.getProgressText();
        tvStart.setTag("tvProgress"+((AppItemInfVO) items.get(position)).getKey());
        AppItemInfVO item = ((AppItemInfVO) items.get(position));
        // Picks the button label and icon from the status state: pause gives continue; start or
        // progres gives pause; update, remove or any other state gives download; install gives
        // play; wait gives wait; finish gives install.
        final String s = item.status.state;
		if("pause".equals(s)){//暂停状态
			tvStart.setText(R.string.down_continue);
			isStartIv.setImageDrawable(context.getResources().getDrawable(R.drawable.down_manager_item_downstate));
		}
		else if("start".equals(s)||"progres".equals(s)){//下载中状态
			tvStart.setText(R.string.pause_down);
			isStartIv.setImageDrawable(context.getResources().getDrawable(R.drawable.down_manager_item_pause));
		}
		else if("update".equals(s)){
			tvStart.setText(R.string.download);
			isStartIv.setImageDrawable(context.getResources().getDrawable(R.drawable.down_manager_item_downstate));
		}
		else if ("remove".equals(s)) {
			tvStart.setText(R.string.download);
			isStartIv.setImageDrawable(context.getResources().getDrawable(R.drawable.down_manager_item_downstate));
		}else if("install".equals(s)){
			tvStart.setText(R.string.play_down);
			isStartIv.setImageDrawable(context.getResources().getDrawable(R.drawable.install_state));
		}
		else if("wait".equals(s)){
			isStartIv.setImageDrawable(context.getResources().getDrawable(R.drawable.down_manager_item_wait_state));
			tvStart.setText(R.string.wait_down);
		}else if ("finish".equals(s)) {
			tvStart.setText(R.string.install_down);
			// Sets the stored progress of a finished item to 100.
			item.status.progress = 100;
			isStartIv.setImageDrawable(context.getResources().getDrawable(R.drawable.install_state));
		}else{
			tvStart.setText(R.string.download);
			isStartIv.setImageDrawable(context.getResources().getDrawable(R.drawable.down_manager_item_downstate));
		}
		
		LinearLayout layout = holder.getLayout();
		layout.setTag("layout"+item.getKey());
		// The "layout"+key tag lets PlayPauseClickListener recover the key without a position.
		layout.setOnClickListener(new PlayPauseClickListener(this));
		
		LinearLayout leftLayout = holder.getLeftLayout();
		// Clicking the left part toggles the operate panel for this position.
		leftLayout.setOnClickListener(new ToggleClickListener(this, position));
        return convertView;
    }

    @Override
    public final void onClick(View v) {

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }

}
