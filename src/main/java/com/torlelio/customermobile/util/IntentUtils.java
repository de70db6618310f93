/*
 * Launches the camera, the photo selector and the photo preview screens from an activity, passing
 * their settings as intent extras. The camera and the selector are started for a result with
 * request codes 10003 and 10002, which the calling activity's onActivityResult has to match.
 */
package com.torlelio.customermobile.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.torlelio.plugin.photoselector.model.PhotoModel;
import com.torlelio.plugin.photoselector.ui.PhotoPreviewActivity;
import com.torlelio.plugin.photoselector.ui.PhotoSelectorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IntentUtils {
	public static Uri startCameraIntent(Activity context) {
		SimpleDateFormat timeStampFormat=new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			 
		String filename = timeStampFormat.format(new Date());
		
		// A new MediaStore image row titled with the current timestamp supplies the output Uri.
		// The camera writes the photo there, and the Uri is returned so the caller can find the
		// image when the result arrives.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		Uri mImageCaptureUri = context.getContentResolver().insert(
		                                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI , values);
		Intent intent = new Intent();
		        
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);


		context.startActivityForResult(intent, 10003);

		return mImageCaptureUri;
	}	
	
	public static void startGalleryIntent(Activity context, int maxUploadCount) {
		Intent intent = new Intent(context, PhotoSelectorActivity.class);
		intent.putExtra("key_max", maxUploadCount);
		context.startActivityForResult(intent, 10002);
	}
	
	public static void startImageGalleryIntent(Activity context, ArrayList<PhotoModel> models, int position, boolean isDeletable){
		Bundle bundle = new Bundle();
		Intent intent = new Intent(context, PhotoPreviewActivity.class);
		bundle.putSerializable("photos", models);
		bundle.putInt("position", position);
		// The deletable key is added only when isDeletable is true, and its value is always 0.
		if (isDeletable)
			bundle.putInt("deletable", 0);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


}
