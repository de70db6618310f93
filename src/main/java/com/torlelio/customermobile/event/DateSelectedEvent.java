/*
 * Carries a HospitalVisitSetting list, the same kind of list that VisitFilterDialog.createDialog
 * takes to build its rows.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.HospitalVisitSetting;
import java.util.List;

public class DateSelectedEvent {

    private List<HospitalVisitSetting> visitSettings;

    public DateSelectedEvent(List<HospitalVisitSetting> visitSettings) {
        this.visitSettings = visitSettings;
    }

    public List<HospitalVisitSetting> getVisitSettings() {
        return visitSettings;
    }
}
