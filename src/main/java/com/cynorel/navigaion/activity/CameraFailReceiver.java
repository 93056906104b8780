/*
 * Receiver bound to the capture activity: on the camera-failed action it shows a toast and
 * finishes the activity, and it ignores any other action.
 */
package com.cynorel.navigaion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cynorel.navigaion.R;

final class CameraFailReceiver extends BroadcastReceiver {
    final SttmCaptureActivity activity;

    CameraFailReceiver(SttmCaptureActivity sttmcaptureactivity) {
        super();
        activity = sttmcaptureactivity;
    }

    public final void onReceive(Context context1, Intent intent) {
        // getAction() must return non-null here, since equals is called on its result.
        if (intent.getAction().equals("com.navigaion.camera.failed")) {
            Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.camera_fauiled), 2000).show();
            activity.finish();
        }
    }
}
