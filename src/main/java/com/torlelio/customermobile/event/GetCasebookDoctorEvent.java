/*
 * Carries a list of CasebookDoctor entries; the list is held by reference and may be null if the
 * caller passed null.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.CasebookDoctor;

import java.util.ArrayList;

public class GetCasebookDoctorEvent {
    private ArrayList<CasebookDoctor> doctorList;

    public GetCasebookDoctorEvent(ArrayList<CasebookDoctor> doctorList) {
        this.doctorList = doctorList;
    }

    public ArrayList<CasebookDoctor> getDoctorList() {
        return doctorList;
    }
}
