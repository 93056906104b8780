/*
 * An unbound service that, when created, moves itself to the foreground with a notification.
 * Tapping the notification opens SttmFristActivity.
 */
package com.cynorel.navigaion.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.SttmFristActivity;

public class NotificationServices extends Service {
	
	/** 上下文对象 */
	Context serviceContext;
	
	public NotificationServices(){
		serviceContext = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}
	
	@Override
	public void onCreate() {
		Notification notification = new Notification(R.drawable.notify, "", System.currentTimeMillis());
		Intent notificationIntent = new Intent(this, SttmFristActivity.class);
		// Request code 0 and flags 0; each call returns a PendingIntent for the same activity.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(this, serviceContext.getResources().getString(R.string.app_name), 
				serviceContext.getResources().getString(R.string.website_running), pendingIntent);
		// startForeground needs a non-zero id; the notification stays shown while the service
		// remains in the foreground.
		startForeground(19891024, notification);
		
		super.onCreate();
	}
}
