package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * "Select" button of the local page: takes a photo with the camera; onActivityResult saves the
 * returned bitmap as a local skin.
 */
final class LocalSelectClickListener implements android.view.View.OnClickListener {
	final SttmSkinActivity activity;

	LocalSelectClickListener(SttmSkinActivity sttmskinActivity) {
		activity = sttmskinActivity;
	}

	@Override
	public final void onClick(View view) {
		// Request code 0 identifies this capture when the result comes back to onActivityResult.
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
	}
}
