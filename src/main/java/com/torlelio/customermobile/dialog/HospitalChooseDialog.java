/*
 * build copies the hospital names into a list at that moment and binds them to a ListView through
 * an ArrayAdapter. Changing the hospital list afterwards leaves a built dialog as it was.
 */
package com.torlelio.customermobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.HospitalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists hospitals by name; tapping one closes the dialog and hands its name to the listener.
 * The setters only keep the values; build() makes the dialog from them.
 */
public class HospitalChooseDialog {

    public interface OnHospitalSelectListener {
        void onHospitalSelect(String hospitalName);
    }

    private Context context;
    private List<HospitalBean> hospitalList;
    private OnHospitalSelectListener listener;

    public HospitalChooseDialog(Context context) {
        this.context = context;
    }

    public void setHospitalList(List<HospitalBean> hospitalList) {
        this.hospitalList = hospitalList;
    }

    public void setOnHospitalSelectListener(OnHospitalSelectListener listener) {
        this.listener = listener;
    }

    public Dialog build() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hospital_choose, null);
        dialog.setContentView(view);

        final List<String> names = new ArrayList<>();
        // A null list gives an empty list view rather than an error.
        if (hospitalList != null) {
            for (HospitalBean hospital : hospitalList) {
                names.add(hospital.getName());
            }
        }
        ListView lvHospital = (ListView) view.findViewById(R.id.lvHospital);
        // item_hospital_choose must hold a TextView with the id tvHospitalName, where the adapter
        // writes each name.
        lvHospital.setAdapter(new ArrayAdapter<>(context, R.layout.item_hospital_choose, R.id.tvHospitalName, names));
        lvHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    // The adapter shows names in list order, so position indexes the same entry.
                    // Two hospitals with the same name hand the listener the same string.
                    listener.onHospitalSelect(names.get(position));
                }
            }
        });
        // Returned unshown. The listener field is read on tap, so a listener set after build still
        // applies.
        return dialog;
    }
}
