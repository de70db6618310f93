/*
 * Adds a part-department id to the hospital filter bar: the five-argument initFilter stores it and
 * every option request carries it.
 */
package com.torlelio.customermobile.manager;

import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.EBean;

/**
 * The filter bar of a department's doctor list: the hospital's filter bar, whose option lists also
 * ask for the part of the department.
 */
@EBean
public class DoctorListPresenter extends DoctorListByHospitalPresenter {

    private int partDepartmentId;

    public void initFilter(int hospitalId, String hospitalName, int departmentId, String departmentName, int partDepartmentId) {
        // Stored before the four-argument initFilter runs; that method sets only the other ids and
        // the tabs.
        this.partDepartmentId = partDepartmentId;
        initFilter(hospitalId, hospitalName, departmentId, departmentName);
    }

    @Override
    RequestParams filterParams(String type) {
        RequestParams params = super.filterParams(type);
        params.put("partDeptId", partDepartmentId);
        return params;
    }
}
