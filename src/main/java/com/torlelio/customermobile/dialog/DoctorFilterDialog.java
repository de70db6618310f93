/*
 * Returns a new dialog with the CustomDialog theme and nothing else: no content view, size or
 * listeners are set, so the caller supplies them.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;

import com.torlelio.customermobile.R;

/**
 * 医生分类筛选
 */
public class DoctorFilterDialog extends Dialog
{
	private DoctorFilterDialog dialog;
	private Context context;

	public DoctorFilterDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	public DoctorFilterDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
	}

	public DoctorFilterDialog getDialog()
	{
		dialog = new DoctorFilterDialog(context, R.style.CustomDialog);

		return dialog;
	}
}
