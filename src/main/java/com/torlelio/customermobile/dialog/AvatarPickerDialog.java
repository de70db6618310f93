/*
 * Wraps SelectImageDialog, mapping its top item to the gallery listener and its bottom item to the
 * camera listener, and returns that dialog's own Dialog for the caller to show.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;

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
		SelectImageDialog selectImageDialog = new SelectImageDialog(context);
		selectImageDialog.setOnTopItemClickListener(new SelectImageDialog.OnTopItemClickListener() {
			@Override
			public void onClick() {
				// The listener field is read at click time, so a listener set after build but
				// before the tap still runs.
				galleryChoiceListener.onChosen();
			}
		});
		selectImageDialog.setOnBottomItemClickListener(new SelectImageDialog.OnBottomItemClickListener() {
			@Override
			public void onClick() {
				cameraChoiceListener.onChosen();
			}
		});
		// Each build makes a new SelectImageDialog, so calling it twice gives two separate
		// dialogs.
		return selectImageDialog.getDialog();
	}
}
