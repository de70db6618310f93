/*
 * Holds one consultant's display data and turns server JSON arrays into lists of these objects
 * through three static parsers. parseFreeConsultantList reads date-keyed groups and keeps only the
 * date and id of each entry. parseFreeConsultantListV2 and parseHomeFreeConsultantList read a flat
 * array and fill the same eight profile fields in the same way. Every parser builds a new list,
 * which is empty when the array is null or has no elements, and callers read the results through
 * the plain getters.
 */
package com.torlelio.customermobile.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeConsultant {
    private int id;
    /**
     * Filled only by parseFreeConsultantList, from the JSON key an entry was listed under; the two
     * flat parsers leave it null.
     */
    private String date;
    private String name;
    private String hospitalName;
    private String title;
    private String deptName;
    private String avatar;
    private String speciality;
    /**
     * Kept as the raw JSON text rather than a number; optString stores an empty string when the
     * key is absent.
     */
    private String originalPrice;
    private String canOrderDate;

    public FreeConsultant() {
    }

    /**
     * Expects each element to be an object whose keys are dates, each mapping to an array of
     * consultant entries. For example, [{"A":[{"id":5},{"id":7}]},{"B":[{"id":9}]}] gives three
     * objects with date and id A/5, A/7 and B/9. All other fields stay null.
     */
    public static List<FreeConsultant> parseFreeConsultantList(JSONArray freeConsultantsJson) {
        List<FreeConsultant> freeConsultants = new ArrayList<FreeConsultant>();

        for (int i = 0; freeConsultantsJson != null && i < freeConsultantsJson.length(); i++) {
            // The try sits inside the outer loop, so a malformed element stops only that element.
            // Entries already added from it stay in the list, and parsing resumes with the next
            // index.
            try {
                JSONObject groupJson = freeConsultantsJson.getJSONObject(i);

                Iterator<String> keys = groupJson.keys();
                // Every key of the object is read here, while FreeConsultantGroup reads only the
                // first key.
                while (keys.hasNext()){
                    String date = keys.next().toString();
                    JSONArray consultantsJson = groupJson.getJSONArray(date);

                    for (int j = 0; consultantsJson != null && j < consultantsJson.length(); j++) {
                        JSONObject consultantJson = consultantsJson.getJSONObject(j);
                        FreeConsultant freeConsultant = new FreeConsultant();
                        freeConsultant.setDate(date);
                        // optInt stores 0 when id is missing or not numeric, so several entries
                        // can share id 0.
                        freeConsultant.setId(consultantJson.optInt("id"));

                        freeConsultants.add(freeConsultant);
                    }
                }

            } catch (JSONException exception) {
                ThrowableExtension.printStackTrace(exception);
            }
        }

        return freeConsultants;
    }

    /**
     * Reads a flat array of consultant objects, mapping the JSON names realName and dept onto name
     * and deptName. Missing text keys become empty strings, and date is never set.
     */
    public static List<FreeConsultant> parseFreeConsultantListV2(JSONArray freeConsultantsJson) {
        List<FreeConsultant> freeConsultants = new ArrayList<FreeConsultant>();

        for (int i = 0; freeConsultantsJson != null && i < freeConsultantsJson.length(); i++) {
            JSONObject consultantsJson = freeConsultantsJson.optJSONObject(i);
            FreeConsultant consultant = new FreeConsultant();
            consultant.setId(consultantsJson.optInt("id"));
            consultant.setName(consultantsJson.optString("realName"));
            consultant.setHospitalName(consultantsJson.optString("hospitalName"));
            consultant.setDeptName(consultantsJson.optString("dept"));
            consultant.setTitle(consultantsJson.optString("title"));
            consultant.setSpeciality(consultantsJson.optString("speciality"));
            consultant.setCanOrderDate(consultantsJson.optString("canOrderDate"));
            consultant.setAvatar(consultantsJson.optString("avatar"));
            consultant.setOriginalPrice(consultantsJson.optString("originalPrice"));

            freeConsultants.add(consultant);
        }

        return freeConsultants;
    }

    /**
     * Maps exactly the same keys to the same fields as parseFreeConsultantListV2; only the order
     * of creating the object and reading the element differs. A change to the JSON shape therefore
     * has to be made in both methods to keep their results identical.
     */
    public static List<FreeConsultant> parseHomeFreeConsultantList(JSONArray freeConsultantsJson) {
        List<FreeConsultant> freeConsultants = new ArrayList<FreeConsultant>();

        for (int i = 0; freeConsultantsJson != null && i < freeConsultantsJson.length(); i++) {
            FreeConsultant consultant = new FreeConsultant();

            JSONObject consultantsJson = freeConsultantsJson.optJSONObject(i);
            consultant.setId(consultantsJson.optInt("id"));
            consultant.setName(consultantsJson.optString("realName"));
            consultant.setHospitalName(consultantsJson.optString("hospitalName"));
            consultant.setDeptName(consultantsJson.optString("dept"));
            consultant.setTitle(consultantsJson.optString("title"));
            consultant.setSpeciality(consultantsJson.optString("speciality"));
            consultant.setCanOrderDate(consultantsJson.optString("canOrderDate"));
            consultant.setAvatar(consultantsJson.optString("avatar"));
            consultant.setOriginalPrice(consultantsJson.optString("originalPrice"));

            freeConsultants.add(consultant);
        }

        return freeConsultants;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getCanOrderDate() {
        return canOrderDate;
    }

    public void setCanOrderDate(String canOrderDate) {
        this.canOrderDate = canOrderDate;
    }
}
