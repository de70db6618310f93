package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.torlelio.customermobile.R;

/**
 * 选择头像来源：相册（上）或拍照（下）
 */
public class AvatarPickerDialog {

	public interface GalleryChoiceListener {
		void onChosen();
	}

	public interface CameraChoiceListener {
		void onChosen();
	}

	private Context context;

	private GalleryChoiceListener galleryChoiceListener;
	private CameraChoiceListener cameraChoiceListener;

	public AvatarPickerDialog(Context context) {
		this.context = context;
	}

	public void setGalleryChoiceListener(GalleryChoiceListener galleryChoiceListener) {
		this.galleryChoiceListener = galleryChoiceListener;
	}

	public void setCameraChoiceListener(CameraChoiceListener cameraChoiceListener) {
		this.cameraChoiceListener = cameraChoiceListener;
	}

	/**
	 * Both listeners must be set first; the click handlers call them without null checks.
	 */
	public Dialog build() {
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_image, null);

		view.findViewById(R.id.layoutTop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				galleryChoiceListener.onChosen();
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.layoutBottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraChoiceListener.onChosen();
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;

		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}
}
