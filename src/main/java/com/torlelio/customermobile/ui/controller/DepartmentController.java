/*
 * Lists a hospital's special departments as one TextView row per name inside layoutDeptContainer.
 * That field is assigned by DepartmentController_, so bindHospital must not run before the views
 * are bound.
 */
package com.torlelio.customermobile.ui.controller;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.model.HighLevelHospital;
import com.torlelio.customermobile.model.SubDepartment;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * The special departments of a hospital, by name.
 */
@EBean
public class DepartmentController {

    @RootContext
    Context context;

    @ViewById
    LinearLayout layoutDeptContainer;

    public void bindHospital(HighLevelHospital hospital) {
        showNames(hospital.getSpecialDeptList());
    }

    private void showNames(List<SubDepartment> items) {
        // Clearing first means a second bindHospital replaces the rows. An empty list leaves no
        // rows, and a null list throws NullPointerException at items.size().
        layoutDeptContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView row = new TextView(context);
            row.setText(items.get(i).getName());
            layoutDeptContainer.addView(row);
        }
    }
}
