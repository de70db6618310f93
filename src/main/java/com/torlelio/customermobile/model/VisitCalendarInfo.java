/*
 * Splits a two-element JSONArray into the current month's bookable days (index 0) and the next
 * month's (index 1), each list parsed by VisitEnableDate.fromWebJson.
 */
package com.torlelio.customermobile.model;

import java.util.List;

import org.json.JSONArray;

public class VisitCalendarInfo {

    private List<VisitEnableDate> currentMonthEnableDateList;
    private List<VisitEnableDate> nextMonthEnableDateList;

    public void setCurrentMonthEnableDateList(List<VisitEnableDate> currentMonthEnableDateList) {
        this.currentMonthEnableDateList = currentMonthEnableDateList;
    }

    public List<VisitEnableDate> getCurrentMonthEnableDateList() {
        return currentMonthEnableDateList;
    }

    public void setNextMonthEnableDateList(List<VisitEnableDate> nextMonthEnableDateList) {
        this.nextMonthEnableDateList = nextMonthEnableDateList;
    }

    public List<VisitEnableDate> getNextMonthEnableDateList() {
        return nextMonthEnableDateList;
    }

    /**
     * Both positions must hold arrays; any elements after index 1 are ignored.
     */
    public static VisitCalendarInfo fromWebJson(JSONArray jsonArray) {

        VisitCalendarInfo info = new VisitCalendarInfo();
        info.setCurrentMonthEnableDateList(VisitEnableDate.fromWebJson(jsonArray.optJSONArray(0)));
        info.setNextMonthEnableDateList(VisitEnableDate.fromWebJson(jsonArray.optJSONArray(1)));
        return info;
    }
}
