/*
 * Pairs one visit's details with its date and week. Both are kept as unparsed strings and are
 * read-only here.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class DoctorVisitBean implements Serializable {

    private String date;
    private DoctorVisitInfoBean visit;
    private String week;

    public String getDate() {
        return date;
    }

    public DoctorVisitInfoBean getVisit() {
        return visit;
    }

    public String getWeek() {
        return week;
    }
}
