/*
 * Subclass of DoctorListAdapter that adds a paging flag and named modes. Each mode is only a
 * shortcut that switches some of the parent's section flags. Groups go in through addItems or its
 * aliases, all of which apply the showHeader rule. clearSections and resetPaging both empty the
 * list.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;

import com.torlelio.customermobile.model.Doctor;

import java.util.List;

/**
 * Doctor rows of DoctorListAdapter with a loading flag for paged lists and named display modes that
 * switch its optional sections.
 */
public class DoctorListAdapter2 extends DoctorListAdapter {
    /**
     * Set while a page request is in flight; callers skip new requests until it is cleared.
     */
    private boolean loading;
    private boolean showHeader;

    public DoctorListAdapter2(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Detail rows show department, speciality and the service icons.
     */
    public void setShowDetail(boolean showDetail) {
        setShowDepartment(showDetail);
        setShowSpeciality(showDetail);
        setShowService(showDetail);
    }

    /**
     * Simple rows show only avatar, name, title and hospital.
     */
    public void setSimpleMode(boolean simpleMode) {
        // Example: setSimpleMode(true) calls setShowDetail(false), which turns department,
        // speciality and service off together.
        setShowDetail(!simpleMode);
    }

    public void setSimpleStyle(boolean simpleStyle) {
        setSimpleMode(simpleStyle);
    }

    /**
     * Recommended doctors show their speciality.
     */
    public void setRecommendMode(boolean recommendMode) {
        // Only the speciality flag changes, so modes overlap. Example:
        // setChineseMedicineMode(true) followed by setRecommendMode(false) hides the speciality
        // but leaves the visit day on.
        setShowSpeciality(recommendMode);
    }

    /**
     * Chinese medicine doctors show their speciality and their next visit day.
     */
    public void setChineseMedicineMode(boolean chineseMedicineMode) {
        setShowSpeciality(chineseMedicineMode);
        setShowAccessVisitTime(chineseMedicineMode);
    }

    /**
     * Section titles are shown only when this is on; otherwise every section is added untitled.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setLoadMoreVisible(boolean loadMoreVisible) {
        // Forwards to the parent's setHasMore.
        setHasMore(loadMoreVisible);
    }

    public void addItems(String title, List<Doctor> doctors) {
        // Example: with showHeader off, addItems("Nearby", list) calls addGroup(null, list).
        // Turning the flag on later leaves groups already added untitled.
        addGroup(showHeader ? title : null, doctors);
    }

    /**
     * addSection, setItems and setData all append through addItems, so the header rule holds for
     * each and nothing is cleared.
     */
    public void addSection(String title, List<Doctor> doctors) {
        addItems(title, doctors);
    }

    public void setItems(String title, List<Doctor> doctors) {
        addItems(title, doctors);
    }

    public void setData(String title, List<Doctor> doctors) {
        addItems(title, doctors);
    }

    public void clearSections() {
        clear();
    }

    public void resetPaging() {
        clear();
    }
}
