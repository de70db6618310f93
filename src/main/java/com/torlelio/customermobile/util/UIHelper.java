/*
 * Shows short feedback to the user: toasts, and one-second Crouton banners built from the alert or
 * info layout with the message put in its tvMessage text view. croutonInfoDelayFinish also
 * finishes the activity once the banner's second has passed, and clearCrouton cancels every
 * pending banner.
 */
package com.torlelio.customermobile.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

public class UIHelper {

	public static void ToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * cote is a string resource id, so Toast looks up the text itself.
	 */
	public static void ToastMessage(Context context, int cote) {
		Toast.makeText(context, cote, Toast.LENGTH_SHORT).show();
	}
	
	public static void croutonAlert(final Activity context, String msg){
		View v = LayoutInflater.from(context)
				.inflate(R.layout.crouton_alert_view, null);
		TextView tv = (TextView) v.findViewById(R.id.tvMessage);
		tv.setText(msg);
		Configuration.Builder configBuilder = new Configuration.Builder();
		configBuilder.setDuration(1*1000);
		Crouton.make(context, v).setConfiguration(configBuilder.build()).show();
	}
	
	public static void croutonInfo(final Activity context, String msg){
		View v = LayoutInflater.from(context)
				.inflate(R.layout.crouton_info_view, null);
		TextView tv = (TextView) v.findViewById(R.id.tvMessage);
		tv.setText(msg);
		Configuration.Builder configBuilder = new Configuration.Builder();
		configBuilder.setDuration(1*1000);
		Crouton.make(context, v).setConfiguration(configBuilder.build()).show();
	}
	
	public static void croutonInfoDelayFinish(final Activity context, String msg){
		View v = LayoutInflater.from(context).inflate(R.layout.crouton_info_view,null);
		TextView tv = (TextView) v.findViewById(R.id.tvMessage);
		tv.setText(msg);
		Configuration.Builder configBuilder = new Configuration.Builder();
		configBuilder.setDuration(1*1000);
		Crouton.make(context, v).setConfiguration(configBuilder.build()).show();
		// The handler is bound to the main looper, so finish runs on the UI thread one second
		// later, about when the banner ends.
		Handler handler = new Handler(context.getMainLooper());
        handler.postDelayed(new Runnable(){
            public void run() {
            	context.finish();
            }
        }, 1*1000);
	}
	
	public static void clearCrouton(){
		Crouton.cancelAllCroutons();
	}
}
