/*
 * create builds a plain Dialog in code with one centered TextView row per entry of types and
 * colors the row that matches selectedType. Rows take their labels from typeNames at the same
 * index, so the two arrays must keep the same length and order. The listener is read when a row is
 * tapped.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks the accompany service of a quick register order: type 1 the full accompany service (598),
 * any other type the basic one (399). The selected type is shown highlighted; a pick closes the
 * dialog and reports the type. Set the type and listener, then show the dialog create returns.
 */
public class ServicePickerDialog {

    public interface OnServiceSelectedListener {
        void onServiceSelected(int type);
    }

    /**
     * Type codes in display order, paired by index with typeNames.
     */
    private static final int[] types = new int[]{0, 1};

    private static final String[] typeNames = new String[]{"无忧陪诊  ¥399", "全程陪诊  ¥598"};

    private Context context;

    /**
     * Defaults to 0, so the first row is highlighted until a type is set.
     */
    private int selectedType;

    private OnServiceSelectedListener onServiceSelectedListener;

    public ServicePickerDialog(Context context) {
        this.context = context;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    public void setOnServiceSelectedListener(OnServiceSelectedListener onServiceSelectedListener) {
        this.onServiceSelectedListener = onServiceSelectedListener;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("选择陪诊服务");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < types.length; i++) {
            final int type = types[i];
            TextView textView = new TextView(context);
            textView.setText(typeNames[i]);
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER);
            // Padding is in pixels, not dp, so the row height changes with screen density.
            textView.setPadding(0, 36, 0, 36);
            // Only type 1 gets its own highlight; every other selectedType highlights the type-0
            // row. Example: selectedType 1 colors the second row, while 0 or 2 colors the first.
            boolean selected = (type == 1) == (selectedType == 1);
            textView.setTextColor(Color.parseColor(selected ? "#FF1FB07A" : "#FF333333"));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before reporting, and reports the code from types, not the
                    // previous selectedType.
                    dialog.dismiss();
                    if (onServiceSelectedListener != null) {
                        onServiceSelectedListener.onServiceSelected(type);
                    }
                }
            });
            layout.addView(textView);
        }
        dialog.setContentView(layout);
        return dialog;
    }
}
