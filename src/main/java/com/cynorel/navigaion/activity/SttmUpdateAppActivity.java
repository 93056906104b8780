/*
 * Shows the app update dialog: reads the download URL and version extras and passes them to
 * UpdateManager.showUpdateDialog. Once the activity stops, it sets result code 1000 and finishes.
 */
package com.cynorel.navigaion.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.util.UpdateManager;

public class SttmUpdateAppActivity extends Activity {

	private UpdateManager um;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		um = new UpdateManager(this);

		Bundle extras = getIntent().getExtras();
		String download_version_url = extras
				.getString("download_version_url");
		String download_version = extras
				.getString("download_version");

		um.showUpdateDialog(download_version_url,
				download_version);

	}

	@Override
	public void onStop() {
		// Runs on every stop, so leaving the screen in any way ends it with result 1000.
		setResult(1000);
		finish();
		super.onStop();
	}
}
