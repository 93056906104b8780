package com.cynorel.navigaion.downutil;

import android.graphics.drawable.Drawable;

public final class AppInfo 
{
	public String label = "";
	public String detailText;
	private boolean installed = false;
	public String packageName = "";
	public String versionName = "";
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
