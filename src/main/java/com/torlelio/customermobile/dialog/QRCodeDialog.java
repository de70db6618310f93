/*
 * Shows a QR image loaded from qrCode and lets the user save it to the device's image store. Call
 * setQrCode on the builder instance before getDialog, since the image load starts while the dialog
 * is built. The save button copies what the view draws into a bitmap, inserts it through
 * MediaStore, shows a toast and dismisses.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.ImageLoaderManager;

public class QRCodeDialog extends Dialog
{
	private ImageLoaderManager imageLoaderManager;
	private QRCodeDialog dialog;
	private Context context;
	private String qrCode;

	public QRCodeDialog(Context context)
	{
		super(context);
		this.context = context;

		// Only this constructor creates the loader that getDialog uses, so the builder must come
		// from it.
		imageLoaderManager = new ImageLoaderManager();
	}

	public QRCodeDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
	}

	public void setQrCode(String qrCode)
	{
		this.qrCode = qrCode;
	}

	public QRCodeDialog getDialog()
	{
		dialog = new QRCodeDialog(context, R.style.CustomDialog);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_qr_code, null);
		final ImageView imgQr = (ImageView) view.findViewById(R.id.imgQr);
		imageLoaderManager.displayImage(context, imgQr, qrCode);

		view.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// The drawing cache is copied into a new bitmap before it is switched off again.
				imgQr.setDrawingCacheEnabled(true);
				Bitmap bmp = Bitmap.createBitmap(imgQr.getDrawingCache());
				imgQr.setDrawingCacheEnabled(false);

				String savedUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "", "");
				
				// The success toast is shown only when insertImage returns a URI.
				if (savedUri != null)
					Toast.makeText(context, R.string.tip_save_success, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(context, R.string.tip_result_error, Toast.LENGTH_SHORT).show();
				// Dismissed whether or not saving worked.
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;

		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}
}
