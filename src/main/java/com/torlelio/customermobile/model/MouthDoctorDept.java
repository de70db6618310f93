/*
 * A plain holder filled through setters, with no JSON parsing. The doctor list is stored by
 * reference, so later changes to the caller's list show up here.
 */
package com.torlelio.customermobile.model;

import java.util.List;

/**
 * 口腔活动页的科室，含该科室的医生
 */
public class MouthDoctorDept {

    private String id;
    private String title;
    private String summary;
    private List<Doctor> doctors;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDoctors(List<Doctor> doctors) {
        this.doctors = doctors;
    }
}
