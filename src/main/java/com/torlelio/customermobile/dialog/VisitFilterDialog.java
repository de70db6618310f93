/*
 * Builds a one-shot picker dialog: createDialog inflates the layout, titles it with the hospital
 * and department names, and adds one tappable row per visit setting. The callback field is read
 * only when a row is tapped, so it may be set before or after createDialog. The caller must call
 * show() on the returned dialog.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.HospitalVisitSetting;

import java.util.List;

/**
 * Lists the visit options of a hospital department, each with its description and price. Tapping
 * one closes the dialog and hands the option to the callback.
 */
public class VisitFilterDialog {

    public interface VisitSettingCallback {
        void onSettingSelected(HospitalVisitSetting setting);
    }

    private Context context;
    /**
     * May stay null; a tap then only dismisses the dialog.
     */
    private VisitSettingCallback visitSettingCallback;

    public VisitFilterDialog(Context context) {
        this.context = context;
    }

    public void setVisitSettingCallback(VisitSettingCallback visitSettingCallback) {
        this.visitSettingCallback = visitSettingCallback;
    }

    public Dialog createDialog(String hospitalName, String deptName, List<HospitalVisitSetting> settings) {
        // Final so that each row's click listener can dismiss this same dialog.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_visit_filter, null);
        dialog.setContentView(view);

        ((TextView) view.findViewById(R.id.tvTitle)).setText(hospitalName + " " + deptName);
        LinearLayout layoutSettings = (LinearLayout) view.findViewById(R.id.layoutSettings);
        // Rows follow the list order; an empty list leaves only the title, and a null list throws.
        for (final HospitalVisitSetting setting : settings) {
            TextView tvSetting = new TextView(context);
            // Converts 12 dp to pixels; for example, a density of 2.0 gives 24 px of padding on
            // every side.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            tvSetting.setPadding(padding, padding, padding, padding);
            tvSetting.setText(setting.getDesc() + "  " + String.format(context.getString(R.string.text_price), setting.getPrice()));
            tvSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling back, so the callback runs after the close has been
                    // requested.
                    dialog.dismiss();
                    if (visitSettingCallback != null) {
                        visitSettingCallback.onSettingSelected(setting);
                    }
                }
            });
            layoutSettings.addView(tvSetting);
        }
        return dialog;
    }
}
