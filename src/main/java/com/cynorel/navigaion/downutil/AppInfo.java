package com.cynorel.navigaion.downutil;

import android.graphics.drawable.Drawable;

/**
 * Plain data holder for one app. Most string fields start as empty strings, while detailText,
 * detailUrl, filePath, itemKey, fileInfo and icon start as null.
 */
public final class AppInfo 
{
	public String label = "";
	public String detailText;
	private boolean installed = false;
	public String packageName = "";
	public String versionName = "";
	/**
	 * The version code is kept as text, so comparisons are string comparisons.
	 */
	public String versionCode = "";
	public String subtitle = "";
	public String detailUrl;
	private boolean updating = false;
	public long size = 0;
	public String bundleId = "";
	public Drawable icon;
	private boolean hidden = false;
	public boolean enabled = false;
	public String category = "";
	public String displayName = "";
	/** file name of the downloaded archive, with filePath its full path */
	public String fileName = "";
	public String apkName = "";
	public String filePath;
	public String sizeText = "";
	/** key of the list item this archive was downloaded for */
	public String itemKey;
	public String fileInfo;
	private boolean expanded = false;
	/** hidden: the archive lies in the app's files folder, not on the SD card */
	public final void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}
	/**
	 * Returns the flag stored by setHidden.
	 */
	public final boolean isInAppFilesDir()
	{
		return this.hidden;
	}
	public final boolean isExpanded()
	{
		return this.expanded;
	}
	public final void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}
    public final void setInstalled (boolean installed)
    {
	    this.installed = installed;
    }
    public final boolean getInstalled ()
    {
	    return this.installed;
    }
    public final void setUpdating (boolean updating)
    {
	    this.updating = updating;
    }
    public final boolean getUpdating ()
    {
	    return this.updating;
    }

}
