/*
 * getDialog builds a second, themed RecommendDoctorDialog rather than inflating into itself. The
 * caller configures this instance with setWaiting and setDoctorList and then shows the instance
 * that is returned. The returned dialog keeps its own defaults and only serves as the window.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.RecommendDoctorListAdapter;
import com.torlelio.customermobile.model.Doctor;

import java.util.List;

/**
 * Doctors recommended in place of the one the proxy order waits for, built through getDialog;
 * the tip says whether the order is still waiting for its doctor.
 */
public class RecommendDoctorDialog extends Dialog {

    private Context context;

    /**
     * Chooses the tip text; false, the default, shows the no-access tip.
     */
    private boolean isWaiting;

    private List<Doctor> doctorList;

    private RecommendDoctorDialog dialog;

    public RecommendDoctorDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Leaves context unset, and getDialog reads context, so call getDialog on an instance made
     * with the one-argument constructor.
     */
    public RecommendDoctorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setWaiting(boolean isWaiting) {
        this.isWaiting = isWaiting;
    }

    public void setDoctorList(List<Doctor> doctorList) {
        this.doctorList = doctorList;
    }

    public RecommendDoctorDialog getDialog() {
        dialog = new RecommendDoctorDialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_doctor, null);
        dialog.setContentView(view);

        ((TextView) view.findViewById(R.id.tvTip)).setText(isWaiting
                ? R.string.tip_recommend_doctor_waiting : R.string.tip_recommend_doctor_no_access);
        RecommendDoctorListAdapter adapter = new RecommendDoctorListAdapter(context);
        // All doctors go into a single adapter group, in list order.
        adapter.addGroup("", doctorList);
        ((ListView) view.findViewById(R.id.lvDoctor)).setAdapter(adapter);
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Full screen width, with height wrapping the tip, list and button.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }
}
