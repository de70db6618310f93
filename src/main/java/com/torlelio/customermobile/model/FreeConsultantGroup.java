/*
 * Groups consultants by date. parseFreeConsultantGroup turns an array of objects, each keyed by a
 * date that maps to an array of consultant entries, into FreeConsultantGroup items whose
 * consultants all carry that group's date. Groups with no entries are dropped. On a JSON error,
 * the groups completed before it are returned.
 */
package com.torlelio.customermobile.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeConsultantGroup {
    private String date;
    /**
     * Set only after at least one consultant was parsed, so groups returned by the parser never
     * hold an empty list.
     */
    private List<FreeConsultant> consultants;

    public FreeConsultantGroup() {
    }

    public static List<FreeConsultantGroup> parseFreeConsultantGroup(JSONArray freeConsultantsJson) {
        List<FreeConsultantGroup> consultantGroups = new ArrayList<FreeConsultantGroup>();

        // The try wraps the whole loop, so one malformed group or entry ends parsing. The partly
        // built group and every later element are discarded.
        try {
            for (int i = 0; freeConsultantsJson != null && i < freeConsultantsJson.length(); i++) {
                JSONObject groupJson = freeConsultantsJson.optJSONObject(i);

                Iterator<String> keys = groupJson.keys();
                // Only the first key the iterator yields is read, so any further dates in the same
                // object are ignored.
                if (keys.hasNext()) {
                    String date = keys.next().toString();
                    JSONArray consultantsJson = groupJson.getJSONArray(date);

                    FreeConsultantGroup consultantGroup = new FreeConsultantGroup();
                    consultantGroup.setDate(date);
                    List<FreeConsultant> consultants = new ArrayList<FreeConsultant>();

                    for (int j = 0; consultantsJson != null && j < consultantsJson.length(); j++) {
                        JSONObject consultantJson = consultantsJson.getJSONObject(j);
                        FreeConsultant consultant = new FreeConsultant();
                        consultant.setDate(date);
                        // originalPrice is not read here, so it stays null for consultants reached
                        // through a group, unlike the flat parsers in FreeConsultant.
                        consultant.setId(consultantJson.optInt("id"));
                        consultant.setName(consultantJson.optString("realName"));
                        consultant.setHospitalName(consultantJson.optString("hospitalName"));
                        consultant.setAvatar(consultantJson.optString("avatar"));
                        consultant.setDeptName(consultantJson.optString("dept"));
                        consultant.setTitle(consultantJson.optString("title"));
                        consultant.setSpeciality(consultantJson.optString("speciality"));
                        consultant.setCanOrderDate(consultantJson.optString("canOrderDate"));

                        consultants.add(consultant);
                    }

                    // An element such as {"A":[]} yields no group at all, so the returned list can
                    // be shorter than the input array.
                    if (consultants.size() != 0) {
                        consultantGroup.setConsultants(consultants);
                        consultantGroups.add(consultantGroup);
                    }
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return consultantGroups;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<FreeConsultant> getConsultants() {
        return consultants;
    }

    public void setConsultants(List<FreeConsultant> consultants) {
        this.consultants = consultants;
    }
}
