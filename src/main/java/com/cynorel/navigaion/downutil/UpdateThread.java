/*
 * Runnable behind MarketSources.updateThread; run only writes a start and an end log line and
 * changes no shared state.
 */
package com.cynorel.navigaion.downutil;

import com.cynorel.navigaion.util.LogUtil;

final class UpdateThread
	implements Runnable
{
	final MarketSources marketSources;

	UpdateThread(MarketSources sources)
	{
		super();
		marketSources = sources;
	}
	@Override
	public final void run()
	{
		LogUtil.info("MarketSources","updateThread------>start");
		LogUtil.info("MarketSources", "updateThread------>end");
	}
}
