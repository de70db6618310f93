/*
 * Bundles one search outcome: doctor and hospital lists, each with its own count, plus the
 * keyword, an ordering flag and a group title, all fixed at construction and never changed.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.Hospital;
import java.util.List;

public class SearchResultEvent {

    private List<Doctor> doctors;
    /**
     * A separate int, not derived from the list: nothing here keeps it equal to doctors.size(),
     * and the same holds for hospitalCount.
     */
    private int doctorCount;
    private List<Hospital> hospitals;
    private int hospitalCount;
    private String keyword;
    private boolean doctorFirst;
    private String groupTitle;

    /**
     * Seven positional parameters containing two List and int pairs; a call that swaps the doctor
     * pair with the hospital pair fails on the List types, but swapping the two counts alone
     * compiles silently.
     */
    public SearchResultEvent(List<Doctor> doctors, int doctorCount, List<Hospital> hospitals, int hospitalCount, String keyword, boolean doctorFirst, String groupTitle) {
        this.doctors = doctors;
        this.doctorCount = doctorCount;
        this.hospitals = hospitals;
        this.hospitalCount = hospitalCount;
        this.keyword = keyword;
        this.doctorFirst = doctorFirst;
        this.groupTitle = groupTitle;
    }

    public List<Doctor> getDoctors() {
        return doctors;
    }

    public int getDoctorCount() {
        return doctorCount;
    }

    public List<Hospital> getHospitals() {
        return hospitals;
    }

    public int getHospitalCount() {
        return hospitalCount;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isDoctorFirst() {
        return doctorFirst;
    }

    public String getGroupTitle() {
        return groupTitle;
    }
}
